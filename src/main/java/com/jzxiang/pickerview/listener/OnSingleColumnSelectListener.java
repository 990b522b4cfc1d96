/*
 * Generic callback pair for one value of type T; only the set callback also gets the
 * DialogFragment.
 */
package com.jzxiang.pickerview.listener;

import androidx.fragment.app.DialogFragment;

public interface OnSingleColumnSelectListener<T> {
    void onDateSet(DialogFragment dialog, T t);

    void cancelDateSet(T t);
}
