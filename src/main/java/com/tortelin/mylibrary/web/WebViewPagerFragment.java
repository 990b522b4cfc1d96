/*
 * Hosts a web view inside a delayed view-pager page and connects it to a JavaScript bridge.
 * onCreate reads url, head, autoload and pageJs from the fragment arguments. initContentView then
 * installs a chrome client and a page client, registers the plugin, and ends by calling
 * startLoadUrl. Each finished page gets the bundled JSBridge.js asset and then pageJs injected.
 * Native code reaches the page through callWeb, which turns a WebCall into a script and runs it on
 * the main thread. Subclasses change behaviour through the overridable factory and hook methods,
 * and the isPaused flag kept by onPause and onResume decides whether page alerts are shown.
 */
package com.tortelin.mylibrary.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.page.ViewPagerDelayedFragment;
import com.tortelin.mylibrary.web.imagecache.WebImageCache;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.LfWebPlugin;
import com.syvilor.common.web.dispatch.WebResultsStorage;
import com.syvilor.common.web.dispatch.bean.UriBean;
import com.syvilor.common.web.dispatch.bean.WebCall;
import com.syvilor.common.web.dispatch.util.H5ThreadUtil;
import com.syvilor.common.web.dispatch.util.WebUtil;
import com.syvilor.common.web.webcontainer.IWebClient;
import com.syvilor.common.web.webcontainer.OnLongPressListenerWrapper;
import com.syvilor.common.web.webcontainer.WebInterface;
import com.syvilor.common.web.webcontainer.control.IViewEventControl;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * T is the concrete web view type. mWebView must be non-null once super.initContentView returns,
 * because the rest of initContentView uses it without a null check.
 */
public abstract class WebViewPagerFragment<T extends LfWebView> extends ViewPagerDelayedFragment<WebViewPagePresenter> implements WebInterface {
    private static final String TAG = "WebView";

    /**
     * Public and possibly null outside initContentView, which is why callWeb, loadUrl and the
     * lifecycle methods check it before use.
     */
    public T mWebView;
    public String url;
    public String pageJs;
    /**
     * Extra request headers for the first load; null makes loadUrl use the overload without
     * headers.
     */
    public HashMap<String, String> head;
    /**
     * Defaults to true when the "autoload" key is missing from the arguments, but stays false when
     * the fragment has no arguments at all, so nothing loads automatically in that case.
     */
    private boolean autoLoad;
    /**
     * Optional observer. Callbacks read it each time they fire, so it can be swapped through
     * setClient at any point.
     */
    public IWebClient client;
    /**
     * Exists only when getJsInterfaceName is non-empty and createWebPlugin returns non-null. It
     * receives doJsExecute calls and unclaimed activity results, and onDestroy clears it.
     */
    private LfWebPlugin webPlugin;
    /**
     * Captured in onAttach when the host context implements the listener, and applied to the view
     * in initContentView.
     */
    private LfWebView.IWebloadListener webLoadListener;
    private IMarsFileChooseControl fileChooseControl;
    private IViewEventControl fileViewEventControl;
    /**
     * True between onPause and onResume; while it is set, onJsAlert cancels page alerts instead of
     * showing them.
     */
    private boolean isPaused = false;

    /**
     * When false, onDestroy leaves the web view, the result storage and the file chooser
     * untouched; only webPlugin is cleared.
     */
    private boolean needDestroyWeb = true;

