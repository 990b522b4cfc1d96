/*
 * Sends images, text or web links to a WeChat chat or to Moments through the IWXAPI held by
 * WechatManager, and returns a WXConstant code. Each public method passes TYPE_SESSION or
 * TYPE_TIMELINE to one private builder. The builder checks the API, the WeChat install and the
 * content, then builds a WXMediaMessage and shrinks any bitmap to a thumbnail with getThumbByte.
 * It then sets the scene, registers the listener on WXEntryActivity and calls sendReq.
 */
package com.tortelin.zalbezo.library_thirdpart.share.channel.wechat;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener;
import com.tortelin.zalbezo.wxapi.WXEntryActivity;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享
 */
public class WXShare {

    /**
     * Scene selectors for the private share methods; any other value leaves req.scene unassigned
     * by this code.
     */
    private static final int TYPE_SESSION = 1;
    private static final int TYPE_TIMELINE = 2;

    /**
     * Thumbnail limit of 32768 bytes; getThumbByte aims below it and callers refuse anything still
     * larger.
     */
    private static final int IMAGE_SIZE = 32 * 1024;

    private static WXShare sInstance;
    /**
     * Taken once from WechatManager when the instance is built; every share method returns
     * ERROR_NOT_INIT while it is null.
     */
    private IWXAPI mIWxApi;

