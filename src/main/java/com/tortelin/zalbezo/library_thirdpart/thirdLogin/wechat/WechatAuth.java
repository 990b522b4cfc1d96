/*
 * Starts WeChat authorization through the shared IWXAPI. If the app is installed, it registers the
 * listener on WXEntryActivity, which receives the reply, and sends a SendAuth request for the
 * snsapi_userinfo scope. The boolean result only tells whether the request was sent, not whether
 * authorization succeeded.
 */
package com.tortelin.zalbezo.library_thirdpart.thirdLogin.wechat;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager;
import com.tortelin.zalbezo.library_thirdpart.thirdLogin.OnAuthResultListener;
import com.tortelin.zalbezo.wxapi.WXEntryActivity;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.security.SecureRandom;

/**
 * 授权登录
 */
public class WechatAuth {


    /**
     * Returns false without registering the listener when WeChat is missing. The listener is set
     * before sendReq so it is already in place when WXEntryActivity gets the response.
     */
    public static boolean sendAuthReq(@Nullable OnAuthResultListener authListener) {
        IWXAPI mWxApi = WechatManager.getInstance().getWxAPI();

        if (!mWxApi.isWXAppInstalled()) {//提醒用户没有安装微信
            ToastHelper.toast("未安装微信");
            return false;
        }

        //注册微信登录回调
        WXEntryActivity.setOnAuthResultListener(authListener);

        //发送授权登录信息
        SendAuth.Req req = new SendAuth.Req();
        //用于保持请求和回调的状态，授权请求后原样带回给第三方。
        req.scope = "snsapi_userinfo";
        // The state is a fixed prefix plus a random int in the range 0 to Integer.MAX_VALUE - 1,
        // for example ls_wx_123456789.
        req.state = "ls_wx_" + new SecureRandom().nextInt(Integer.MAX_VALUE);

        mWxApi.sendReq(req);
        return true;
    }

}
