/*
 * Shows a page in a WebView and, when navigation reaches a URL carrying an authorization code,
 * sends that code to the account-binding API and returns the outcome to the caller. initData reads
 * the title and the address from the extras, initView sets the toolbar, and initNetData loads the
 * address and installs a client that intercepts each navigation. isTokenUrl extracts the code into
 * mAuthCode, and bindAccount posts it. Either outcome shows a toast, sets a result carrying an
 * isBinded flag and closes the page.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.util.MyTools;

import java.util.Map;

@Route(path = "/dev/web", extras = 1)
public class WebActivity extends BaseActivity {
    /**
     * Extra keys. The HTML_DATA value is passed to loadUrl, so it is used as an address, not as
     * markup.
     */
    private static final String TITLE = "title";
    private static final String HTML_DATA = "html_data";
    WebView webView;
    /**
     * Set by isTokenUrl as a side effect of detecting a code, then read by bindAccount.
     */
    private String mAuthCode;
    private String mTitle;
    private String htmlData;
    private String TAG = WebActivity.class.getSimpleName();

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        mTitle = extras.getString(TITLE);
        htmlData = extras.getString(HTML_DATA);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        super.initView();
        ToolbarHelper.setToolBar(this, mTitle);
        webView = (WebView) findViewById(R.id.web_view);

    }

    @Override
    public void initNetData() {
        MyTools.initWebSetting(this, webView.getSettings());
        webView.loadUrl(htmlData);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so navigation stays inside this WebView: code URLs
                // stop loading and trigger binding, while other URLs are reloaded here.
                if (isTokenUrl(url)) {

                    bindAccount(mAuthCode);
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    /**
     * Takes the text after the first "code=" up to the next "&". For example,
     * a/cb?code=abc&state=1 yields abc. A URL ending in "code=" splits into a single part because
     * the trailing empty string is dropped, so it returns false.
     */
    private boolean isTokenUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("code=")) {
            String[] split = url.split("code=");
            if (split.length > 1) {
                String result = split[1];
                String[] split1 = result.split("&");
                if (split1.length > 0) {
                    String code = split1[0];
                    mAuthCode = code;
                    return true;
                }
            }
        }
        return false;
    }

    public void bindAccount(String authCode) {
        // With a null code, the request is sent without the authCode parameter.
        JSONObject requestParams = new JSONObject();
        if (null != authCode) {
            requestParams.put("authCode", authCode);
        }

        Map<String, Object> param = requestParams.getInnerMap();
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setApiVersion("1.0.5")
                .setPath("/account/taobao/bind")
                .setParams(param)
                .setScheme(Scheme.HTTPS)
                .build();

        // Toasts go through runOnUiThread so they are shown on the UI thread whichever thread
        // delivers these callbacks.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Log.d(TAG, "bindAccount onFailure e = " + e.toString());
                onBindFailed();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(TAG, "bindAccount onResponse ioTResponse = " + ioTResponse.toString());
                // Any response code other than 200 counts as a failure and takes the same path as
                // a network error.
                if (ioTResponse.getCode() != 200) {
                    onBindFailed();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebActivity.this,"绑定成功",Toast.LENGTH_SHORT).show();
                    }
                });
                Intent intent = new Intent();
                intent.putExtra("isBinded", true);
                // Success and failure use the same result code; the caller tells them apart by the
                // boolean isBinded extra.
                setResult(RouterUtil.TmallLoginResultCode, intent);
                finish();
            }
        });
    }

    private void onBindFailed() {
        runOnUiThread(new Runnable() {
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

    /**
     * Sends an unbind request for the third-party account type; success and failure are only
     * logged.
     */
    private void unBindTmallLogin() {
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setPath("/account/thirdparty/unbind");
        builder.setApiVersion("1.0.5");
        builder.setAuthType("iotAuth");
        builder.addParam("accountType", "TAOBAO");
        IoTRequest request = builder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Log.d(TAG, "解绑失败");
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(TAG, "解绑成功");
            }
        });
    }

}
