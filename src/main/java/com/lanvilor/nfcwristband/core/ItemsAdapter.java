/*
 * Binds a list of Item objects to RecyclerView rows that show comp, item number, a description
 * chosen by the current language, and an editable quantity. Listeners are attached once per view
 * holder in onCreateViewHolder. They read the holder's adapter position when they fire, so they
 * still point at the right row after recycling. Quantity edits and confirmed deletions are sent to
 * ShoppingCartManager by position, and this adapter never changes itemsList itself. setActivity
 * must be called before any delete button is pressed.
 */
package com.lanvilor.nfcwristband.core;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvilor.nfcwristband.R;
import com.lanvilor.nfcwristband.manager.ShoppingCartManager;
import com.lanvilor.nfcwristband.manager.StringManager;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {
    private Activity activity;
    private List<Item> itemsList;

    /**
     * The delete click handler uses this activity's fragment manager to show the dialog.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ItemsAdapter(List<Item> itemsList) {
        this.itemsList = itemsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row, parent, false);
        // Declared final so the anonymous listeners can capture it. They ask it for the position
        // at event time, not at creation time.
        final MyViewHolder viewHolder = new MyViewHolder(itemView);
        //Clicking text for quantity
        viewHolder.quantityEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when onBindViewHolder sets the text, so binding sends the shown
                // quantity back to the manager.
                try {
                    int position = viewHolder.getAdapterPosition();
                    String quantityString = viewHolder.quantityEditText.getText().toString();
                    // Empty or non-numeric text throws NumberFormatException here, and the empty
                    // catch leaves the cart unchanged. For example, clearing "12" sends nothing,
                    // and then typing "5" sends 5.
                    int quantity = Integer.parseInt(quantityString);
                    ShoppingCartManager.getInstance().changeQuantity(position, quantity);
                } catch (Exception e) {

                }

            }
        });

        //Clicking delete button
        viewHolder.deleteImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new callback is built on each click and captures the holder, not a position,
                // so the row is resolved only when the user confirms.
                DeleteItemConfirmationInterface deleteConfirmCallback = new DeleteItemConfirmationInterface() {
                    @Override
                    public void positiveAction() {
                        // Re-read after confirmation because the list can change while the dialog
                        // is open; NO_POSITION means the row is gone, so nothing is deleted.
                        int position = viewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            deleteItem(position);
                    }

                    @Override
                    public void negativeAction() {

                    }

                };
                DeleteItemConfirmationDialogFragment dialogFragment = new DeleteItemConfirmationDialogFragment();
                dialogFragment.setDeleteItemConfirmationInterface(deleteConfirmCallback);
                // The dialog is shown through the framework fragment manager, which matches
                // android.app.DialogFragment. Every confirmation uses the same "dialog" tag.
                dialogFragment.show(activity.getFragmentManager(), "dialog");

            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Item item = itemsList.get(position);
        holder.compTextView.setText(item.getComp());
        holder.itemNumTextView.setText(item.getItemNum());
        // Only "chs" selects the Chinese description. "en" and any other code show the English
        // one.
        switch (StringManager.getInstance().getLanguage()){
            case "en":  holder.descriptionTextView.setText(item.getEDesc()); break;
            case "chs": holder.descriptionTextView.setText(item.getCDesc());break;
            default:    holder.descriptionTextView.setText(item.getEDesc()); break;
        }
        // This call triggers the TextWatcher attached in onCreateViewHolder.
        holder.quantityEditText.setText(Integer.toString(item.getQuantity()));
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView compTextView;
        public TextView itemNumTextView;
        public TextView descriptionTextView;
        public EditText quantityEditText;
        public ImageButton deleteImageButton;

        public MyViewHolder(View view) {
            super(view);
            compTextView = view.findViewById(R.id.compTextView);
            itemNumTextView = view.findViewById(R.id.itemNumTextView);
            descriptionTextView = view.findViewById(R.id.descriptionTextView);
            // The quantity field is the view with id quantityTextView, and it must be an EditText
            // in item_list_row.
            quantityEditText = view.findViewById(R.id.quantityTextView);
            deleteImageButton = view.findViewById(R.id.deleteImageButton);
        }
    }

    /**
     * Removal and any redraw of the list are left to ShoppingCartManager. This method calls no
     * notify method.
     */
    private void deleteItem(int position) {
        ShoppingCartManager.getInstance().deleteItem(position);
    }


}
