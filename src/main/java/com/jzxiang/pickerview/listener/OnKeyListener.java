/*
 * Single key hook that takes the dialog, the key code and the KeyEvent, and returns a boolean.
 */
package com.jzxiang.pickerview.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface OnKeyListener {
    boolean onKeyListener(DialogInterface dialog, int keyCode, KeyEvent event);
}
