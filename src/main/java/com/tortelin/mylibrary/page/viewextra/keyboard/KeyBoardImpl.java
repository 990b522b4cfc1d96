/*
 * Drives an activity's soft keyboard from a shared view state. Once createViewExtra subscribes to
 * that state, each true value shows the keyboard and each false or null value hides it, both
 * through the keyboard utility class.
 */
package com.tortelin.mylibrary.page.viewextra.keyboard;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.renlano.huofen.util.KeyboardUtils;

public class KeyBoardImpl implements KeyBoardViewExtra<KeyBoardViewState> {

    private Activity mContext;
    private LifecycleOwner mLifecycleOwner;
    private KeyBoardViewState mKeyBoardViewState;
    /**
     * Set only after the observer is registered, so isViewExtraCreated reports whether
     * createViewExtra has run.
     */
    private boolean created;

    public KeyBoardImpl(Activity activity, LifecycleOwner lifecycleOwner, KeyBoardViewState viewState) {
        mContext = activity;
        mLifecycleOwner = lifecycleOwner;
        this.mKeyBoardViewState = viewState;
    }

    @Override
    public void createViewExtra() {
        // The observer is bound to the lifecycle owner, so it fires only while that owner is
        // active and is dropped when it is destroyed; calling this twice registers two observers.
        mKeyBoardViewState.observeKeyboardState(mLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show != null && show) {
                    showKeyboard();
                } else {
                    hiddenKeyboard();
                }
            }
        });
        created = true;
    }

    @Override
    public void hiddenKeyboard() {
        KeyboardUtils.hideSoftInput(mContext);
    }

    @Override
    public boolean isViewExtraCreated() {
        return created;
    }

    @Override
    public void showKeyBoard(View view) {
        KeyboardUtils.showSoftInput(mContext,view);
    }

    @Override
    public void showKeyboard() {
        KeyboardUtils.showSoftInput(mContext);
    }

    @Override
    public KeyBoardViewState getViewState() {
        return mKeyBoardViewState;
    }
}
