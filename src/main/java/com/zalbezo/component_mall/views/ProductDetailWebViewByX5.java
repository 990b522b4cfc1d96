/*
 * Shows product description HTML like ProductDetailWebView, but built on LfWebView. Wrapping,
 * loading, measuring and touch handling are the same. Settings are applied in configureSettings,
 * and initView does nothing beyond its edit-mode check.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tortelin.mylibrary.util.UserAgentUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

public class ProductDetailWebViewByX5 extends LfWebView {
    public ProductDetailWebViewByX5(Context context) {
        super(context);
        initView();
    }

    public ProductDetailWebViewByX5(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ProductDetailWebViewByX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Same wrapper as ProductDetailWebView.getFullHtml: null or empty gives null, and userScalable
     * decides whether the user may zoom.
     */
    public static String getFullHtml(String htmlContent, boolean userScalable) {
        if (TextUtils.isEmpty(htmlContent)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<head>");
        builder.append("<style type=\"text/css\">");
        // No body margin. Images are full width with auto height and floated left, and videos fill
        // the width.
        builder.append("body {margin: 0px} img {width:100% !important;height:auto !important;float:left;} video{width:100%}");
        builder.append("</style>");
        builder.append("</head>");
        // The line break falls between head and body, and the viewport meta tag goes inside the
        // body.
        builder.append("<br/>");
        builder.append("<body>");
        builder.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,");
        if (userScalable) {
            builder.append("user-scalable=yes\" />");
        } else {
            builder.append("minimum-scale=1,maximum-scale=1,user-scalable=no\" />");
        }
        builder.append(htmlContent.trim());
        builder.append("</body>");
        builder.append("</html>");
        return builder.toString();
    }

    private void initView() {
        if (isInEditMode()) {
            return;
        }
    }

    public void loadClippedHtml(String html, boolean canUserScale) {
        // Empty input loads nothing. Otherwise the fragment is wrapped with userScalable false.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        try {
            html = getFullHtml(html, false);
            // Relative links in the fragment resolve against the given base URL. No history URL is
            // set.
            loadDataWithBaseURL("http://www", html, "text/html", "utf-8", null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * 重写此方法，可以根据 WebView 内部内容自适应高度（就是不要滚动条）
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the view expand to its content instead of scrolling
        // itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Parents are told not to intercept, and super is skipped, so the event is left
        // unconsumed.
        this.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Each callback passes through to the default behaviour.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


    @Override
    public void configureSettings(WebSettings settings) {
        // Appends the base user agent from UserAgentUtil after the engine's default string,
        // separated by a space, so the default is kept.
        settings.setUserAgentString(settings.getUserAgentString()+ " "+ UserAgentUtil.getBaseUserAgent(getContext(),""));
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Media may start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // DOM storage and database access are on for pages that keep data locally.
        settings.setDatabaseEnabled(true);
        // All values here are set before the call is handed to super.configureSettings.
        super.configureSettings(settings);
    }

    /**
     * Description text always loads as a non-scalable page.
     */
    public void setData(String desc) {
        loadClippedHtml(desc, false);
    }


}
