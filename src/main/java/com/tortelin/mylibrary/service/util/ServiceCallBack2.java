/*
 * Callback like ServiceCallBack, but success delivers two paths and a file id.
 */
package com.tortelin.mylibrary.service.util;

public interface ServiceCallBack2 {

    void onStart();

    void onFinish();

    void onSuccess(String path, String videoPath, int fileId);

    void onFail(String errorMessage);
}
