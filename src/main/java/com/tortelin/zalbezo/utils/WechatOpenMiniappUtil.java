/*
 * Launches WeChat mini programs and shares a mini program card into a WeChat chat through the
 * WeChat OpenSDK. openJD and openMiniApp each build a WXLaunchMiniProgram request with a newly
 * created IWXAPI. shareMiniApp instead reuses the IWXAPI held by WechatManager. openMiniApp first
 * checks with WechatManager that WeChat is installed. When a channel name is given, it waits for
 * the user to confirm in a dialog before sending.
 */
package com.tortelin.zalbezo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.zalbezo.library_thirdpart.R;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatOpenMiniappUtil {

    /**
     * Makes a request transaction id by appending the current millisecond clock to the given
     * prefix, so "miniProgram" becomes "miniProgram" followed by those digits; a null prefix
     * yields the digits alone.
     */
    private static String buildTransaction(String str) {
        return str == null ? "" + System.currentTimeMillis() : str + System.currentTimeMillis();
    }

    /**
     * Sends the launch request at once with a fixed mini program user name; path must be non-null
     * because it is trimmed, and surrounding spaces are removed before sending.
     */
    public static void openJD(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_JD_MINIPROGRAM_ID";
        req.path = path.trim();
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static void openMiniApp(Context context, final String userName, final String path, String channelName) {
        // Returns after a toast when WeChat is not installed, so neither the dialog nor a request
        // is produced.
        if (!WechatManager.getInstance().isInstallWXApp()) {
            ToastHelper.toast("请先安装微信");
            return;
        }
        // A non-empty channel name means the user must approve first: the request is built and
        // sent only inside the right-hand button handler, and the left-hand one just closes the
        // dialog.
        if (!TextUtils.isEmpty(channelName)) {
            HxrDialog.builder(context)
                    .setTitle("即将打开“" + channelName + "”小程序")
                    .setLeftTxet("取消")
                    .setLeftClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setRightText("允许")
                    .setRightColorRes(context.getResources().getColor(R.color.hxr_font_color_primary))
                    .setRightClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = userName;
                            // A null or empty path becomes "" so the request never carries null;
                            // any other path is trimmed.
                            if (!TextUtils.isEmpty(path)) {
                                req.path = path.trim();
                            } else {
                                req.path = "";
                            }
                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }
                    }).show();
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // Same request as the confirmed branch, sent without asking.
            req.path = TextUtils.isEmpty(path) ? "" : path.trim();
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }

    }

    public static void shareMiniApp(FragmentActivity activity, String path, String title, byte[] imgData) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com";// 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";
        miniProgramObj.path = path;

        // The message wraps the mini program object; title and thumbnail bytes are passed through
        // unchanged.
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;// 小程序消息title
        msg.thumbData = imgData;// 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        // Uses WechatManager's shared API; when it is null the share is dropped with no feedback
        // to the user.
        IWXAPI api = WechatManager.getInstance().getWxAPI();
        if (api != null) {
            api.sendReq(req);
        }
    }

}
