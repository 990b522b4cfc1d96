/*
 * Generic callback pair for two values of type T; only the set callback also gets the
 * DialogFragment.
 */
package com.jzxiang.pickerview.listener;

import androidx.fragment.app.DialogFragment;

public interface OnDoubleColumnSelectListener<T> {
    void onDateSet(DialogFragment dialog, T t1, T t2);

    void cancelDateSet(T t1, T t2);
}
