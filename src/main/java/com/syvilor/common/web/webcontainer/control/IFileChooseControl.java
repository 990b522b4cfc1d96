/*
 * Picks files for a page and hands the chosen Uris back through X5 ValueCallbacks, either as an
 * array or as a single Uri. doActivityResult reports whether it consumed an activity result.
 */
package com.syvilor.common.web.webcontainer.control;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * 选择图片接口
 */

public interface IFileChooseControl {
    /**
     * 选择图片,回调Uri数组
     *
     * @param uploadMsg
     */
    void selectImage(ValueCallback<Uri[]> uploadMsg);

    void onDestroy();

    /**
     * 选择图片,回调单个Uri
     *
     * @param uploadMsg
     */
    void selectImage2(ValueCallback<Uri> uploadMsg);
    boolean doActivityResult(int requestCode, int resultCode, Intent data);
}
