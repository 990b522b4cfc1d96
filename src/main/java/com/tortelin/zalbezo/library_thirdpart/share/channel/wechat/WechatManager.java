/*
 * Holds the single IWXAPI that the first getInstance call creates from the app context and
 * registers with the app id. WXShare and the static helpers reach it through
 * getInstance().getWxAPI(). login sends an auth request for user-info scope, and handleIntent
 * passes incoming WeChat intents to the given handler.
 */
package com.tortelin.zalbezo.library_thirdpart.share.channel.wechat;

import android.content.Intent;

import com.tortelin.mylibrary.main.App;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatManager {
    private IWXAPI mIWxApi;
    private static WechatManager sInstance;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private WechatManager() {
        if(mIWxApi == null) {
            mIWxApi = WXAPIFactory.createWXAPI(App.getContext(), null, false);
        }
        // Registration happens once, in the constructor, so every getInstance caller receives an
        // API that is already registered.
        mIWxApi.registerApp(WX_APP_ID);
    }

    public static WechatManager getInstance() {
        if(sInstance == null) {
            synchronized (WechatManager.class) {
                if(sInstance == null) {
                    sInstance = new WechatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The boolean from sendReq is dropped here, so a failed dispatch is not reported to the
     * caller.
     */
    public static void login(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        WechatManager.getInstance().getWxAPI().sendReq(req);
    }

    public IWXAPI getWxAPI() {
        return mIWxApi;
    }

    public String getWxAppId(){
        return WX_APP_ID;
    }

    /**
     * Unlike isInstallWXApp, this does not check for a null API.
     */
    public static boolean isWXInstalled() {
        return getInstance().getWxAPI().isWXAppInstalled();
    }

    public  void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        mIWxApi.handleIntent(intent,handler);
    }

    public boolean isInstallWXApp() {
        return mIWxApi != null && mIWxApi.isWXAppInstalled();
    }

    public boolean isWXAppSupportPay() {
        // minimum WeChat SDK version that supports payment
        return mIWxApi != null && mIWxApi.getWXAppSupportAPI() >= 570425345;
    }
}
