/*
 * Bridges a toast view state to the toast helper. createViewExtra subscribes to the state's text
 * LiveData under the given lifecycle owner, so each text later set on the state is shown as a
 * toast. showToast instead shows text directly and leaves the state untouched.
 */
package com.tortelin.mylibrary.page.viewextra.toast;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.view.toast.ToastHelper;

public class ToastImpl implements ToastViewExtra<ToastViewState> {
    private LifecycleOwner mLifecycleOwner;
    private ToastViewState mToastViewState;
    /**
     * Becomes true once createViewExtra has run and is never reset here.
     */
    private boolean created;

    public ToastImpl(Context context, final LifecycleOwner lifecycleOwner, ToastViewState toastViewState) {
        this.mLifecycleOwner = lifecycleOwner;
        this.mToastViewState = toastViewState;
    }

    @Override
    public void createViewExtra() {
        created = true;
        mToastViewState.toastText.observe(mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastHelper.toast(s);
            }
        });

    }

    @Override
    public boolean isViewExtraCreated() {
        return created;
    }

    @Override
    public void showToast(String text) {
        ToastHelper.toast(text);
    }

    @Override
    public ToastViewState getViewState() {
        return mToastViewState;
    }
}
