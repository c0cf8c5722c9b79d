/*
 * Scanner back end that drives the reader in MainActivity.mReader. scan() resets the cart timer,
 * installs the callback and starts a read; each decoded barcode resets the timer again, buzzes for
 * 100 ms and goes to the cart manager.
 */
package com.lanvilor.nfcwristband.utils;

import android.content.Context;

import com.lanvilor.nfcwristband.core.MainActivity;
import com.lanvilor.nfcwristband.manager.ShoppingCartManager;
import com.zebra.adc.decoder.Barcode2DWithSoft;

public class BarCodeScannerNew extends BarCodeScanner {

    public BarCodeScannerNew(Context ctx) {
        super(ctx);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        MainActivity.mReader.stopScan();
    }

    @Override
    public void scan() {
        ShoppingCartManager.getInstance().resetTimer();
        MainActivity.mReader.setScanCallback(mScanCallback);
        MainActivity.mReader.scan();
    }

    public Barcode2DWithSoft.ScanCallback mScanCallback = new Barcode2DWithSoft.ScanCallback() {

        @Override
        public void onScanComplete(int i, int length, byte[] data) {
            // A length under 1 means nothing was read, so the result is ignored.
            if (length < 1) {

            } else {
                ShoppingCartManager.getInstance().resetTimer();

                mVibrator.vibrate(100);
                // The whole array is decoded and cut at the first NUL character, so "123\0\0"
                // gives "123".
                String barCode = new String(data).split("\0")[0];
                ShoppingCartManager.getInstance().addItem(barCode);
            }
        }
    };

}
