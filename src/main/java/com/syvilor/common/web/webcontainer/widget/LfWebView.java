/*
 * A web view built on the Tencent X5 WebView that applies its settings when constructed and tracks
 * whether it is paused. It also turns engine callbacks into title and loading-progress listener
 * calls. The nested LfWebViewClient and LfWebChromeClient receive page start, finish, progress and
 * title events. When the view is an LfWebView, they forward those events through the static
 * dispatch methods to private handlers. The title handlers share title_map and isOnReceivedTitle.
 * On page finish, a stored title is replayed only if no title has been reported since the last
 * page start.
 */
package com.syvilor.common.web.webcontainer.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class LfWebView extends WebViewEx {

    private OnReceivedTitleListener onReceivedTitleListener;
    private IWebloadListener webloadListener;
    // Titles received per page URL, replayed when a page finishes without a new title
    private Map<String, String> title_map = new HashMap<>();
    /**
     * True once a title has been passed to the title listener. It is cleared in onPageStarted, but
     * only while a title listener is set.
     */
    private boolean isOnReceivedTitle = false;
    /**
     * Read by LfWebChromeClient.onJsAlert to decide whether alerts are shown.
     */
    private boolean isPaused = false;


    public LfWebView(Context context) {
        super(context);
        initView2(context, null);
    }

    public LfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView2(context, attrs);
    }

    public LfWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView2(context, attrs);
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        isPaused = false;
        super.onResume();
    }

    /**
     * Called by every constructor right after super, so the settings apply before any page can
     * load.
     */
    public void initView2(Context context, AttributeSet attrs) {
        WebSettings webSettings = this.getSettings();
        configureSettings(webSettings);
    }

    public void configureSettings(WebSettings settings) {
        // A scale of 0 leaves the initial zoom to the engine's default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        requestFocusFromTouch();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(true);
        // The same private "database" directory under the app's data holds the database,
        // geolocation and app cache files.
        String dbPath = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dbPath);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dbPath);
        settings.setDomStorageEnabled(true);
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        settings.setAppCacheMaxSize(100 * 1024 * 1024);
        settings.setAppCachePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        // Mixed content mode exists only from API 21, and its value is taken from the framework
        // WebSettings constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener onReceivedTitleListener) {
        this.onReceivedTitleListener = onReceivedTitleListener;
    }

    public void setWebloadListener(IWebloadListener webloadListener) {
        this.webloadListener = webloadListener;
    }

    /**
     * These static helpers are the entry points the nested client classes use to reach the private
     * handlers.
     */
    public static void dispatchReceivedTitle(LfWebView webView, String title) {
        webView.onReceivedTitle(title);
    }

    public static void dispatchPageStarted(LfWebView view, String url) {
        view.onPageStarted(url);
    }

    public static void dispatchPageFinished(LfWebView view, String url) {
        view.onPageFinished(url);
    }

    public static void dispatchProgressChanged(LfWebView view, int newProgress) {
        view.onProgressChanged(newProgress);
    }

    public static boolean isViewPaused(LfWebView view) {
        return view.isPaused;
    }

    /**
     * Falls back to the title stored for this URL when the page produced none since it started.
     * For example, if "Home" was stored for page A and a later load of A reports no title,
     * finishing A replays "Home". URLs with no stored title send nothing.
     */
    private void onPageFinished(String url) {
        if (onReceivedTitleListener != null && !isOnReceivedTitle) {
            if (title_map.containsKey(url)) {
                String title = title_map.get(url);
                onReceivedTitleListener.onReceivedTitle(title);
                isOnReceivedTitle = true;
            }
        }
        if (webloadListener != null) {
            // A progress of -1 marks the end of loading without a percentage.
            webloadListener.onLoading(false, -1);
        }
    }

    /**
     * Clearing the flag lets the next onPageFinished replay a stored title if this load reports
     * none.
     */
    private void onPageStarted(String url) {
        if (onReceivedTitleListener != null) {
            isOnReceivedTitle = false;
        }
        if (webloadListener != null) {
            webloadListener.onLoading(true, 0);
        }
    }

    private void onProgressChanged(int progress) {
        if (webloadListener != null) {
            // Loading stays true below 100, so 60 gives (true, 60) and 100 gives (false, 100).
            webloadListener.onLoading(progress < 100, progress);
        }
    }

    private void onReceivedTitle(String title) {
        if (onReceivedTitleListener != null) {
            // The title is keyed by the view's current URL, not by a URL from the callback.
            // Nothing is reported while that URL is empty.
            String url = getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Empty titles, and titles equal to the URL text, are neither reported nor stored.
                if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, url)) {
                    onReceivedTitleListener.onReceivedTitle(title);
                    title_map.put(url, title);
                    isOnReceivedTitle = true;
                }
            }
        }
    }

    public interface OnReceivedTitleListener {
        void onReceivedTitle(String title);
    }

    public interface UrlIntercepter {
        boolean doIntercept(FragmentActivity activity, String url);

        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface IWebloadListener {
        void onLoading(boolean isLoading, int progress);
    }

    public static class LfWebViewClient extends WebViewClientEx {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Forwarding happens before the base class runs, so listeners hear of the load first.
            if (view instanceof LfWebView) {
                LfWebView.dispatchPageStarted((LfWebView) view, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view instanceof LfWebView) {
                LfWebView.dispatchPageFinished((LfWebView) view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public final void onInjectJavascriptInterfaces(WebViewEx view) {
            view.injectJavascriptInterfaces();
        }
    }

    public static class LfWebChromeClient extends WebChromeClientEx {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The base class runs first here, unlike the page callbacks in LfWebViewClient.
            super.onProgressChanged(view, newProgress);
            if (view instanceof LfWebView) {
                LfWebView.dispatchProgressChanged((LfWebView) view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (webView instanceof LfWebView) {
                LfWebView.dispatchReceivedTitle((LfWebView) webView, title);
            }
        }

        @Override
        public final void onInjectJavascriptInterfaces(WebViewEx view) {
            view.injectJavascriptInterfaces();
        }

        @Override
        public final boolean handleJsPrompt(WebViewEx view, String url, String message, String defaultValue, JsPromptResult result) {
            return view.handleJsInterface(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are dismissed while the view is paused
            if (view instanceof LfWebView) {
                // While paused, the alert is cancelled and true is returned, so no dialog is shown
                // and the page's alert call returns.
                if (LfWebView.isViewPaused((LfWebView) view)) {
                    result.cancel();
                    return true;
                }
            }
            return super.onJsAlert(view, url, message, result);
        }
    }
}
