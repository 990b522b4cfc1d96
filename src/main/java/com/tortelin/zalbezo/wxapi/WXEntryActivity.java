/*
 * Receives the results the WeChat SDK returns after a share or a login authorization, and passes
 * each to a listener held in a static field. Callers register listeners through the two static
 * setters before starting the WeChat flow. Both onCreate and onNewIntent hand the intent to
 * WechatManager with this activity as the event handler, so the outcome arrives in onResp. Share
 * responses go to the share listener and all others to the auth branch; the activity then
 * finishes, and onDestroy clears both listeners.
 */
package com.tortelin.zalbezo.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager;
import com.tortelin.zalbezo.library_thirdpart.thirdLogin.OnAuthResultListener;
import com.tortelin.mylibrary.logger.Logger;
import com.efs.sdk.launch.LaunchManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.pagesdk.PageManger;

/**
 * 微信回调类
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity===";

    /**
     * Because this field is static, one slot serves every instance. Whatever listener is set when
     * the result arrives receives it, and calling the setter again replaces it.
     */
    private static OnAuthResultListener mOnAuthResultListener;
    private static OnShareResultListener mOnShareResultListener;

    public static void setOnAuthResultListener(OnAuthResultListener onAuthResultListener) {
        mOnAuthResultListener = onAuthResultListener;
    }

    public static void setOnShareResultListener(@Nullable OnShareResultListener onShareResultListener) {
        mOnShareResultListener = onShareResultListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this ,"onCreate",true);
        super.onCreate(savedInstanceState);

        Logger.d(TAG + "onCreate");
        // Passing this activity as the IWXAPIEventHandler is how the parsed response can come back
        // through onReq or onResp.
        WechatManager.getInstance().handleIntent(getIntent(), this);

        PageManger.onTracePageEnd(this ,"onCreate",true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d(TAG + "onDestroy");

        // Clearing both slots means a listener serves a single WeChat round. The next share or
        // login must register again, or its result is only logged.
        mOnShareResultListener = null;
        mOnAuthResultListener = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.d(TAG + "onNewIntent");

        // Without setIntent, a later getIntent call would still return the intent that first
        // created this activity.
        setIntent(intent);
        WechatManager.getInstance().handleIntent(intent,this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                break;
        }

        // Every request type ends the same way: nothing is acted on and the activity closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Share results are checked first and return early, so they never reach the auth listener.
        // A SendMessageToWX.Resp whose type is not COMMAND_SENDMESSAGE_TO_WX still finishes, but
        // with no callback.
        if (baseResp instanceof SendMessageToWX.Resp) {
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                Logger.d(TAG + "result===" + baseResp.errCode);
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL: {
                        if (mOnShareResultListener != null) {
                            mOnShareResultListener.onCancel();
                        }
                        Logger.d(TAG + "分享取消");
                        break;
                    }
                    case BaseResp.ErrCode.ERR_OK: {
                        if (mOnShareResultListener != null) {
                            mOnShareResultListener.onSuccess();
                        }
                        Logger.d(TAG + "分享成功");
                        break;
                    }
                    // Any other code, for example ERR_AUTH_DENIED or ERR_SENT_FAILED, lands here
                    // and passes the raw errCode and errStr to onFail.
                    default: {
                        if (mOnShareResultListener != null) {
                            mOnShareResultListener.onFail(baseResp.errCode,baseResp.errStr);
                        }
                        Logger.d(TAG + "分享失败");
                        break;
                    }
                }
            }

            finish();
            return;
        }

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                if (mOnAuthResultListener != null) {
                    mOnAuthResultListener.onCancel();
                }
                break;
            }
            case BaseResp.ErrCode.ERR_OK: {
                // Only an auth response carries a code. An ERR_OK response of any other class
                // falls through with no callback at all.
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;

                    // 授权码属于敏感凭据，不写入日志
                    Logger.d(TAG + "onResp code received");

                    if (mOnAuthResultListener != null) {
                        mOnAuthResultListener.onSuccess(code);
                    }
                }
                break;
            }
            default: {
                if (mOnAuthResultListener != null) {
                    mOnAuthResultListener.onFail(baseResp.errCode,baseResp.errStr);
                }
                break;
            }
        }

        finish();
    }

    @Override
    public void onPause() {
        // Each begin/end pair wraps the super call, so the traced span covers the framework's own
        // work for that stage.
        PageManger.onTracePageBegin(this ,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this ,"onPause",true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this ,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this ,"onResume",true);
        // This launch trace runs after super.onResume and is the only one in the class that passes
        // false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this ,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this ,"onStart",true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