    private WXShare() {
        mIWxApi = WechatManager.getInstance().getWxAPI();
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two racing first callers
     * from each building an instance.
     */
    public static WXShare getInstance() {
        if (sInstance == null) {
            synchronized (WXShare.class) {
                if (sInstance == null) {
                    sInstance = new WXShare();
                }
            }
        }
        return sInstance;
    }

    /**
     * 缩放图片
     */
    private byte[] getThumbByte(Bitmap source) {
        // A null bitmap gives null; shareImage treats that as ERROR, while shareUrl sends the link
        // with no thumbnail.
        if (source == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // Scales to a width of 150 px and keeps the aspect ratio, e.g. a 600x400 source gives
        // scale 0.25 and a 150x100 thumbnail; narrower sources are scaled up.
        float scale = 1f * 150 / source.getWidth();
        matrix.setScale(scale, scale);

        Bitmap thumbBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        thumbBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Each pass encodes at the current quality and then lowers it by 10, so after the first
        // encode at 100 the passes use 100, 90, ..., 20, and the loop stops with quality at 10.
        while (outputStream.toByteArray().length > IMAGE_SIZE && quality > 10) {
            outputStream.reset();
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 10;
        }
        // If the thumbnail is still over the limit, a finer loop steps down by 1 and encodes at 10
        // through 2; the result can still exceed 32 KB, and callers check for that.
        if (outputStream.toByteArray().length > IMAGE_SIZE) {
            while (outputStream.toByteArray().length > IMAGE_SIZE && quality > 1) {
                outputStream.reset();
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                quality--;
            }
        }
        // Only the scaled copy is recycled; createBitmap can return the source itself, which
        // belongs to the caller and must stay usable.
        if (thumbBitmap != source && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        byte[] bytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException ignore) {
        }
        return bytes;
    }

    /**
     * 是否安装微信
     */
    private boolean isInstallWeChat() {

        // WeChat's install state is queried twice, once to decide on the prompt toast and once for
        // the return value.
        if (!mIWxApi.isWXAppInstalled()){
            ToastHelper.toast("请先安装微信");
        }

        return mIWxApi.isWXAppInstalled();
    }

    /**
     * 分享图片
     * {@link #TYPE_SESSION}
     * {@link #TYPE_TIMELINE}
     */
    private int shareImage(Bitmap bitmap, int type, @Nullable OnShareResultListener listener) {

        // Checks run in order: API, install, content. Unlike shareUrl, these early failures only
        // return a code and never call the listener.
        if (mIWxApi == null) {
            return WXConstant.ERROR_NOT_INIT;
        }

        if (!isInstallWeChat()) {
            return WXConstant.ERROR_NOT_INSTALL_WECHAT;
        }

        if (bitmap == null) {
            return WXConstant.ERROR_NO_CONTENT;
        }
        // The full bitmap is the image payload, and the scaled JPEG from getThumbByte is only its
        // preview.
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        byte[] bytes = getThumbByte(bitmap);
        if (bytes == null) {
            return WXConstant.ERROR;
        }

        // Even at its lowest quality the thumbnail can stay above 32 KB; such a share is refused
        // with ERROR_IMAGE_SIZE_LARGE.
        if (bytes.length > IMAGE_SIZE) {
            return WXConstant.ERROR_IMAGE_SIZE_LARGE;
        }

        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (type == TYPE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (type == TYPE_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // The listener is set before sendReq so it is in place for WeChat's reply; it stays
        // registered even when sendReq then returns false.
        WXEntryActivity.setOnShareResultListener(listener);
        // SUCC reflects only sendReq's return value, not whether the user finished the share.
        boolean result = mIWxApi.sendReq(req);
        if (result) {
            return WXConstant.SUCC;
        } else {
            return WXConstant.ERROR;
        }
    }

    /**
     * 分享图片到聊天会话
     */
    public int shareImageSession(Bitmap bitmap, @Nullable OnShareResultListener listener) {
        return shareImage(bitmap, TYPE_SESSION, listener);
    }

    /**
     * 分享图片到朋友圈
     */
    public int shareImageTimeline(Bitmap bitmap, @Nullable OnShareResultListener listener) {
        return shareImage(bitmap, TYPE_TIMELINE, listener);
    }

    /**
     * 分享文字
     */
    private int shareText(String text, int type, @Nullable OnShareResultListener listener) {

        if (mIWxApi == null) {
            return WXConstant.ERROR_NOT_INIT;
        }

        if (!isInstallWeChat()) {
            return WXConstant.ERROR_NOT_INSTALL_WECHAT;
        }

        // TextUtils.isEmpty rejects both null and "" text.
        if (TextUtils.isEmpty(text)) {
            return WXConstant.ERROR_NO_CONTENT;
        }
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxTextObject;
        // The same text also fills the message description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (type == TYPE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (type == TYPE_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        WXEntryActivity.setOnShareResultListener(listener);
        boolean result = mIWxApi.sendReq(req);
        if (result) {
            return WXConstant.SUCC;
        } else {
            return WXConstant.ERROR;
        }
    }

    /**
     * 分享文字到聊天会话
     */
    public int shareTextSession(String title, @Nullable OnShareResultListener listener) {
        // Despite its name, title is sent as the whole text body.
        return shareText(title, TYPE_SESSION, listener);
    }

    /**
     * 分享文字到朋友圈
     */
    public int shareTextTimeline(String title, @Nullable OnShareResultListener listener) {
        return shareText(title, TYPE_TIMELINE, listener);
    }

    /**
     * 分享地址
     */
    private int shareUrl(String url, String title, String content, Bitmap bitmap, int type, @Nullable OnShareResultListener listener) {

        // Every early failure here also calls listener.onFail with the same code it returns,
        // unlike the image and text paths.
        if (mIWxApi == null) {
            if (listener != null) {
                listener.onFail(WXConstant.ERROR_NOT_INIT,"未初始化");
            }
            return WXConstant.ERROR_NOT_INIT;
        }

        if (!isInstallWeChat()) {
            if (listener != null) {
                listener.onFail(WXConstant.ERROR_NOT_INSTALL_WECHAT,"未安装微信");
            }
            return WXConstant.ERROR_NOT_INSTALL_WECHAT;
        }

        // url, title and content must all be non-empty; the bitmap may be null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            if (listener != null) {
                listener.onFail(WXConstant.ERROR_NO_CONTENT,"分享内容为空");
            }
            return WXConstant.ERROR_NO_CONTENT;
        }

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        // Title and description keep at most their first 70 chars, e.g. a 100-char title keeps
        // characters 0 to 69.
        wxMediaMessage.title = title.length() > 70 ? title.substring(0, 70) : title;
        wxMediaMessage.description = content.length() > 70 ? content.substring(0, 70) : content;

        byte[] bytes = getThumbByte(bitmap);
        // An oversized thumbnail returns ERROR_IMAGE_SIZE_LARGE without calling the listener; a
        // null thumbnail passes and is sent as null thumbData.
        if (bytes != null && bytes.length > IMAGE_SIZE) {
            return WXConstant.ERROR_IMAGE_SIZE_LARGE;
        }
        wxMediaMessage.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        if (type == TYPE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (type == TYPE_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        WXEntryActivity.setOnShareResultListener(listener);
        boolean result = mIWxApi.sendReq(req);
        if (result) {
            return WXConstant.SUCC;
        } else {
            return WXConstant.ERROR;
        }
    }

    /**
     * 分享地址到聊天会话
     */
    public int shareUrlSession(String url, String title, String content, Bitmap bitmap, @Nullable OnShareResultListener listener) {
        return shareUrl(url, title, content, bitmap, TYPE_SESSION, listener);
    }

    /**
     * 分享地址到朋友圈
     */
    public int shareUrlTimeline(String url, String title, String content, Bitmap bitmap, @Nullable OnShareResultListener listener) {
        return shareUrl(url, title, content, bitmap, TYPE_TIMELINE, listener);
    }

}
