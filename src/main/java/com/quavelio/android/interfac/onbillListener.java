/*
 * Callback interface with one method that passes a single string to its listener.
 */
package com.quavelio.android.interfac;

public interface onbillListener {
    void onBillListener(String failed);
}
