/*
 * An input connection that hands each committed text string to a listener instead of the base
 * class's default handling. It always reports success.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class InputView extends BaseInputConnection {
    private OnReceiveInputListener onReceiveInputListener;
    public InputView(View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
    }
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (onReceiveInputListener != null) {
            onReceiveInputListener.onReceiveText(text, newCursorPosition);
        }
        return true;
    }
    public void setOnReceiveInputListener(
            OnReceiveInputListener onReceiveInputListener) {
        this.onReceiveInputListener = onReceiveInputListener;
    }
    public interface OnReceiveInputListener {
        void onReceiveText(CharSequence text, int newCursorPosition);
    }
}
