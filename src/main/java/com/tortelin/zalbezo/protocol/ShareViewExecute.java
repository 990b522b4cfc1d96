/*
 * Opens the CommonShareNewView share dialog with a ShareBean built from the parameters. It replies
 * success as soon as the dialog is asked to show, not when the user shares.
 */
package com.tortelin.zalbezo.protocol;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.zalbezo.library_thirdpart.share.view.CommonShareNewView;
import com.tortelin.zalbezo.protocol.param.ShareViewParam;
import com.tortelin.mylibrary.bean.ShareBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.google.gson.Gson;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class ShareViewExecute extends BizProtocolInstance<ShareViewParam> {


    @NonNull
    @Override
    public ICallBack doExecute(IWeb iWeb, ICallBack iCallBack, ShareViewParam object) {
        ShareBean shareBean = new ShareBean();
        shareBean.setId(object.getShareId());
        shareBean.setTitle(object.getTitle());
        shareBean.setUrl(object.getLinkUrl());
        shareBean.setDescription(object.getContent());
        shareBean.setPhoto(object.getThumbImageUrl());
        // ctype holds shareType as text; for example, 2 becomes "2". Unlike the channel share,
        // imageUrl is not copied here, while shareId and saveImg are.
        shareBean.setCtype(object.getShareType() + "");
        shareBean.setSaveImg(object.getSaveImg());
        Gson gson = new Gson();
        // Logs the whole parameter object as JSON; this does not affect the share.
        String json = gson.toJson(object);
        Logger.json(json);
        // 调用 分享弹窗
        CommonShareNewView shareView = new CommonShareNewView();
        // The cast needs iWeb.getActivity() to be a FragmentActivity.
        shareView.commitShow((FragmentActivity) iWeb.getActivity(),shareBean);

        return success(iCallBack);
    }

}
