/*
 * Hosts an LfWebView inside a Fragment and wires page events, JavaScript bridging, file picking,
 * long presses and activity results to overridable factory and hook methods. onCreate reads the
 * url, headers, autoload flag and extra page script from the arguments. onViewCreated builds the
 * chrome and view clients, registers the JS plugin and the long-press listener, then loads the
 * url. When getUrlScheme is non-empty, each finished page gets the bundled JSBridge.js asset and
 * pageJs injected, and each navigation passes the interceptor before non-normal urls go to other
 * apps. The paused flag, set in onPause and cleared in onResume, makes JS alerts cancel while the
 * fragment is in the background.
 */
package com.syvilor.common.web.webcontainer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.LfUrlInterceptor;
import com.syvilor.common.web.dispatch.LfWebPlugin;
import com.syvilor.common.web.dispatch.WebResultsStorage;
import com.syvilor.common.web.dispatch.bean.UriBean;
import com.syvilor.common.web.dispatch.bean.WebCall;
import com.syvilor.common.web.dispatch.util.H5ThreadUtil;
import com.syvilor.common.web.dispatch.util.WebUtil;
import com.syvilor.common.web.webcontainer.IWebClient;
import com.syvilor.common.web.webcontainer.OnLongPressListenerWrapper;
import com.syvilor.common.web.webcontainer.WebInterface;
import com.syvilor.common.web.webcontainer.control.IFileChooseControl;
import com.syvilor.common.web.webcontainer.control.IViewEventControl;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: webfragment
 */

public class LfWebViewFragment<T extends LfWebView> extends Fragment implements WebInterface {
    /**
     * Created in onCreateView and null before that, which is why loadUrl, callWeb and onDestroy
     * check it.
     */
    public T webView;
    /**
     * Read from the "url" argument; startLoadUrl skips loading when it is null or empty.
     */
    public String url;
    /**
     * Script from the "pageJs" argument, run after JSBridge.js on every finished page, but only by
     * the scheme-enabled client.
     */
    public String pageJs;
    /**
     * Extra request headers from the "head" argument; when they are null, loadUrl uses the
     * one-argument overload.
     */
    public HashMap<String, String> headers;
    /**
     * Optional external listener set through setClient; the scheme-enabled client forwards events
     * to it only when it is non-null.
     */
    public IWebClient client;
    /**
     * Defaults to true when the arguments bundle lacks "autoload"; false means the page loads only
     * when loadUrl is called directly.
     */
    private boolean autoLoad;
    /**
     * Built once per view by createFileChooseControl; when it is null, the chooser callbacks fall
     * back to the base chrome client.
     */
    private IFileChooseControl fileChooseControl;
    /**
     * Only created when getUrlScheme is non-empty, so overriding createUrl has no effect
     * otherwise.
     */
    private LfUrlInterceptor urlInterceptor;
    /**
     * Registered under getJsInterfaceName only when that name is non-empty and createWebPlugin
     * returns non-null.
     */
    private LfWebPlugin webPlugin;
    /**
     * Long-press target from getViewEventControl; when it is null, no long-press listener is
     * installed.
     */
    private IViewEventControl fileViewEventControl;
    /**
     * Taken from the host context in onAttach when that context implements the interface;
     * otherwise it stays null.
     */
    private LfWebView.OnReceivedTitleListener onReceivedTitleListener;
    private LfWebView.IWebloadListener webLoadListener;
    /**
     * True between onPause and onResume; during that time JavaScript alerts are cancelled instead
     * of shown.
     */
    private boolean isPaused = false;
    

    /**
     * When false, onDestroy leaves the web view, the stored results and the file chooser alive for
     * reuse, and the owner must tear them down itself.
     */
    private boolean needDestroyWeb = true;

    /**
     * 创建文件选择控件
     *  @param fragment
     */
    public IFileChooseControl createFileChooseControl(LfWebViewFragment<T> fragment) {
        // Returns null here; a subclass overrides it to turn on custom file picking, and it is
        // called once in onViewCreated.
        return null;
    }


