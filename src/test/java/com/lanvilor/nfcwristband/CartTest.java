package com.lanvilor.nfcwristband;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.lanvilor.nfcwristband.core.MainActivity;
import com.lanvilor.nfcwristband.fragments.ShoppingCartFragment;
import com.lanvilor.nfcwristband.fragments.WaitingFragment;
import com.lanvilor.nfcwristband.manager.ShoppingCartManager;
import com.lanvilor.nfcwristband.utils.BarCodeScannerOld;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CartTest extends AppTest {

    @Test
    public void wristbandOpensItsSavedCartInSequenceOrderAndTheStaffLanguage() {
        // Sequence 1 is saved first; the expected list shows the screen orders rows by sequence
        // number.
        saveCart("0A1B2C", "1 A002 2", "0 A001 1");
        login("wang", "wang123");
        waitUntil(() -> screen() instanceof WaitingFragment);
        // Tag bytes 0A 1B 2C must find the cart saved as "0A1B2C": two upper-case hex digits a
        // byte.
        tag((byte) 0x0A, (byte) 0x1B, (byte) 0x2C);
        waitUntil(() -> screen() instanceof ShoppingCartFragment);
        assertEquals(Arrays.asList("A001 苹果 1", "A002 香蕉 2"), shown());
        assertEquals("退出", text(R.id.exitButton));
    }

    /**
     * Key-down with code 139; these tests rely on it making the reader scan whatever label is
     * presented.
     */
    void pressScanKey() {
        activity.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139));
    }

    @Test
    public void scannedItemsAreAddedAndCountedOnTheServer() throws IOException {
        openCart((byte) 1);
        MainActivity.mReader.present("4890000000011");
        pressScanKey();
        waitUntil(() -> shown().equals(Arrays.asList("A001 Apple 1")));
        // Reading the same item again raises its quantity to 2 instead of adding a row.
        pressScanKey();
        waitUntil(() -> shown().equals(Arrays.asList("A001 Apple 2")));
        waitUntil(() -> serverCart("01").equals(Arrays.asList("0 A001 2")));

        // An unknown label: the app toasts and the cart stays as it was.
        MainActivity.mReader.present("0000000000000");
        pressScanKey();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid item", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("A001 Apple 2"), shown());

        whileServerDown(() -> {
            // Scans again with the server stopped; the restart after this empties every saved
            // cart.
            pressScanKey();
            waitUntil(() -> "Server unavailable".equals(ShadowToast.getTextOfLatestToast()));
        });
        // One request queue for logins and one for the cart, each with Volley's four network threads.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= 8);
    }

    @Test
    public void broadcastScannerAddsTheItem() {
        openCart((byte) 2);
        BarCodeScannerOld scanner = new BarCodeScannerOld(activity);
        // This scanner receives broadcasts only between onResume and onPause.
        scanner.onResume();
        byte[] barcode = "4890000000028".getBytes();
        activity.sendBroadcast(new Intent("urovo.rcv.message").putExtra("barocode", barcode).putExtra("length", barcode.length));
        waitUntil(() -> shown().equals(Arrays.asList("A002 Banana 1")));
        waitUntil(() -> serverCart("02").equals(Arrays.asList("0 A002 1")));
        scanner.onPause();
    }

    @Test
    public void typedQuantityGoesToTheServerUnlessEmptyOrNotPositive() throws InterruptedException {
        saveCart("03", "0 A001 1");
        openCart((byte) 3);
        TextView quantity = row(0).findViewById(R.id.quantityTextView);
        // Just setting the text sends the new quantity to the server.
        quantity.setText("3");
        waitUntil(() -> serverCart("03").equals(Arrays.asList("0 A001 3")));
        for (String typed : new String[]{"", "0"}) {
            quantity.setText(typed);
            // The pause and idle give time for any update the empty or 0 text might send to reach
            // the server before the asserts.
            Thread.sleep(300);
            idle();
            assertEquals(3, ShoppingCartManager.getInstance().getItemList().get(0).getQuantity());
            assertEquals(Arrays.asList("0 A001 3"), serverCart("03"));
        }
    }

    AlertDialog deleteRow(int position) {
        row(position).findViewById(R.id.deleteImageButton).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this item?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }

    @Test
    public void deleteIsConfirmedThenRenumbersTheRest() {
        saveCart("04", "0 A001 1", "1 A002 2", "2 B001 3");
        openCart((byte) 4);
        // Cancel deletes nothing.
        deleteRow(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("A001 Apple 1", "A002 Banana 2", "B001 Milk 3"), shown());

        // Confirming removes sequence 1 and the server's rows are renumbered: B001 goes from 2 to
        // 1.
        deleteRow(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shown().equals(Arrays.asList("A001 Apple 1", "B001 Milk 3")));
        waitUntil(() -> serverCart("04").equals(Arrays.asList("0 A001 1", "1 B001 3")));

        deleteRow(0);
        // Recreating with the dialog open rebuilds it from the DialogFragment tagged "dialog";
        // confirming it is expected to leave the server cart unchanged.
        controller.recreate();
        activity = controller.get();
        AlertDialog restored = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("0 A001 1", "1 B001 3"), serverCart("04"));
    }

    @Test
    public void exitOrThirtySecondsWithoutTouchEndTheCart() throws InterruptedException {
        openCart((byte) 5);
        activity.findViewById(R.id.exitButton).performClick();
        idle();
        assertTrue(screen() instanceof WaitingFragment);

        tag((byte) 5);
        waitUntil(() -> screen() instanceof ShoppingCartFragment);
        // The touch at about 20 s restarts the idle count: the cart must still be open 15 s later
        // and close within 20 s more, so the timeout lies between 15 and 35 s after the touch.
        Thread.sleep(20000);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(15000);
        idle();
        assertTrue(screen() instanceof ShoppingCartFragment);
        waitUntil(20, () -> screen() instanceof WaitingFragment);
    }
}
