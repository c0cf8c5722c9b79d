/*
 * Builds a two-button alert dialog whose message and button labels are looked up in StringManager
 * by key. The Delete button calls positiveAction and the Cancel button calls negativeAction on the
 * injected callback.
 */
package com.lanvilor.nfcwristband.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.lanvilor.nfcwristband.manager.StringManager;

/**
 * Confirmation dialog whose buttons only forward to the callback set by
 * setDeleteItemConfirmationInterface. A dialog that Android recreates has no callback, so its
 * buttons only close it.
 */
public class DeleteItemConfirmationDialogFragment extends DialogFragment {
    DeleteItemConfirmationInterface deleteItemConfirmationInterface;

    /**
     * Call this before show. Each listener reads the field when its button is clicked, so the
     * value present at that moment is the one used.
     */
    public void setDeleteItemConfirmationInterface(DeleteItemConfirmationInterface deleteItemConfirmationInterface){
        this.deleteItemConfirmationInterface = deleteItemConfirmationInterface;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(StringManager.getInstance().getString("confirm_delete"))
                .setPositiveButton(StringManager.getInstance().getString("delete"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (deleteItemConfirmationInterface != null)
                            deleteItemConfirmationInterface.positiveAction();
                    }
                })
                .setNegativeButton(StringManager.getInstance().getString("cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (deleteItemConfirmationInterface != null)
                            deleteItemConfirmationInterface.negativeAction();
                    }
                });

        // AlertDialog closes itself after a button's listener returns, which is why neither
        // handler dismisses the dialog.
        return builder.create();
    }

}