    /**
     * 创建webplugin
     *
     * @param fragment
     */
    public LfWebPlugin createWebPlugin(WebInterface fragment) {
        // Null here means no JavaScript interface is registered.
        return null;
    }

    /**
     * 文件事件控制类
     *
     * @param fragment
     */
    public IViewEventControl getViewEventControl(LfWebViewFragment<T> fragment) {
        // Null here keeps the long-press listener off even though isLongClick returns true.
        return null;
    }

    /**
     * url拦截器
     *
     * @param fragment
     */
    public LfUrlInterceptor createUrl(WebInterface fragment) {
        // Null here means navigations skip interception and go straight to the url-type and
        // hit-test checks.
        return null;
    }

    /**
     * 是否开启网页长按事件,默认开启
     */
    public boolean isLongClick() {
        // Long presses are wired up only when getViewEventControl also returns non-null.
        return true;
    }

    public String getJsInterfaceName() {
        // The page reaches the plugin under this global name; returning an empty string skips
        // registering the plugin.
        return "appJS";
    }

    /**
     * 页面加载完成的hook方法，用于子类需要进行一些加载完成页面的操作时
     */
    public void onPostPageFinished() {

    }

    /**
     * 返回非空的scheme时,使用带url拦截和本地js注入的WebViewClient
     */
    public String getUrlScheme() {
        // Any non-empty value selects the client with interception and script injection; this
        // class only tests the value for emptiness.
        return "example://";
    }


    /**
     * 页面加载完成时的回调
     *
     * @param view
     * @param url
     */
    public void onPageFinishedWithView(com.tencent.smtt.sdk.WebView view, String url) {

    }


    /**
     * hook返回错误
     *
     * @param view
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    public void onReceivedErrorHook(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {

    }


    /**
     * http错误回调
     *
     * @param view
     * @param request
     * @param errorResponse
     */
    public void onReceivedHttpErrorHook(com.tencent.smtt.sdk.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }

    /**
     * 证书错误的回调
     *
     * @param view
     * @param handler
     * @param error
     */
    public void onReceivedSslErrorHook(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, SslError error) {

    }

