package com.tortelin.mylibrary.service;

import android.content.Intent;

import com.tortelin.mylibrary.util.OnActivityResult;

/**
 * Callback of ILoginProvider.startLoginForResult for callers that only need to know that the
 * login screen came back: onResumeLogin runs then.
 */
public abstract class OnJumpLoginListener implements OnActivityResult {

    public abstract void onResumeLogin();

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        onResumeLogin();
    }
}
