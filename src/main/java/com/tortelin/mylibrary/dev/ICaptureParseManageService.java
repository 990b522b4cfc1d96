/*
 * Declares an ARouter-provided service that handles a scanned QR code's text, using the given
 * Activity for dialogs.
 */
package com.tortelin.mylibrary.dev;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICaptureParseManageService extends IProvider {
    /**
     * @param context       用于弹窗
     * @param content       扫描二维码结果
     */
    void parseResult(Activity context, String content);
}
