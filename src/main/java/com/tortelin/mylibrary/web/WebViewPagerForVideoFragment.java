/*
 * An abstract view-pager fragment that hosts an LfWebView, loads a URL taken from its arguments,
 * injects the bundled JSBridge.js asset and an optional page script after each page finishes, and
 * runs scripts built from WebCall objects on the main thread. onCreate must read the arguments
 * before initContentView runs. initContentView attaches the chrome and page clients to mWebView,
 * registers the plugin as a JavaScript interface and only then starts the load. Fullscreen video
 * is shown by moving the player view into mFlLayout and switching to landscape, and hiding it
 * reverses both steps. Subclasses customise behaviour through hook methods that default to null,
 * true or no-ops. The lifecycle callbacks pause, resume and destroy the web view, and
 * setNeedDestroyWeb can skip the destruction.
 */
package com.tortelin.mylibrary.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.page.ViewPagerDelayedFragment;
import com.tortelin.mylibrary.web.imagecache.WebImageCache;
import com.tortelin.mylibrary.web.interfaces.OnBottomShowListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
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

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * T is the concrete web view type, U is the container that receives the fullscreen video view, and
 * W is told when the bottom views should hide or show.
 */
public abstract class WebViewPagerForVideoFragment<T extends LfWebView, U extends FrameLayout, W extends OnBottomShowListener> extends ViewPagerDelayedFragment<WebViewPagePresenter> implements WebInterface {
    private static final String TAG = "WebView";
    /**
     * This class never assigns the field, yet initContentView dereferences it without a null
     * check, so it must be set before that method reaches its listener setup.
     */
    public T mWebView;
    public IWebClient client;
    /**
     * Set by onPause and cleared by onResume; onJsAlert reads it through isFragmentPaused to
     * cancel alerts.
     */
    private boolean isPaused = false;
    /**
     * When false, onDestroy leaves the web view, WebResultsStorage and the file chooser control
     * alive, but webPlugin is still cleared.
     */
    private boolean needDestroyWeb = true;

    /**
     * Read from the "head" argument; when it is null, loadUrl uses the overload that sends no
     * extra headers.
     */
    public HashMap<String, String> headers;

    /**
     * 记录当前界面的url
     */
    public String url;
    /**
     * webview的js代码
     */
    public String pageJs;
    /**
     * Defaults to true only when arguments exist but lack "autoload"; with no arguments it stays
     * false, and startLoadUrl then loads nothing.
     */
    private boolean autoLoad;

    /**
     * Exists only when getJsInterfaceName is non-empty and createWebPlugin returns non-null; it
     * receives JS dispatches and activity results.
     */
    private LfWebPlugin webPlugin;
    /**
     * Both controls come from overridable factories in initContentView; they are null by default,
     * which disables file chooser routing and long-press handling.
     */
    private IMarsFileChooseControl fileChooseControl;
    private IViewEventControl fileViewEventControl;

    /**
     * Must be non-null before a video enters fullscreen, because onShowCustomView adds the player
     * view to it without a check.
     */
    public U mFlLayout;

    //横屏后隐藏的view
    public W onBottomShowListener;


