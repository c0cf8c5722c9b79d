/*
 * Shows the cart of the wristband that ShoppingCartManager has loaded, as a vertical list built
 * from the manager's item list, and turns scan key presses into barcode scans. onCreateView
 * creates the scanner, finds the views, sets the exit label, wires the button and binds the list.
 * It also registers itself with the manager, which calls notifyChange after each edit. The scanner
 * is resumed and paused along with the fragment. Exit asks the manager to log the wristband out.
 */
package com.lanvilor.nfcwristband.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvilor.nfcwristband.R;
import com.lanvilor.nfcwristband.core.DividerItemDecoration;
import com.lanvilor.nfcwristband.core.ItemsAdapter;
import com.lanvilor.nfcwristband.manager.ShoppingCartManager;
import com.lanvilor.nfcwristband.manager.StringManager;
import com.lanvilor.nfcwristband.utils.BarCodeScanner;
import com.lanvilor.nfcwristband.utils.BarCodeScannerNew;

public class ShoppingCartFragment extends Fragment {
    private RecyclerView recyclerView;
    Button exitButton;
    private ItemsAdapter mAdapter;
    private BarCodeScanner barCodeScanner;

    //===============================
    // Methods to support the fragment
    //===============================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);

        // The scanner is created before anything else so that onResume, which runs after
        // onCreateView, has a scanner to resume.
        barCodeScanner = new BarCodeScannerNew(getContext());

        getViews(view);
        setLanguage();
        setListeners();
        // setViews must come after getViews because it uses recyclerView.
        setViews();

        return view;
    }


    //===============
    // Private method
    //===============

    private void getViews(View view) {
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        exitButton = view.findViewById(R.id.exitButton);
    }

    private void setLanguage() {
        exitButton.setText(StringManager.getInstance().getString("exit"));
    }

    private void setListeners() {
        exitButton.setOnClickListener(new ExitOnClickListener());
    }

    private void setViews() {
        // The adapter receives the manager's own list object. The manager reports its later edits
        // through notifyChange.
        mAdapter = new ItemsAdapter(ShoppingCartManager.getInstance().getItemList());
        mAdapter.setActivity(getActivity());

        // Registering here makes the manager's notifyChange calls reach the fragment whose view
        // was created most recently.
        ShoppingCartManager.getInstance().setFragment(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    private void exit() {
        ShoppingCartManager.getInstance().logout();
    }

    public void notifyChange(int position) {
        // The whole data set is refreshed rather than one row, because the caller may have added,
        // removed or changed an item. The position only decides where to scroll.
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onResume() {
        super.onResume();

        barCodeScanner.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        barCodeScanner.onPause();
    }

    /**
     * This is not a Fragment override, so it runs only if something forwards key events here. Key
     * code 139 starts one scan per press: held-key repeats (repeat count above zero) are consumed
     * but do nothing. Any other key returns false so it can be handled elsewhere.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed;
        if (keyCode == 139) {
            if (event.getRepeatCount() == 0) {
                barCodeScanner.scan();
            }
            eventConsumed = true;
        }
        else {
            eventConsumed = false;
        }
        return eventConsumed;
    }

    //==================
    // Listener classes
    //==================

    private class ExitOnClickListener implements View.OnClickListener {
        @Override public void onClick(View view) {
            exit();
        }
    }



}
