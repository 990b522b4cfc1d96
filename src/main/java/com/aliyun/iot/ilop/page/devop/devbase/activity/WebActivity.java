/*
 * Shows a page in a WebView and completes an account-binding flow from it. initData reads the
 * toolbar title and the address from the intent extras, initView sets the toolbar and finds the
 * WebView, and initNetData configures and loads it; initNetData needs webView, so it has to run
 * after initView. Page navigations go through shouldOverrideUrlLoading. A URL containing a code=
 * value is taken as the authorization callback: its code is stored in mAuthCode and posted to the
 * bind API. The activity then finishes with RouterUtil.TmallLoginResultCode and an isBinded flag
 * that tells the caller the outcome. Any other URL is loaded in the same WebView.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.util.MyTools;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import java.util.Map;

@Route(path = "/dev/web",extras = 1)
public class WebActivity extends BaseActivity {
    public WebView webView;

    /**
     * These hold the same keys that initData reads as literals, so changing a key means changing
     * both places.
     */
    private static final String TITLE = "title";
    private static final String HTML_DATA = "html_data";
    private String mTitle;
    private String htmlData;
    private String TAG = WebActivity.class.getSimpleName();
    /**
     * Filled as a side effect of isTokenUrl; holds the code from the last callback URL that was
     * recognised.
     */
    private String mAuthCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        mTitle = extras.getString("title");
        htmlData = extras.getString("html_data");
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);

    }

    @Override
    public void initNetData() {
        MyTools.initWebSetting(this, webView.getSettings());
        // htmlData is passed to loadUrl, so the extra is treated as an address, not as markup.
        webView.loadUrl(htmlData);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // checkTokenUrl has to run before getAuthCode, because the parse inside isTokenUrl
                // is what fills mAuthCode.
                if (checkTokenUrl(WebActivity.this, url)) {
                    //携带授权码的回调地址，绑定账号
                    bindAccount(getAuthCode(WebActivity.this));

                    // Both branches return true, so the WebView never handles a navigation on its
                    // own, and the callback URL itself is never loaded.
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    /**
     * Static helpers that let the anonymous client reach the instance's private parse and the
     * stored code.
     */
    public static boolean checkTokenUrl(WebActivity webActivity, String url) {
        return webActivity.isTokenUrl(url);
    }

    public static String getAuthCode(WebActivity webActivity) {
        return webActivity.mAuthCode;
    }

    /**
     * For a URL ending in ?code=abc&state=1, splitting on "code=" leaves "abc&state=1" as the
     * second part, and splitting that on "&" gives "abc", which is stored. A URL ending in "code="
     * splits into one part and is not treated as a callback. The text after the first "code=" is
     * used, wherever it appears.
     */
    private boolean isTokenUrl(String url) {
        boolean isToken = false;
        if (!TextUtils.isEmpty(url) && url.contains("code=")) {
            String[] urlArray = url.split("code=");
            if (urlArray.length > 1) {
                String afterTokenStr = urlArray[1];
                String[] afterArray = afterTokenStr.split("&");
                if (afterArray.length > 0) {
                    mAuthCode = afterArray[0];
                    isToken = true;
                }
            }
        }
        return isToken;
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void initView() {
        super.initView();
        ToolbarHelper.setToolBar(this, mTitle);
        webView = findViewById(R.id.web_view);
    }

    public static String getTag(WebActivity webActivity) {
        return webActivity.TAG;
    }

    /**
     * 解绑淘宝第三方账号
     */
    private void unBindTmallLogin() {
        // Sends the unbind request with the same auth type and API version as bindAccount; both
        // outcomes are only logged, and nothing changes on screen.
        final IoTRequestBuilder requestBuilder = new IoTRequestBuilder();
        requestBuilder.setPath("/account/thirdparty/unbind").setApiVersion("1.0.5")
                .setAuthType("iotAuth").addParam("accountType", "TAOBAO");

        IoTRequest request = requestBuilder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                //请求失败
                Log.d(getTag(WebActivity.this), "解绑失败");
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                //请求成功
                Log.d(getTag(WebActivity.this), "解绑成功");
            }
        });
    }

    /**
     * A null code sends a body without authCode. A response code other than 200 is handled like a
     * transport failure.
     */
    public void bindAccount(String authCode) {
        final String getPath = "/account/taobao/bind";
        JSONObject body = new JSONObject();
        if (authCode != null) {
            body.put("authCode", authCode);
        }

        Map<String, Object> map = body.getInnerMap();
        IoTRequest req = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setApiVersion("1.0.5")
                .setPath(getPath)
                .setParams(map)
                .setScheme(Scheme.HTTPS)
                .build();

        new IoTAPIClientFactory().getClient().send(req, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Log.d(getTag(WebActivity.this), "bindAccount onFailure e = " + e.toString());
                onBindFailed();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(getTag(WebActivity.this), "bindAccount onResponse ioTResponse = " + ioTResponse.toString());
                if (ioTResponse.getCode() != 200) {
                    onBindFailed();
                    return;
                }

                // MainTaskHandler posts the toast to the main thread, whatever thread runs the
                // callback.
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                    }
                });
                // Success and failure both finish with the same result code, so the caller tells
                // them apart only by the isBinded extra.
                Intent intent = new Intent();
                intent.putExtra("isBinded", true);
                setResult(RouterUtil.TmallLoginResultCode, intent);
                finish();

            }
        });
    }

    /**
     * Shared by the transport-failure and non-200 paths: it shows a failure toast on the main
     * thread and finishes with isBinded false.
     */
    private void onBindFailed() {
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
            }
        });
        Intent intent = new Intent();
        intent.putExtra("isBinded", false);
        setResult(RouterUtil.TmallLoginResultCode, intent);
        finish();
    }

}