    @Override
    public boolean callWeb(WebCall call) {
        if (mWebView == null || call == null) {
            return false;
        }
        final String script = WebUtil.builJsUrl(call);
        int length = script.length();
        WebLogger.getInstance().d("call script. " + String.format("length=%s,content: %s", length, script));
        // Off the main thread the script is posted, so it runs later and after this method has
        // already returned true.
        if (H5ThreadUtil.inMainThread()) {
            evaluateJavascript(script);
        } else {
            H5ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascriptOn(WebViewPagerForVideoFragment.this, script);
                }
            });
        }

        return true;
    }


    @Override
    public void doJsExecute(UriBean uriBean) {
        if (webPlugin != null) {
            webPlugin.doExecute(uriBean);
        }
    }

    /**
     * The platform evaluateJavascript exists only from KitKat on; below that, and with no X5
     * extension, the script is loaded as a javascript: URL on the platform WebView behind getView,
     * which yields no result.
     */
    private void evaluateJavascript(String script) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && mWebView.getX5WebViewExtension() == null) {
            WebView webView = (WebView) mWebView.getView();
            webView.loadUrl("javascript:" + script);
        } else {

            mWebView.evaluateJavascript(script, null);
        }
    }

    /**
     * Static accessor that lets anonymous inner classes reach the private evaluateJavascript
     * through a given fragment instance.
     */
    public static void evaluateJavascriptOn(WebViewPagerForVideoFragment webViewFragment, String script) {
        webViewFragment.evaluateJavascript(script);
    }


    @Override
    public void initContentView(final View contentLayout) {
        super.initContentView(contentLayout);

        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // webLoadListener is set in onAttach only when the host context implements the interface,
        // so the web view may have no load listener.
        if (webLoadListener != null) {
            mWebView.setWebloadListener(webLoadListener);
        }

        // The controls are fetched before the clients are built, because the file chooser
        // overrides and the long-press setup below read them.
        fileViewEventControl = getViewEventControl(this);
        fileChooseControl = getFileChooseControl(this);

        //WebChromeClient

        LfWebView.LfWebChromeClient chromeClient = new LfWebView.LfWebChromeClient() {


            // Non-null exactly while a fullscreen view is shown, so it also guards against a
            // second show and an unmatched hide.
            private View mCustomView;

            private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;


            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, JsResult jsResult) {
                // While the fragment is paused, the alert is cancelled and reported as handled, so
                // no dialog appears.
                if (isFragmentPaused(WebViewPagerForVideoFragment.this)) {
                    jsResult.cancel();
                    return true;
                }
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                // RxPermissions emits true only when every requested permission is granted, so
                // grant passes the full resource list; a denial or an error denies the whole
                // request.
                new RxPermissions(getActivity())
                        .request(permissionRequest.getResources())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean granted) {
                                if (granted) {
                                    permissionRequest.grant(permissionRequest.getResources());
                                } else {
                                    permissionRequest.deny();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                permissionRequest.deny();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // If a fullscreen view is already shown, the new one is released at once through
                // its callback and ignored.
                if (mCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                view.setVisibility(View.VISIBLE);
                mCustomViewCallback = customViewCallback;
                // The player is placed in mFlLayout, brought to the front, the activity is forced
                // to landscape, and the bottom views are hidden; onBottomShowListener must be
                // non-null.
                mFlLayout.addView(mCustomView);
                mFlLayout.setVisibility(View.VISIBLE);
                mFlLayout.bringToFront();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏

                onBottomShowListener.needShow(false);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                // A hide without a matching show does nothing.
                if (mCustomView == null) {

                    return;

                }
                mCustomView.setVisibility(View.GONE);

                mFlLayout.removeView(mCustomView);

                mCustomView = null;

                mFlLayout.setVisibility(View.GONE);

                // Exceptions from the callback are swallowed so that the orientation and the
                // bottom views are still restored.
                try {

                    mCustomViewCallback.onCustomViewHidden();

                } catch (Exception e) {
                }
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏

                onBottomShowListener.needShow(true);
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means the control now owns valueCallback and must deliver a
                // result to it; without a control the default chooser handles the request.
                if (peekFileChooseControl(WebViewPagerForVideoFragment.this) != null) {
                    WebLogger.getInstance().d("openFileChooser: --> 5.0");
                    peekFileChooseControl(WebViewPagerForVideoFragment.this).selectImage(valueCallback, fileChooserParams);
                    return true;
                }

                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (peekFileChooseControl(WebViewPagerForVideoFragment.this) != null) {
                    WebLogger.getInstance().d("openFileChooser: --> 4.1.1");
                    peekFileChooseControl(WebViewPagerForVideoFragment.this).selectImage2(valueCallback, acceptType);
                } else {
                    super.openFileChooser(valueCallback, acceptType, capture);
                }
            }

        };
        mWebView.setWebChromeClient(chromeClient);

        LfWebView.LfWebViewClient lfWebViewClient = new LfWebView.LfWebViewClient() {


            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                try {
                    InputStream inputStream = webView.getContext().getAssets().open("JSBridge.js", AssetManager.ACCESS_BUFFER);
                    String js = WebUtil.readFile(inputStream);
                    WebLogger.getInstance().d("添加本地js代码成功！");
                    evaluateJavascriptOn(WebViewPagerForVideoFragment.this, js);
                } catch (Exception e) {
                    WebLogger.getInstance().e(e, "添加本地js代码失败！");
                }
                if (pageJs != null) {
                    WebLogger.getInstance().d("添加pageJs: javascript: " + pageJs);
                    evaluateJavascriptOn(WebViewPagerForVideoFragment.this, pageJs);
                }

                super.onPageFinished(webView, url);
                onPageReady();


                // Network images blocked in onPageStarted are released here, so they load only
                // after the document has finished.
                webView.getSettings().setBlockNetworkImage(false);


                if (client != null) {
                    client.onPageFinished(webView, url);
                }
                onPageFinishedExtra(webView, url);

            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap bitmap) {
                // Blocking is set before the external client is told, and it stays on until
                // onPageFinished.
                webView.getSettings().setBlockNetworkImage(true);
                super.onPageStarted(webView, url, bitmap);
                if (client != null) {
                    client.onPageStarted(webView, url, bitmap);
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The subclass hook runs before the external client for each error callback; the
                // three error overrides below share this order.
                onLoadError(webView, errorCode, description, failingUrl);

                if (client != null) {
                    client.onReceivedError(webView, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                onHttpError(webView, webResourceRequest, webResourceResponse);
                if (client != null) {
                    client.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                }

            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                onSslError(webView, sslErrorHandler, sslError);
                if (client != null) {
                    client.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                // The image cache is consulted first; a non-null response is served instead of a
                // network request.
                WebResourceResponse response = WebImageCache.getInstance().shouldInterceptRequest(webView, webResourceRequest);
                if (response != null) {
                    return response;
                }

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                // The hit test result is captured before any other work; when it is null, a normal
                // URL is reloaded with a referer header set to the current page URL.
                com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                // The hook and the client are told about every URL, but the client's return value
                // does not affect the decision.
                onUrlOverride(webView, url);
                if (client != null) {
                    client.shouldOverrideUrlLoading(webView, url);
                }
                WebLogger.getInstance().d("load url: " + url);
                // Non-web schemes are handed to whichever app can open them
                if (!WebUtil.isNormalUrl(url)) {

                    try {
                        // Both success and failure return true, so the web view never tries to
                        // load a non-web scheme itself, even when no app can open it.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("referer",
                                url);
                        getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        WebLogger.getInstance().e(e, "no app can open url: " + url);
                        return true;
                    }

                } else {
                    if (hitTestResult == null) {
                        // The map is raw; the only entry is the referer, taken from the web view's
                        // current URL.
                        Map extraHeaders = new HashMap();
                        extraHeaders.put("referer", webView.getUrl());
                        webView.loadUrl(url, extraHeaders);
                        return true;
                    }
                }

                // A normal URL with a non-null hit test result is left to the default handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        };

        mWebView.setWebViewClient(lfWebViewClient);


        // A subclass that implements DownloadListener receives the web view's downloads.
        if (this instanceof DownloadListener) {
            mWebView.setDownloadListener((DownloadListener) this);
        }

        // With the default name "appJS" the plugin is created; an empty name skips createWebPlugin
        // entirely, so doJsExecute and plugin activity results do nothing.
        String jsInterface = getJsInterfaceName();
        if (TextUtils.isEmpty(jsInterface) == false) {
            webPlugin = createWebPlugin(this);
            if (webPlugin != null) {
                mWebView.addJavascriptInterface(webPlugin, jsInterface);
            }
        }


        // Long press is wired only when it is enabled and a view event control exists; for an
        // image, the hit test extra is passed to onLongCLickView.
        if (isLongClickEnabled() && fileViewEventControl != null) {

            mWebView.setLongClickable(true);

            mWebView.setOnLongClickListener(new OnLongPressListenerWrapper(mWebView) {

                @Override
                public boolean onImageLongPress(com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult) {
                    peekViewEventControl(WebViewPagerForVideoFragment.this).onLongCLickView(hitTestResult.getExtra());
                    return false;
                }

            });

        }

        // The load starts last, so every client and the JS interface are registered before the
        // first page callback fires.
        startLoadUrl();
    }

    public static IMarsFileChooseControl peekFileChooseControl(WebViewPagerForVideoFragment webViewFragment) {
        return webViewFragment.fileChooseControl;
    }

    public static IViewEventControl peekViewEventControl(WebViewPagerForVideoFragment webViewFragment) {
        return webViewFragment.fileViewEventControl;
    }

    /**
     * Default factory; returning null disables file chooser routing and means onActivityResult
     * skips this control.
     */
    public IMarsFileChooseControl getFileChooseControl(WebViewPagerForVideoFragment<T, U, W> marsWebFt) {
        return null;
    }

    public IViewEventControl getViewEventControl(WebViewPagerForVideoFragment<T, U, W> marsWebFt) {
        return null;
    }

    /**
     * Also requires getViewEventControl to return non-null before long press is wired.
     */
    public boolean isLongClickEnabled() {
        return true;
    }


    /**
     * Default returns null, so no JavaScript interface is registered unless a subclass overrides
     * this.
     */
    public LfWebPlugin createWebPlugin(WebInterface web) {
        return null;
    }

    public String getJsInterfaceName() {
        return "appJS";
    }

    /**
     * Runs inside onPageFinished after the scripts are injected, but before images are unblocked
     * and before the external client is told.
     */
    public void onPageReady() {


    }

    /**
     * Does nothing when the web view is null.
     */
    public void loadUrl(String url, Map<String, String> headers) {
        if (mWebView != null) {
            WebLogger.getInstance().d("load url url= " + url);
            if (headers == null) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url, headers);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //优先文件选择插件的回调处理！

        boolean result = false;
        if (fileChooseControl != null) {
            result = fileChooseControl.doActivityResult(requestCode, resultCode, data);
        }

        if (result == false && webPlugin != null) {
            result = webPlugin.onActivityResult(requestCode, resultCode, data);
        }

        if (!result) {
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

    /**
     * jsbridge 接口注入完毕后，某些页面需要立即访问jsbridge方法，直接放在onPageFinish里
     */
    public void onPageFinishedExtra(com.tencent.smtt.sdk.WebView webView, String url) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WebResultsStorage.onCreate();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            headers = (HashMap<String, String>) getArguments().getSerializable("head");
            autoLoad = getArguments().getBoolean("autoload", true);
            pageJs = getArguments().getString("pageJs");
        }
    }

    @Override
    public void onDestroy() {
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
        webPlugin = null;
        super.onDestroy();
    }

    /**
     * These four hooks are no-ops by default and are called from the page client before the
     * external client for the matching event.
     */
    public void onHttpError(com.tencent.smtt.sdk.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }

    public void onLoadError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {

    }

    public void onSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, SslError error) {

    }

    public void onUrlOverride(com.tencent.smtt.sdk.WebView webView, String url) {

    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        isPaused = true;
        super.onPause();
    }


    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        isPaused = false;
        super.onResume();
    }

    /**
     * Static accessor used by the anonymous chrome client.
     */
    public static boolean isFragmentPaused(WebViewPagerForVideoFragment webViewFragment) {
        return webViewFragment.isPaused;
    }

    /**
     * Stays null unless the attached context implements IWebloadListener.
     */
    private LfWebView.IWebloadListener webLoadListener;


    /**
     * The client receives page events after the fragment's own hooks; set it before
     * initContentView to see the first load.
     */
    public void setClient(IWebClient client) {
        this.client = client;
    }

    public void setNeedDestroyWeb(boolean needDestroyWeb) {
        this.needDestroyWeb = needDestroyWeb;
    }

    /**
     * Loads only when autoLoad is true and url is non-empty; a subclass can call this again after
     * setting those fields.
     */
    public void startLoadUrl() {
        if (autoLoad && !TextUtils.isEmpty(url)) {
            loadUrl(url, headers);
        }
    }


    @Override
    public T getWebView() {
        return mWebView;
    }


    /**
     * On the pre-KitKat path without an X5 extension, the callback is never invoked.
     */
    private void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && mWebView.getX5WebViewExtension() == null) {
            WebView webView = (WebView) mWebView.getView();
            webView.loadUrl("javascript:" + script);
        } else {

            mWebView.evaluateJavascript(script, callback);
        }
    }


    public static void evaluateJavascriptOn(WebViewPagerForVideoFragment webViewFragment, String script, ValueCallback<String> callback) {
        webViewFragment.evaluateJavascript(script, callback);
    }


    /**
     * Same scheduling as callWeb(WebCall), but the callback receives the script result; it gets
     * nothing on the pre-KitKat path or when false is returned.
     */
    public boolean callWeb(WebCall webCall, final ValueCallback<String> callback) {
        if (mWebView == null || webCall == null) {
            return false;
        }
        final String script = WebUtil.builJsUrl(webCall);
        int length = script.length();
        WebLogger.getInstance().d("call script. " + String.format("length=%s,content: %s", length, script));
        if (H5ThreadUtil.inMainThread()) {
            evaluateJavascript(script, callback);
        } else {
            H5ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascriptOn(WebViewPagerForVideoFragment.this, script, callback);
                }
            });

        }

        return true;
    }
}
