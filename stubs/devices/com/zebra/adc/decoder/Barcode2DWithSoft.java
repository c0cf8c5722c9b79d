// Stand-in for the handheld's 2D barcode reader (the maker's device library), which only the device has.
// It reads the label that a run or test puts before it with present.
package com.zebra.adc.decoder;

import android.content.Context;

public class Barcode2DWithSoft {

    public interface ScanCallback {
        void onScanComplete(int i, int length, byte[] data);
    }

    private static Barcode2DWithSoft instance;
    private ScanCallback scanCallback;
    private String label;

    public static synchronized Barcode2DWithSoft getInstance() {
        if (instance == null) {
            instance = new Barcode2DWithSoft();
        }
        return instance;
    }

    /** Puts a label before the reader (null takes it away); each scan reads it. */
    public void present(String label) {
        this.label = label;
    }

    public boolean open(Context context) {
        return true;
    }

    public void close() {
    }

    public void setParameter(int id, int value) {
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Hands the callback the label's bytes; nothing when no label is there. */
    public void scan() {
        if (label != null && scanCallback != null) {
            byte[] data = label.getBytes();
            scanCallback.onScanComplete(1, data.length, data);
        }
    }

    public void stopScan() {
    }
}
