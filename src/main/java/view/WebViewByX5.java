/*
 * Wraps an HTML fragment in a full page and shows it in a web view that measures to its whole
 * content height, so it can sit inside a scrolling parent. setData and loadClippedHtml build the
 * page through getFullHtml and load it from a string. configureSettings adjusts the web settings
 * before passing them to the base class. onTouchEvent keeps ancestors from intercepting touch
 * gestures.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tortelin.mylibrary.util.UserAgentUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

public class WebViewByX5 extends LfWebView {

    public WebViewByX5(Context context) {
        super(context);
        initView();
    }

    public WebViewByX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewByX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns null for a null or empty body. The style rule stretches images and videos to the
     * page width, and a line break is emitted between head and body. The viewport meta tag sits
     * inside body: when isError is true it allows pinch scaling, otherwise it fixes the scale at
     * 1. The body is trimmed before it is inserted.
     */
    public static String getFullHtml(String htmlBody, boolean isError) {
        if (TextUtils.isEmpty(htmlBody)) {
            return null;
        }
        final StringBuilder sbHtml = new StringBuilder();
        sbHtml.append("<html>")
                .append(
                        "<head><style type=\"text/css\">body {margin: 0px} img {width:100% !important;height:auto !important;float:left;} video{width:100%} </style></head>")
                .append("<br/>")
                .append("<body>").append(
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,"
                        + (isError ? "user-scalable=yes\" />" : "minimum-scale=1,maximum-scale=1,user-scalable=no\" />"))
                .append(htmlBody.trim())
                .append("</body></html>");
        return sbHtml.toString();
    }

    private void initView() {
        if (!isInEditMode()) {
        }
    }

    public void setData(String htmlBody) {
        loadClippedHtml(htmlBody, false);
    }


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

    /**
     * Null or empty input returns early, so the current page stays on screen. The page is always
     * built with isError false, which locks the scale at 1.
     */
    public void loadClippedHtml(String htmlBody, boolean touch) {
        if (TextUtils.isEmpty(htmlBody)) {
            return;
        }
        try {
            String data = getFullHtml(htmlBody, false);
            // Loading from a string with a base URL lets relative references in the fragment
            // resolve against that URL. The null history URL means no separate history entry URL
            // is given.
            loadDataWithBaseURL("http://www", data, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An AT_MOST spec with a huge bound lets the view report its full content height instead of a
     * parent's limit. The bound is shifted right by 2 because MeasureSpec keeps the mode in the
     * top two bits of the int.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /** 更改高度的测量模式 */
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Asking ancestors not to intercept stops a scrolling parent from taking over the gesture.
     * Returning false reports the event as not consumed by this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //阻止父布局拦截触摸事件
        requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void configureSettings(WebSettings settings) {
        // The base user agent is appended to the default one with a space between them, rather
        // than replacing it.
        String userAgent = settings.getUserAgentString();
        String baseUserAgent = UserAgentUtil.getBaseUserAgent(getContext(),"");
        settings.setUserAgentString(userAgent + " " + baseUserAgent);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        // Built-in pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultFontSize(46);
        // Text that page CSS sizes below 40 is raised to this floor, and unstyled text defaults to
        // 46.
        settings.setMinimumFontSize(40);
        // The base implementation runs after all of the changes above.
        super.configureSettings(settings);
    }
}
