/*
 * Shares a link through WXShare to one of two channels chosen by shareType: WX goes to the session
 * share, WXCYCLE to the timeline share. It first loads the thumbnail as a Bitmap and replies code
 * 100 at once. The share starts from the Glide target when the image is ready, or from the error
 * drawable when loading fails. The outcome then arrives as a second reply: 0 for success, 1 for
 * failure, 99 for cancel.
 */
package com.tortelin.zalbezo.protocol;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare;
import com.tortelin.zalbezo.protocol.param.ShareTypeEnum;
import com.tortelin.zalbezo.protocol.param.ShareViewParam;
import com.tortelin.mylibrary.bean.ShareBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享到指定渠道
 */
public class ShareChannelExrcute extends BizProtocolInstance<ShareViewParam> {

    // 防止图片加载失败时重复分享
    private boolean hasFailed = false;

    /**
     * The three reply helpers differ only in name; each forwards the caller's code and map to
     * executeWithData.
     */
    public static ICallBack replyShareSuccess(ShareChannelExrcute exrcute, ICallBack iCallBack, int code, Map map) {
        return exrcute.executeWithData(iCallBack, code, map);
    }

    public static ICallBack replyShareCancel(ShareChannelExrcute exrcute, ICallBack iCallBack, int code, Map map) {
        return exrcute.executeWithData(iCallBack, code, map);
    }

    public static ICallBack replyShareFailure(ShareChannelExrcute exrcute, ICallBack iCallBack, int code, Map map) {
        return exrcute.executeWithData(iCallBack, code, map);
    }

    public static boolean getHasFailed(ShareChannelExrcute exrcute) {
        return exrcute.hasFailed;
    }

    /**
     * Stores the flag on the given instance and returns the value just stored.
     */
    public static boolean setHasFailed(ShareChannelExrcute exrcute, boolean hasFailed) {
        exrcute.hasFailed = hasFailed;
        return hasFailed;
    }

    @NonNull
    @Override
    public ICallBack doExecute(IWeb iWeb, ICallBack iCallBack, ShareViewParam object) {
        OnShareResultListener callback = new OnShareResultListener() {
            @Override
            public void onCancel() {
                HashMap<String, Object> map = new HashMap<>();
                // The key string ends with a space, and all three replies use that same string, so
                // any reader must match it exactly.
                map.put("shareSuccess ", false);
                replyShareCancel(ShareChannelExrcute.this, iCallBack, 99, map);

            }

            @Override
            public void onFail(int code, String msg) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("shareSuccess ", false);
                // The SDK's code and msg are dropped; every failure reaches the page as code 1.
                replyShareFailure(ShareChannelExrcute.this, iCallBack, 1, map);

            }

            @Override
            public void onSuccess() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("shareSuccess ", true);
                replyShareSuccess(ShareChannelExrcute.this, iCallBack, 0, map);
            }
        };
        // Cleared on each call, so a failure in an earlier call cannot block the fallback share in
        // this one.
        hasFailed = false;
        ShareBean shareBean = new ShareBean();
        shareBean.setShareImage(object.getImageUrl());   // 图片链接
        shareBean.setPhoto(object.getThumbImageUrl());  // 缩略图链接
        shareBean.setUrl(object.getLinkUrl());  // 链接
        shareBean.setTitle(object.getTitle());  // 标题
        shareBean.setDescription(object.getContent());  // 描述
        // Only the thumbnail URL is loaded; the imageUrl copied above plays no part in this share.
        ImageUtils.loadBitmap(iWeb.getContext(), shareBean.getPhoto(), new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Logger.d("ShareChannelExrcute==加载图片失败");
                // The fallback needs the error drawable to be a BitmapDrawable; null or any other
                // type shares nothing and sends no later reply. The flag keeps a repeated failure
                // callback from sharing twice.
                if (errorDrawable instanceof BitmapDrawable && !getHasFailed(ShareChannelExrcute.this)) {
                    setHasFailed(ShareChannelExrcute.this, true);
                    Bitmap bitmap = ((BitmapDrawable) errorDrawable).getBitmap();
                    if (object.getShareType() == ShareTypeEnum.WX.getCode()) {
                        // 分享到微信好友
                        WXShare.getInstance().shareUrlSession(shareBean.getUrl(), shareBean.getTitle(), shareBean.getDescription(), bitmap,
                                callback);
                    } else if (object.getShareType() == ShareTypeEnum.WXCYCLE.getCode()) {
                        // 分享到朋友圈
                        WXShare.getInstance().shareUrlTimeline(shareBean.getUrl(), shareBean.getTitle(), shareBean.getDescription(), bitmap,
                                callback);
                    }
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap
                                                resource, @Nullable Transition<? super Bitmap> transition) {
                // A shareType matching neither WX nor WXCYCLE shares nothing, so the page gets
                // only the immediate 100 reply.
                if (object.getShareType() == ShareTypeEnum.WX.getCode()) {
                    // 分享到微信好友
                    WXShare.getInstance().shareUrlSession(shareBean.getUrl(), shareBean.getTitle(), shareBean.getDescription(), resource,
                            callback);
                } else if (object.getShareType() == ShareTypeEnum.WXCYCLE.getCode()) {
                    // 分享到朋友圈
                    WXShare.getInstance().shareUrlTimeline(shareBean.getUrl(), shareBean.getTitle(), shareBean.getDescription(), resource,
                            callback);
                }
            }
        }, R.drawable.share_app_logo);
        // Code 100 only acknowledges that loading has started.
        return executeWithCode(iCallBack, 100);
    }


}