    /**
     * Runs a script with no result callback. The loadUrl route feeds a javascript: URL to the
     * platform view returned by getView().
     */
    private void evaluateJavascript(String script) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && mWebView.getX5WebViewExtension() == null) {//低版本系统且未加载X5内核时，用 loadUrl 注入脚本
            WebView webView = (WebView) mWebView.getView();
            webView.loadUrl("javascript:" + script);
        } else {
            mWebView.evaluateJavascript(script, null);
        }
    }

    /**
     * Same routing as the one-argument version. On the loadUrl route the callback is not passed
     * on, so the caller receives no value there.
     */
    private void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && mWebView.getX5WebViewExtension() == null) {//低版本系统且未加载X5内核时，用 loadUrl 注入脚本
            WebView webView = (WebView) mWebView.getView();
            webView.loadUrl("javascript:" + script);
        } else {
            mWebView.evaluateJavascript(script, callback);
        }
    }

    @Override
    public boolean callWeb(final WebCall p) {
        if (mWebView == null || p == null) {
            return false;
        }

        // The script text is final so the posted Runnable can capture it. Its length is logged
        // together with the content.
        final String script = WebUtil.builJsUrl(p);
        int length = script.length();
        WebLogger.getInstance().d("call script. " + String.format("length=%s,content: %s", length, script));

        if (H5ThreadUtil.inMainThread()) {
            evaluateJavascript(script);
        } else {
            H5ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script);
                }
            });
        }
        return true;
    }

    /**
     * Callback variant of callWeb with the same null checks and thread routing. Here the callback
     * travels with the script into evaluateJavascript.
     */
    public boolean callWeb(final WebCall p, final ValueCallback<String> callback) {
        if (mWebView == null || p == null) {
            return false;
        }

        final String script = WebUtil.builJsUrl(p);
        int length = script.length();
        WebLogger.getInstance().d("call script. " + String.format("length=%s,content: %s", length, script));

        if (H5ThreadUtil.inMainThread()) {
            evaluateJavascript(script, callback);
        } else {
            H5ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, callback);
                }
            });
        }
        return true;
    }

    @Override
    public void doJsExecute(UriBean p) {
        if (webPlugin != null) {
            webPlugin.doExecute(p);
        }
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (webLoadListener != null) {
            mWebView.setWebloadListener(webLoadListener);
        }
        // The anonymous clients read these fields when their callbacks fire. A null returned by
        // either factory therefore means the default engine behaviour is used.
        fileViewEventControl = getViewEventControl(this);
        fileChooseControl = getFileChooseControl(this);
        LfWebView.LfWebChromeClient wcc = new LfWebView.LfWebChromeClient() {

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url,
                                     String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
                // Cancelling the result releases the page's blocked alert() call without showing a
                // dialog over a paused page. Returning true tells the engine the alert was
                // handled.
                if (isPaused) {
                    result.cancel();
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }

            @Override
            public void onPermissionRequest(final PermissionRequest permissionRequest) {
                // Asks the app for the requested resources through RxPermissions, which emits true
                // only when all of them are granted. All resources are then granted to the page
                // together, or the request is denied as a whole.
                new RxPermissions(getActivity())
                        .request(permissionRequest.getResources())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean)
                                    permissionRequest.grant(permissionRequest.getResources());
                                else
                                    permissionRequest.deny();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // An error also denies the request, so the page is never left
                                // waiting on an unanswered request.
                                permissionRequest.deny();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true hands ownership of valueCallback to fileChooseControl, which must
                // complete it. Without a control, the default handling decides.
                if (fileChooseControl != null) {
                    WebLogger.getInstance().d("openFileChooser: --> 5.0");
                    fileChooseControl.selectImage(valueCallback, fileChooserParams);
                } else {
                    return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
                }
                return true;
            }

            // Older chooser entry point that takes a single-Uri callback. It goes to selectImage2
            // when a control exists and to the default otherwise.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (fileChooseControl != null) {
                    WebLogger.getInstance().d("openFileChooser: --> 4.1.1");
                    fileChooseControl.selectImage2(valueCallback, acceptType);
                } else {
                    super.openFileChooser(valueCallback, acceptType, capture);
                }
            }
        };
        mWebView.setWebChromeClient(wcc);
        LfWebView.LfWebViewClient wvc = new LfWebView.LfWebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                // Injects JSBridge.js first and pageJs second, so pageJs can rely on the bridge.
                // If reading the asset fails, the error is only logged and pageJs is still
                // injected.
                try {
                    String content = WebUtil.readFile(
                            webView.getContext().getAssets().open("JSBridge.js", AssetManager.ACCESS_STREAMING));
                    WebLogger.getInstance().d("添加本地js代码成功！");
                    evaluateJavascript(content);
                } catch (Exception e) {
                    WebLogger.getInstance().e(e, "添加本地js代码失败！");
                }
                if (pageJs != null) {
                    WebLogger.getInstance().d("添加pageJs: javascript: " + pageJs);
                    evaluateJavascript(pageJs);
                }
                // After injection, the order is: the base handling, onPageReady, unblocking
                // images, the client, and onWebPageFinished last.
                super.onPageFinished(webView, url);
                onPageReady();
                // Lifts the image block that onPageStarted set, so network images load only after
                // the page itself has finished.
                webView.getSettings().setBlockNetworkImage(false);
                if (client != null) {
                    client.onPageFinished(webView, url);
                }
                WebViewPagerFragment.this.onWebPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap bitmap) {
                // Blocks network images while the page loads; onPageFinished removes the block.
                webView.getSettings().setBlockNetworkImage(true);
                super.onPageStarted(webView, url, bitmap);
                if (client != null) {
                    client.onPageStarted(webView, url, bitmap);
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                // Error callbacks run the base handling first, then this fragment's hook, then the
                // client. onPageFinished, by contrast, calls the client before its hook.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                WebViewPagerFragment.this.onWebReceivedError(webView, errorCode, description, failingUrl);
                if (client != null) {
                    client.onReceivedError(webView, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                WebViewPagerFragment.this.onWebReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                if (client != null) {
                    client.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                }
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                WebViewPagerFragment.this.onWebReceivedSslError(webView, sslErrorHandler, sslError);
                if (client != null) {
                    client.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                // The image cache gets the first chance at every request. A null response falls
                // through to the default loading.
                WebResourceResponse response = WebImageCache.getInstance().shouldInterceptRequest(webView, webResourceRequest);
                if (response != null) {
                    return response;
                } else {
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                // The hit test result is read before any hook runs and later decides how a normal
                // URL is loaded.
                final com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                WebViewPagerFragment.this.onWebUrlLoading(webView, url);
                if (client != null) {
                    // The client is only notified. Its return value does not affect the decision
                    // below.
                    client.shouldOverrideUrlLoading(webView, url);
                }
                WebLogger.getInstance().d("load url: " + url);
                // URLs that WebUtil.isNormalUrl rejects go to an external activity. Both success
                // and failure return true, so the view never tries to load them itself. For
                // example, a scheme with no handling app is only logged, and the page stays where
                // it is.
                if (!WebUtil.isNormalUrl(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("referer", url);
                        getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        WebLogger.getInstance().e(e, "no app can open url: " + url);
                        return true;
                    }
                } else {
                    // With no hit test result, the view loads the URL itself and sends the current
                    // page URL as a "referer" header. Otherwise the default handling decides.
                    if (hitTestResult == null) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("referer", webView.getUrl());
                        webView.loadUrl(url, extraHeaders);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        };
        mWebView.setWebViewClient(wvc);
        // Download events reach this fragment only when a subclass implements DownloadListener.
        if (this instanceof DownloadListener) {//将下载监听回调到这个界面
            mWebView.setDownloadListener((DownloadListener) this);
        }
        String jsInterfaceName = getJsInterfaceName();
        // An empty name turns the plugin off. In the base class the name is "appJS", but
        // createWebPlugin returns null, so nothing is registered unless a subclass supplies a
        // plugin.
        if (!TextUtils.isEmpty(jsInterfaceName)) {
            webPlugin = createWebPlugin(this);
            if (webPlugin != null) {
                mWebView.addJavascriptInterface(webPlugin, jsInterfaceName);
            }
        }
        // Long press needs both isLongClickEnabled and a view event control. For an image hit, the
        // extra passed on is the image URL.
        if (isLongClickEnabled()) {
            if (fileViewEventControl != null) {
                mWebView.setLongClickable(true);
                mWebView.setOnLongClickListener(new OnLongPressListenerWrapper(mWebView) {
                    @Override
                    public boolean onImageLongPress(com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult) {
                        fileViewEventControl.onLongCLickView(hitTestResult.getExtra());
                        return false;
                    }
                });
            }
        }

        startLoadUrl();
    }

    /**
     * Factory hook; the default null means no JS interface and no plugin to handle activity
     * results.
     */
    public LfWebPlugin createWebPlugin(WebInterface webinterface) {
        return null;
    }

    public boolean isLongClickEnabled() {
        return true;
    }

    public String getJsInterfaceName() {
        return "appJS";
    }

    /**
     * The default null leaves file choosing to the engine's default chooser handling.
     */
    public IMarsFileChooseControl getFileChooseControl(WebViewPagerFragment<T> fragment) {
        return null;
    }

    public IViewEventControl getViewEventControl(WebViewPagerFragment<T> fragment) {
        return null;
    }

    /**
     * Does nothing when the view does not exist yet. A null head selects the overload without
     * headers.
     */
    public void loadUrl(String url, Map<String, String> head) {
        if (mWebView != null) {
            WebLogger.getInstance().d("load url url= " + url);
            if (head == null) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url, head);
            }
        }
    }

    /**
     * Called on every page finish after the bridge and pageJs have been injected.
     */
    public void onPageReady() {

    }

    /**
     * The last step of onPageFinished, after the client has been notified.
     */
    public void onWebPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {

    }

    public void onWebUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {

    }

    public void onWebReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

    }

    public void onWebReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

    }

    public void onWebReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isResultOk = false;
        if (fileChooseControl != null) {
            isResultOk = fileChooseControl.doActivityResult(requestCode, resultCode, data);
        }
        if (!isResultOk) {
            if (webPlugin != null) {
                isResultOk = webPlugin.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (!isResultOk) {
            WebLogger.getInstance().e("此code无返回对应的协议,code= %d", requestCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (context instanceof LfWebView.IWebloadListener) {
            webLoadListener = (LfWebView.IWebloadListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WebResultsStorage.onCreate();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            head = (HashMap<String, String>) getArguments().getSerializable("head");
            autoLoad = getArguments().getBoolean("autoload", true);
            pageJs = getArguments().getString("pageJs");
        }
    }

    @Override
    public void onDestroy() {
        // The view is removed from its parent before destroy() is called. The file chooser is
        // released and its field cleared, so later activity results skip it.
        if (needDestroyWeb) {
            WebResultsStorage.onDestroy();
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.destroy();
                mWebView.removeAllViews();
            }
            if (fileChooseControl != null) {
                fileChooseControl.onDestroy();
                fileChooseControl = null;
            }
        }
        // Cleared even when needDestroyWeb is false, so later doJsExecute calls and activity
        // results no longer reach the plugin.
        webPlugin = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the view first and then sets isPaused, so alerts are cancelled from then on.
        if (mWebView != null) {
            mWebView.onPause();
        }
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the view and clears isPaused, so alerts show again.
        if (mWebView != null) {
            mWebView.onResume();
        }
        isPaused = false;
        super.onResume();
    }

    public void setClient(IWebClient client) {
        this.client = client;
    }

    /**
     * Must be set before onDestroy runs to take effect.
     */
    public void setNeedDestroyWeb(boolean needDestroyWeb) {
        this.needDestroyWeb = needDestroyWeb;
    }

    public void startLoadUrl() {
        // Loads only when autoLoad is true and url is non-empty. For example, "autoload"=false or
        // a missing url skips the load, and a later call changes nothing unless those fields
        // change.
        if (autoLoad && !TextUtils.isEmpty(url)) {
            loadUrl(url, head);
        }
    }

    @Override
    public T getWebView() {
        return mWebView;
    }
}
