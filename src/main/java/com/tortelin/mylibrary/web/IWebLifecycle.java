/*
 * Callbacks for web pause, resume, stop and destroy, plus a back-key handler returning a boolean.
 */
package com.tortelin.mylibrary.web;

/**
 * @Title: IWebLifecycle */
public interface IWebLifecycle {
    void onWebPause();

    void onWebDestroy();

    void onWebResume();

    void onWebStop();

    boolean onBackDown();
}
