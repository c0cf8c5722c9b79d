/*
 * Scanner back end driven by broadcasts. onResume opens the scan manager and registers a receiver
 * for SCAN_ACTION, and onPause closes and unregisters them. Each received broadcast resets the
 * cart timer, vibrates and hands the decoded text to the cart manager; scan() only reopens the
 * scanner, and results still arrive through the receiver.
 */
package com.lanvilor.nfcwristband.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;

import com.lanvilor.nfcwristband.manager.ShoppingCartManager;

public class BarCodeScannerOld extends BarCodeScanner {

    private ScanManager mScanManager;
    private static final String SCAN_ACTION = "urovo.rcv.message";

    public BarCodeScannerOld(Context ctx) {
        super(ctx);
    }

    @Override
    public void onResume() {
        mScanManager = new ScanManager();
        mScanManager.openScanner();
        mScanManager.switchOutputMode(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction(SCAN_ACTION);
        ctx.registerReceiver(mScanReceiver, filter);
    }

    @Override
    public void onPause() {
        if (mScanManager != null) {
            mScanManager.closeScanner();
        }
        // onPause must follow onResume, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        ctx.unregisterReceiver(mScanReceiver);
    }

    @Override
    public void scan() {
        // Needs onResume to have run first, since mScanManager is created there.
        mScanManager.closeScanner();
        mScanManager.openScanner();
        mScanManager.switchOutputMode(0);
    }

    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ShoppingCartManager.getInstance().resetTimer();

            mVibrator.vibrate(100);
            byte[] barcode = intent.getByteArrayExtra("barocode");
            int barcodeLength = intent.getIntExtra("length", 0);
            // Only the first length bytes are decoded; with no length extra the string is empty.
            String barcodeStr = new String(barcode, 0, barcodeLength);
            ShoppingCartManager.getInstance().addItem(barcodeStr);
        }
    };

}
