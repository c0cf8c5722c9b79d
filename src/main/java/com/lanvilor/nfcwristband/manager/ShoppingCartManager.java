package com.lanvilor.nfcwristband.manager;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvilor.nfcwristband.core.Item;
import com.lanvilor.nfcwristband.fragments.FragmentHelper;
import com.lanvilor.nfcwristband.fragments.ShoppingCartFragment;
import com.lanvilor.nfcwristband.fragments.WaitingFragment;
import com.lanvilor.nfcwristband.structures.Barcode;
import com.lanvilor.nfcwristband.structures.ShoppingItem;
import com.lanvilor.nfcwristband.web_service.ShoppingCartService;
import com.lanvilor.nfcwristband.web_service.WebCallbackInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton holding the cart for the current wristband. A ShoppingCartFragment must be registered
 * through setFragment before addItem, deleteItem or changeQuantity run, since they call it.
 */
public class ShoppingCartManager {

    private static Context ctx;


    //=================
    // Private members
    //=================

    private boolean login = false;
    private String wristBandId = null;
    private Timer idleTimeoutTimer = null;
    /**
     * Idle time in seconds before the cart session ends. resetTimer turns it into milliseconds: 30
     * * 1000 = 30000.
     */
    private int idleTimeout = 30;
    private ShoppingCartFragment fragment;

    private List<Item> itemList = new ArrayList<>();


    //========================
    // Member instance method
    //========================

    static ShoppingCartManager instance = new ShoppingCartManager();

    public static ShoppingCartManager getInstance() {
        return instance;
    }

    public static void setContext(Context newCtx) {
        ctx = newCtx;
    }


    //===============
    // Public method
    //===============

    public boolean isLogin() {
        return login;
    }

    public void login(String wristBandId_) {
        wristBandId = wristBandId_;

        WebCallbackInterface callbackInterface;
        callbackInterface = new WebCallbackInterface() {
            @Override
            public void callback(String response) {
                // Every reply is treated as success. The idle countdown starts here.
                login = true;
                resetTimer();

                // Convert the JSON string into items
                itemList.clear();

                Gson gson = new Gson();
                // The reply must be a JSON array of ShoppingItem, and each element needs a
                // non-null Item for the descriptions.
                ShoppingItem[] items = gson.fromJson(response, ShoppingItem[].class);
                for(int i = 0; i < items.length; i++) {
                    ShoppingItem item = items[i];
                    itemList.add(new Item(item.Comp, item.ItemNum, item.sequenceNo, item.quantity, item.Item.CDesc, item.Item.EDesc));
                }

                // Sorted by Item's own ordering before the screen is built.
                Collections.sort(itemList);

                FragmentHelper.replaceFragment(new ShoppingCartFragment());
            }
        };

        ShoppingCartService.get(wristBandId, callbackInterface);
    }

    /**
     * Called by the Exit button and by the idle timer. It needs a timer to be set, which happens
     * in login's callback, because idleTimeoutTimer is cancelled without a null check.
     */
    public synchronized void logout() {
        // Clear members
        idleTimeoutTimer.cancel();
        idleTimeoutTimer = null;
        login = false;

        // Return to the WaitingFragment
        FragmentHelper.replaceFragment(new WaitingFragment());
    }

    /**
     * Cancels any pending timer first, so at most one logout is ever scheduled. The TimerTask
     * calls logout on the Timer's background thread, not the UI thread, so the two are synchronized.
     */
    public synchronized void resetTimer() {
        if (idleTimeoutTimer != null) {
            // Stop the current timer
            idleTimeoutTimer.cancel();
            idleTimeoutTimer = null;
        }

        // Start a new timer
        idleTimeoutTimer = new Timer();
        idleTimeoutTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        logout();
                    }
                }, idleTimeout * 1000);
    }

    public void setFragment(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void addItem(String barcode) {
        WebCallbackInterface callbackInterface;
        callbackInterface = new WebCallbackInterface() {
            @Override
            public void callback(String response) {
                // Check if the returned object is null (indicating invalid barcode)
                // Note that the response from the Web API is enclosed by an extra pair of quotes
                if (!response.equals("\"null\"")) {
                    // The barcode is accepted.
                    // Convert the response from JSON to a Barcode
                    Gson gson = new Gson();
                    Barcode barcode = gson.fromJson(response, Barcode.class);

                    // Check if the item is in the list
                    boolean found = false;
                    int i;
                    // Items match on Comp plus ItemNum. After the loop, i is the matching index,
                    // which is meaningful only when found is true.
                    for (i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getComp().equals(barcode.Comp) &&
                                itemList.get(i).getItemNum().equals(barcode.ItemNum)) {
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        // Increase the quantity by one
                        int quantity = itemList.get(i).getQuantity() + 1;
                        itemList.get(i).setQuantity(quantity);

                        // Notify the change
                        updateShoppingCart();
                        fragment.notifyChange(i);
                    }
                    else {
                        // The item is new. Add a new item to the list
                        int sequenceNo = itemList.size();
                        Item item = new Item(barcode.Comp, barcode.ItemNum, sequenceNo, 1, barcode.CDesc, barcode.EDesc);
                        itemList.add(item);
                        // Notify the change
                        updateShoppingCart();
                        fragment.notifyChange(itemList.size() - 1);
                    }
                }
                else {
                    // The barcode is invalid
                    Toast.makeText(ctx, StringManager.getInstance().getString("invalid_item"), Toast.LENGTH_LONG).show();
                }
            }
        };

        ShoppingCartService.getItemFromBarcode(barcode, callbackInterface);
    }

    /**
     * Later items are renumbered down by one, so deleting position 1 of four turns sequences 2,3
     * into 1,2. The view then scrolls to the previous row, or to row 0 if the first row was
     * removed. When the list becomes empty, notifyChange is not called.
     */
    public void deleteItem(int position) {
        // Adjust the sequence number of the items after the one deleted
        for (int i = position + 1; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            item.setSequenceNo(i - 1);
        }

        // Delete the item from the list
        itemList.remove(position);

        // Notify the change
        updateShoppingCart();
        if (itemList.size() > 0 && position > 0) {
            fragment.notifyChange(position - 1);
        }
        else if (itemList.size() > 0) {
            fragment.notifyChange(0);
        }
    }

    /**
     * Quantities of zero or less are ignored without a message. Removal goes through deleteItem.
     */
    public void changeQuantity(int position, int quantity) {
        if (quantity > 0) {
            itemList.get(position).setQuantity(quantity);

            updateShoppingCart();

            fragment.notifyChange(position);
        }
    }


    //================
    // Private method
    //================

    private void updateShoppingCart() {
        // The whole cart is sent on every change, and an empty list sends "[]". Values are
        // inserted without escaping, so wristBandId, Comp and ItemNum must not contain quotes or
        // backslashes.
        String shoppingCart = "[";

        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);

            shoppingCart += "{";
            shoppingCart += "\"WristBandId\":\"" + wristBandId + "\",";
            shoppingCart += "\"SequenceNo\":" + String.valueOf(item.getSequenceNo()) + ",";
            shoppingCart += "\"Comp\":\"" + item.getComp() + "\",";
            shoppingCart += "\"ItemNum\":\"" + item.getItemNum() + "\",";
            shoppingCart += "\"Quantity\":" + String.valueOf(item.getQuantity());
            shoppingCart += "}";
        }

        shoppingCart += "]";

        ShoppingCartService.update(shoppingCart);
    }

}
