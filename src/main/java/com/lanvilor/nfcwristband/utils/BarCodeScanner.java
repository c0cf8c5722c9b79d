/*
 * Common base for the scanner back ends; it keeps the context and a vibrator for subclasses, which
 * supply the lifecycle hooks and the scan trigger.
 */
package com.lanvilor.nfcwristband.utils;

import android.content.Context;
import android.os.Vibrator;

public abstract class BarCodeScanner {

    protected Vibrator mVibrator;
    protected Context ctx;

    public BarCodeScanner(Context ctx) {
        this.ctx = ctx;
        mVibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public abstract void onResume();
    public abstract void onPause();
    public abstract void scan();

}