    /**
     * 当跳转url时的回调
     *
     * @param view
     * @param url
     */
    public void onUrlOverridden(com.tencent.smtt.sdk.WebView view, String url) {

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code with no layout and becomes the fragment's root view.
        webView = (T) new LfWebView(getContext());
        return webView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Storage is set up before super.onCreate and torn down in onDestroy only when
        // needDestroyWeb is true.
        WebResultsStorage.onCreate();
        super.onCreate(savedInstanceState);
        // Without an arguments bundle, url, headers and pageJs stay null and autoLoad stays false,
        // so nothing loads automatically.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            // The "head" value must have been stored as a serializable HashMap for this cast to
            // succeed.
            headers = (HashMap<String, String>) getArguments().getSerializable("head");
            autoLoad = getArguments().getBoolean("autoload", true);
            pageJs = getArguments().getString("pageJs");
        }
    }


    @Override
    public void onAttach(Context context) {
        // Listeners are picked up by type from the host context before super.onAttach;
        // onViewCreated later hands them to the view.
        if (context instanceof LfWebView.OnReceivedTitleListener) {
            onReceivedTitleListener = (LfWebView.OnReceivedTitleListener) context;
        }
        if (context instanceof LfWebView.IWebloadListener) {
            webLoadListener = (LfWebView.IWebloadListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Switches the whole host window to a translucent pixel format, not just this fragment's
        // view.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (webLoadListener != null) {
            webView.setWebloadListener(webLoadListener);
        }
        // Controls are created before the clients below, which read them through the static
        // accessors.
        fileViewEventControl = getViewEventControl(this);
        fileChooseControl = createFileChooseControl(this);
        LfWebView.LfWebChromeClient chromeClient = new LfWebView.LfWebChromeClient() {
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, JsResult jsResult) {
                // Cancelling the result and returning true dismisses the alert silently, so a
                // paused page never shows a dialog.
                if (isPaused) {
                    jsResult.cancel();
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, jsResult);
                }
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Array-callback chooser path: the control takes the callback and answers it
                // later, for instance from doActivityResult.
                if (getFileChooseControl(LfWebViewFragment.this) != null) {
                    WebLogger.getInstance().d("openFileChooser: --> 5.0");
                    getFileChooseControl(LfWebViewFragment.this).selectImage(filePathCallback);
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                // Single-Uri chooser path, handled the same way through selectImage2.
                if (getFileChooseControl(LfWebViewFragment.this) != null) {
                    WebLogger.getInstance().d("openFileChooser: --> 4.1.1");
                    getFileChooseControl(LfWebViewFragment.this).selectImage2(uploadMsg);
                    return;
                }
                super.openFileChooser(uploadMsg, acceptType, capture);
            }
        };
        webView.setWebChromeClient(chromeClient);
        LfWebView.LfWebViewClient client;
        // The client is chosen once per view, so a later change to getUrlScheme has no effect on
        // an existing view.
        if (!TextUtils.isEmpty(getUrlScheme())) {
            urlInterceptor = createUrl(this);
            client = new LfWebView.LfWebViewClient() {
                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                    //添加本地js代码
                    try {
                        // The asset is read again on every page finish and run before pageJs; a
                        // missing or unreadable asset is only logged, and pageJs still runs.
                        String jsContent = WebUtil.readFile(view.getContext().getAssets().open("JSBridge.js", AssetManager.ACCESS_STREAMING));
                        WebLogger.getInstance().d("添加本地js代码成功！");
                        runJavascript(LfWebViewFragment.this, jsContent);
                    } catch (Exception f) {
                        WebLogger.getInstance().e(f, "添加本地js代码失败！");
                    }
                    String javascript = pageJs;
                    if (javascript != null) {
                        WebLogger.getInstance().d("添加pageJs: javascript: " + javascript);
                        runJavascript(LfWebViewFragment.this, javascript);
                    }
                    // Order after injection: base handling, onPostPageFinished, the external
                    // client, then onPageFinishedWithView.
                    super.onPageFinished(view, url);
                    onPostPageFinished();
                    if (LfWebViewFragment.this.client != null) {
                        LfWebViewFragment.this.client.onPageFinished(view, url);
                    }
                    //hook
                    onPageFinishedWithView(view, url);
                }

                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (LfWebViewFragment.this.client != null) {
                        LfWebViewFragment.this.client.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                    // Each error callback runs the base handling first, then the fragment hook,
                    // then the external client.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    onReceivedErrorHook(view, errorCode, description, failingUrl);
                    if (LfWebViewFragment.this.client != null) {
                        LfWebViewFragment.this.client.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }

                @Override
                public void onReceivedHttpError(com.tencent.smtt.sdk.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    onReceivedHttpErrorHook(view, request, errorResponse);
                    if (LfWebViewFragment.this.client != null) {
                        LfWebViewFragment.this.client.onReceivedHttpError(view, request, errorResponse);
                    }
                }


                @Override
                public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // The SSL handler reaches the hook and the external client only after the base
                    // call has seen it.
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    onReceivedSslErrorHook(webView, sslErrorHandler, sslError);
                    if (LfWebViewFragment.this.client != null) {
                        LfWebViewFragment.this.client.onReceivedSslError(webView, sslErrorHandler, sslError);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {

                    // The hit test is read before any hook runs; a null result leads to the
                    // explicit reload with a referer header below.
                    final com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    onUrlOverridden(view, url);

                    if (LfWebViewFragment.this.client != null) {
                        // The external client's method returns nothing, so it cannot stop the
                        // navigation; only the interceptor can.
                        LfWebViewFragment.this.client.shouldOverrideUrlLoading(view, url);
                    }
                    WebLogger.getInstance().d("load url: " + url);
                    //拦截规定url,自行处理
                    if (getUrlInterceptor(LfWebViewFragment.this) != null && getUrlInterceptor(LfWebViewFragment.this).doIntercept(getActivity(), url)) {
                        return true;
                    }
                    // Urls that WebUtil does not treat as normal are handed to other apps; true is
                    // returned even when no app accepts one, so the web view never tries to load
                    // it.
                    if (!WebUtil.isNormalUrl(url)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the component and selector keeps this an implicit browsable
                            // view request that the system resolves.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("referer", url);
                            getContext().startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            WebLogger.getInstance().e(e, "no app can open url: " + url);
                            return true;
                        }
                    } else if (hitTestResult == null) {
                        // The current page url goes out as referer, and returning true stops the
                        // web view from loading the url a second time.
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("referer", view.getUrl());
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }
                    // Normal urls that have a hit-test result fall through to the base client's
                    // decision.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            };

        } else {
            // Without a scheme, no interceptor is created, and the plain client calls none of the
            // hooks and not the external client.
            client = new LfWebView.LfWebViewClient();

        }
        webView.setWebViewClient(client);

        //下载监听器
        if (this instanceof DownloadListener) {
            // Downloads are delivered only when a subclass itself implements DownloadListener.
            webView.setDownloadListener((DownloadListener) this);
        }

        String jsInterfaceName = getJsInterfaceName();
        //添加jsinterface
        if (!TextUtils.isEmpty(jsInterfaceName)) {
            // createWebPlugin runs only when the interface name is non-empty.
            webPlugin = createWebPlugin(this);
            if (webPlugin != null) {
                webView.addJavascriptInterface(webPlugin, jsInterfaceName);
            }
        }

        //配置长按事件
        if (isLongClick() && fileViewEventControl != null) {
            webView.setLongClickable(true);
            webView.setOnLongClickListener(new OnLongPressListenerWrapper(this.webView) {
                @Override
                public boolean onImageLongPress(com.tencent.smtt.sdk.WebView.HitTestResult result) {
                    // Only IMAGE_TYPE hits reach the control, with getExtra giving the image
                    // source; returning false leaves the press unconsumed.
                    getFileViewEventControl(LfWebViewFragment.this).onLongCLickView( result.getExtra());
                    return false;
                }
            });
        }
        // The title listener is set and loading starts only after every client and listener is
        // attached, so the first page's events reach them all.
        webView.setOnReceivedTitleListener(onReceivedTitleListener);
        //开始加载url
        startLoadUrl();
    }

    /**
     * The scheme-enabled client reads this field on every event, so a client set after
     * onViewCreated still receives the events that follow.
     */
    public void setClient(IWebClient client) {
        this.client = client;
    }

    /**
     * 设置是否在onDestroy是销毁webView,默认为true.如果需要从缓存加载webFragment则需手动调用destroy
     *
     * @param needDestroyWeb
     */
    public void setNeedDestroyWeb(boolean needDestroyWeb) {
        this.needDestroyWeb = needDestroyWeb;
    }


    @Override
    public void onDestroy() {
        // Skipping this block keeps the web view usable for a cached fragment; the plugin and
        // interceptor references below are dropped either way.
        if (needDestroyWeb) {
            WebResultsStorage.onDestroy();
            if (webView != null) {
                ViewParent parent = webView.getParent();
                // The view is detached from its parent before it is destroyed, so the destroyed
                // view leaves the hierarchy.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.destroy();
                webView.removeAllViews();
            }
            if (fileChooseControl != null) {
                fileChooseControl.onDestroy();
                fileChooseControl = null;
            }
        }

        webPlugin = null;
        urlInterceptor = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        // From here on, alerts are cancelled by the chrome client until onResume clears the flag.
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        isPaused = false;
        super.onResume();
    }

    //开始加载
    public void startLoadUrl() {
        // Needs both autoLoad and a non-empty url; with autoLoad false the owner calls loadUrl
        // itself.
        if (autoLoad && !TextUtils.isEmpty(url)) {
            loadUrl(url, headers);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handlers are tried in a fixed order (file chooser, plugin, interceptor), and the first
        // to return true ends the chain; a code the chooser ignores, for example, goes to the
        // plugin next.
        boolean handle = false;
        if (fileChooseControl != null) {
            handle = fileChooseControl.doActivityResult(requestCode, resultCode, data);
        }
        if (!handle && webPlugin != null) {
            handle = webPlugin.onActivityResult(requestCode, resultCode, data);
        }
        if (!handle && urlInterceptor != null) {
            handle = urlInterceptor.onActivityResult(requestCode, resultCode, data);
        }
        if (!handle) {
            // Reaching here means no handler recognised requestCode, and the result is only
            // logged.
            WebLogger.getInstance().e("此code无返回对应的协议,code= %d", requestCode);
        }
    }

    @Override
    public FragmentActivity getContext() {
        // Returns the host activity, so it is null while the fragment is not attached.
        return super.getActivity();
    }

    @Override
    public T getWebView() {
        return webView;
    }

    @Override
    public boolean callWeb(WebCall call) {
        // Returns false and runs nothing when the view does not exist yet or call is null;
        // otherwise it returns true, even if the script runs later.
        if (webView != null && call != null) {
            final String jsUrl = WebUtil.builJsUrl(call);
            int length = jsUrl.length();
            WebLogger.getInstance().d("call script. " + String.format("length=%s,content: %s", length, jsUrl));
            // Scripts run on the main thread; calls from other threads are posted there through
            // H5ThreadUtil and evaluated later.
            if (H5ThreadUtil.inMainThread()) {
                evaluateJavascript(jsUrl);
            } else {
                H5ThreadUtil.postMain(new Runnable() {
                    @Override
                    public void run() {
                        runJavascript(LfWebViewFragment.this, jsUrl);
                    }
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public void doJsExecute(UriBean uri) {
        if (webPlugin!=null){
            // Without a plugin the uri is dropped with no log.
            webPlugin.doExecute(uri);
        }
    }

    public void loadUrl(String url, Map<String, String> headers) {
        if (webView != null) {
            WebLogger.getInstance().d("load url url= " + url);
            // Only null selects the no-headers overload; an empty map is passed on as it is.
            if (headers == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, headers);
            }
        }
    }

    private void evaluateJavascript(String script) {
        // Uses evaluateJavascript on API 19 and above or when the X5 extension is present;
        // otherwise it loads a javascript: url on the underlying view, which returns no result.
        if (Build.VERSION.SDK_INT >= 19 || webView.getX5WebViewExtension() != null) {
            webView.evaluateJavascript(script, null);
        } else {
            ((WebView) webView.getView()).loadUrl("javascript:" + script);
        }

    }
    /**
     * These static accessors let the anonymous clients read private state by passing the fragment
     * explicitly.
     */
    public static IFileChooseControl getFileChooseControl(LfWebViewFragment lfWebViewFragment) {

        return lfWebViewFragment.fileChooseControl;
    }

    public static boolean isPaused(LfWebViewFragment lfWebViewFragment) {
        return lfWebViewFragment.isPaused;
    }

    public static LfUrlInterceptor getUrlInterceptor(LfWebViewFragment lfWebViewFragment) {
        return lfWebViewFragment.urlInterceptor;
    }


    /**
     * Goes through evaluateJavascript, so the same API-level check applies, and the caller must be
     * on the main thread.
     */
    public static void runJavascript(LfWebViewFragment lfWebViewFragment, String script) {
        lfWebViewFragment.evaluateJavascript(script);
    }

    public static IViewEventControl getFileViewEventControl(LfWebViewFragment lfWebViewFragment) {
        return lfWebViewFragment.fileViewEventControl;
    }

}
