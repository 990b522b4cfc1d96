/*
 * Opens customer-service entry points: a signed web chat link for the logged-in user, or a dialog
 * that offers a phone call. enterCommonKefu reads the user id and profile from UserLocalDataUtil.
 * It builds a random nonce and a millisecond timestamp, signs them with SHA-256, and passes the
 * resulting URL to RouterUtil. If there is no user id, it routes to the login page instead.
 */
package com.tortelin.mylibrary.kefu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.renlano.huofen.util.encrypt.SHAUtils;

import java.util.UUID;

public class KefuHelper {

    public static String kefu_url = "https://kefu-tenant.example/im_client/?web_plugin_id=36389";

    //进入客服帮助中心
    public static void enterCommonKefu(Context context, String url) {
        String web_url = "";
        if (TextUtils.isEmpty(UserLocalDataUtil.getUserId())) {
            RouterUtil.excuter("huofen://account/login");
        } else {
            LoginBean bean = UserLocalDataUtil.getUserInfo();
            String nonce = UUID.randomUUID().toString();
            long currentTime = System.currentTimeMillis();
            // 签名原文末尾拼接签名密钥
            String sign_str = "nonce=" + nonce + "&timestamp=" + currentTime + "&web_token=mars_token_" + UserLocalDataUtil.getUserId() + "&" + "YOUR_KEFU_SIGN_KEY";
            String sign_str_sha256 = SHAUtils.getSHA256(sign_str);
            String sign_str_sha256_up = sign_str_sha256.toUpperCase();//大写
            Logger.t("KefuHelper").d("sign_str_sha256 ="+sign_str_sha256_up);
            // The URL repeats the same nonce, timestamp and web_token values that were signed, so
            // those variables must not change between the two steps. The phone number from the
            // profile is sent twice, under c_phone and under a second custom field name.
            web_url = kefu_url + "&signature=" + sign_str_sha256_up + "&nonce="+nonce + "&timestamp="+currentTime+"&web_token="+"mars_token_"+UserLocalDataUtil.getUserId() + "&encryption_algorithm=SHA256&c_phone="+bean.getRealPhone() + "&c_cf_客户电话="+bean.getRealPhone();
            Logger.t("KefuHelper").d("web_url ="+web_url);
        }
        RouterUtil.excuter(web_url);
    }

    /**
     * Builds and shows a dialog whose positive button starts a call through PhoneUtils. The
     * negative button does nothing beyond the dialog's default dismiss.
     */
    public static void showDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("客服电话")
                .setMessage("400-000-0000")
                .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PhoneUtils.startCall(context, "4000000000");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    public static void init(Context context) {
    }
}
