/*
 * Callback pair that the delete confirmation dialog's two buttons invoke.
 */
package com.lanvilor.nfcwristband.core;

public interface DeleteItemConfirmationInterface {
    void positiveAction();

    void negativeAction();

}
