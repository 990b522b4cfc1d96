/*
 * Saves the image named by the saveImg parameter to the phone through PhotoSaveUtil and replies
 * success right away.
 */
package com.tortelin.zalbezo.protocol;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.zalbezo.protocol.param.SavePhotoParam;
import com.tortelin.mylibrary.util.PhotoSaveUtil;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class SavePhotoExecute extends BizProtocolInstance<SavePhotoParam> {

    @NonNull
    @Override
    public ICallBack doExecute(IWeb iWeb, ICallBack iCallBack, SavePhotoParam object) {
        // Both save callbacks are empty, so the page is never told whether saving worked. The cast
        // needs iWeb.getActivity() to be a FragmentActivity.
        PhotoSaveUtil.saveImgToPhone((FragmentActivity) iWeb.getActivity(), object.getSaveImg(), new PhotoSaveUtil.OnSaveCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });
        // This reply is sent before the save finishes.
        return success(iCallBack);
    }

}
