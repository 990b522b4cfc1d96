/*
 * Runs a two-step captcha check with the GT3 SDK and reports the server's verification uuid to a
 * caller. Call init first, because it creates the SDK utility and builds both request URLs, and
 * bind needs that utility. bind configures the SDK, registers gt3Listener and starts the custom
 * flow. The SDK then calls onButtonClick, which fetches first-step data from path1, keeps it in
 * geeTestEntry and feeds it back to the SDK. When the user finishes, onDialogResult posts the
 * answer, with that entry's rand_id and the bound mobile, to path2. Every outcome reaches
 * GeetestCallBack as onSuccess(uuid) or onFail(message).
 */
package com.tortelin.mylibrary.geetest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.entry.GeeTestBody;
import com.tortelin.mylibrary.entry.GeeTestEntry;
import com.tortelin.mylibrary.entry.VerficationResultEntry;
import com.tortelin.mylibrary.entry.service.IGeeTestService;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * 极验工具类的封装
 */
public class GeeTestHelper {

    private static String TAG = "GeeTestHelper";
    private String mobile;
    private GeetestCallBack geetestCallBack;

    /**
     * The first-step response, assigned in onButtonClick's onResponse and read in onDialogResult,
     * which gets rand_id from it for the second request.
     */
    private GeeTestEntry geeTestEntry;

    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;
    /**
     * path1 and path2 are full URLs: init puts ServerUrlManager.getNewUrl() in front of each
     * suffix with no separator, so base B and suffix "check" give B + "check".
     */
    private String path2;
    private String path1;

    /**
     * Given to the SDK through gt3ConfigBean in bind, so the SDK calls these methods, not this
     * class.
     */
    private GT3Listener gt3Listener = new GT3Listener() {
        @Override
        //点击验证码或加载成功后回调
        public void onButtonClick() {
            // Step one asks path1 for captcha parameters, with client type "native".
            ServiceManager.createNew(IGeeTestService.class).geetestApi1(path1,"native")
                    .compose(RxSchedulers.io_main())
                    .subscribe(new SimpleObsever<GeeTestEntry>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.d(TAG + "=onButtonClick fail:" + e.getMessage());
                            // On a network failure the SDK still gets getGeetest, with null
                            // first-step JSON, and the caller then gets onFail with an empty
                            // message.
                            gt3ConfigBean.setApi1Json(null);
                            gt3GeetestUtils.getGeetest();
                            super.onError(e);
                            if (null != geetestCallBack) {
                                geetestCallBack.onFail("");
                            }
                        }

                        @Override
                        public void onResponse(GeeTestEntry body) {
                            geeTestEntry = body;
                            Logger.d(TAG + "=onButtonClick success:" + body);
                            Gson gson = new Gson();
                            String json = gson.toJson(body);
                            // Copies five fields of the response into a JSONObject for the SDK. If
                            // one put throws, the stack trace is printed and the fields added
                            // before it are kept.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("success", body.getSuccess());
                                jsonObject.put("new_captcha", body.isNew_captcha());
                                jsonObject.put("challenge", body.getChallenge());
                                jsonObject.put("rand_id", body.getRand_id());
                                jsonObject.put("gt", body.getGt());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger.d(TAG + "=onButtonClick jsonObject:" + jsonObject);
                            // The JSON has to be set before getGeetest, because getGeetest hands
                            // control back to the SDK.
                            gt3ConfigBean.setApi1Json(jsonObject);
                            gt3GeetestUtils.getGeetest();
                        }
                    });
        }

        @Override
        public void onClosed(int i) {
            Logger.e(TAG + "GT3BaseListener-->onClosed-->" + i);
            if (null != geetestCallBack) {
                geetestCallBack.onFail(i + "");
            }
        }

        @Override
        public void onSuccess(String result) {
            Logger.e(TAG + "GT3BaseListener-->onSuccess-->" + result);

        }

        @Override
        public void onFailed(GT3ErrorBean gt3ErrorBean) {
            Logger.e(TAG + "GT3BaseListener-->onFailed-->" + gt3ErrorBean.toString());
            if (null != geetestCallBack) {
                geetestCallBack.onFail(gt3ErrorBean.toString());
            }
        }

        @Override
        public void onDialogReady(String duration) {
            super.onDialogReady(duration);
            Logger.e(TAG + "GT3BaseListener-->onDialogReady-->" + duration);
        }

        @Override
        public void onDialogResult(String result) {
            Logger.d(TAG + "onDialogResult start:" + result);
            GeeTestBody geeTestBody = new GeeTestBody();
            try {
                JSONObject jsonObject = new JSONObject(result);
                geeTestBody.setChallenge(jsonObject.getString("geetest_challenge"));
                geeTestBody.setCode(jsonObject.getString("geetest_seccode"));
                geeTestBody.setValidate(jsonObject.getString("geetest_validate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // rand_id goes on the body only when the stored first-step entry has a non-empty one.
            if (!TextUtils.isEmpty(geeTestEntry.getRand_id())) {
                geeTestBody.setRandId(geeTestEntry.getRand_id());
            }
            geeTestBody.setMobile(mobile);
            geeTestBody.setClientType("native");
            Logger.d(TAG + "onDialogResult geeTestBody:" + geeTestBody.toString());

            ServiceManager.createNew(IGeeTestService.class).geetestApi2(path2, geeTestBody)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new SimpleObsever<VerficationResultEntry>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the captcha dialog is closed before the caller gets
                            // onFail with an empty message.
                            gt3GeetestUtils.dismissGeetestDialog();
                            if (null != geetestCallBack) {
                                geetestCallBack.onFail("");
                            }
                        }

                        @Override
                        public void onResponse(VerficationResultEntry body) {
                            Logger.d(TAG + "uuid:" + body.getUuid());
                            if (null != geetestCallBack) {
                                // The caller gets the server's uuid before the SDK shows its
                                // success dialog.
                                geetestCallBack.onSuccess(body.getUuid());
                            }
                            gt3GeetestUtils.showSuccessDialog();
                        }
                    });
        }

        @Override
        public void onReceiveCaptchaCode(int i) {
            Logger.e(TAG + "GT3BaseListener-->onReceiveCaptchaCode-->" + i);
        }

        @Override
        public void onStatistics(String result) {
            Logger.e(TAG + "GT3BaseListener-->onStatistics-->" + result);
        }
    };

    /**
     * onFail gets an empty string for network errors, the close code for onClosed, or the SDK
     * error text for onFailed.
     */
    public interface GeetestCallBack {
        /**
         * @param uuid 服务器返回的uuid
         */
        void onSuccess(String uuid);
        void onFail(String msg);
    }

    public void init(Context context, @NonNull String path1,String path2) {
        gt3GeetestUtils = new GT3GeetestUtils(context);
        this.path1 = ServerUrlManager.getNewUrl()+path1;
        this.path2 = ServerUrlManager.getNewUrl()+path2;
    }

    /**
     * Builds a new config on every call: pattern 1, no dismissal by touching outside the dialog,
     * language null, and 10000 for both timeouts. It then starts the flow, so init must have run
     * before.
     */
    public void bind(String mobile, GeetestCallBack geetestCallBack) {
        this.mobile = mobile;
        this.geetestCallBack = geetestCallBack;
        gt3ConfigBean = new GT3ConfigBean();
        //设置验证模式
        gt3ConfigBean.setPattern(1);
        //设置点击灰色区域是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        //设置语言
        gt3ConfigBean.setLang(null);
        //设置超时时间
        gt3ConfigBean.setTimeout(10000);
        //设置webview加载超时时间
        gt3ConfigBean.setWebviewTimeout(10000);
        //设置回调监听
        gt3ConfigBean.setListener(gt3Listener);
        gt3GeetestUtils.init(gt3ConfigBean);
        //开启验证
        gt3GeetestUtils.startCustomFlow();
    }

}
