/*
 * WebView that displays product description HTML fragments. initView applies all settings once and
 * is skipped in the layout editor. setData hands text to loadClippedHtml, which wraps it with
 * getFullHtml and loads it under a fixed base URL. onMeasure lets the view grow to its content
 * height, and onTouchEvent asks parents not to intercept touches while consuming nothing itself.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortelin.mylibrary.view.FixBugWebView;

public class ProductDetailWebView extends FixBugWebView {
    public ProductDetailWebView(Context context) {
        super(context);
        initView();
    }

    public ProductDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ProductDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Wraps a fragment in a page with no body margin, where images and videos fill the width. With
     * userScalable true the user may zoom; with false the scale is pinned to 1. Null or empty
     * input returns null, and the fragment is trimmed.
     */
    public static String getFullHtml(String htmlContent, boolean userScalable) {
        if (TextUtils.isEmpty(htmlContent)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<head>");
        builder.append("<style type=\"text/css\">");
        // No body margin. Images are stretched to full width with height scaled to match, and
        // !important overrides inline sizes. Images are floated left and videos fill the width.
        builder.append("body {margin: 0px} img {width:100% !important;height:auto !important;float:left;} video{width:100%}");
        builder.append("</style>");
        builder.append("</head>");
        // The line break sits between head and body, and the viewport meta tag is emitted inside
        // the body.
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
        // Returning early in edit mode keeps the layout preview from touching WebView settings.
        if (isInEditMode()) {
            return;
        }
        // A software layer turns off hardware acceleration for this view only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // A text zoom of 100 keeps page text at 100 percent whatever the system font scale is.
        settings.setTextZoom(100);
        settings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, while the next call hides the on-screen
        // zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        // A wide viewport together with overview mode makes the page honour its viewport meta tag
        // and zoom out to fit the width.
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollbarOverlay(false);
        // The mixed content setting exists only from API 21. ALWAYS_ALLOW lets https pages load
        // http resources.
        if(Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setWebViewZoomDensity(settings,getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * Maps screen density to the default zoom. 120 dpi gives CLOSE. 240, 320, 480 and 640 give
     * FAR. 160 and any unlisted value keep MEDIUM, so 213 dpi gets MEDIUM.
     */
    public static final void setWebViewZoomDensity(WebSettings settings, int dpi) {
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (dpi) {
            default:
                break;
            case 120:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                break;
            case 640:
            case 480:
            case 320:
            case 240:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(zoomDensity);
    }

    public void loadClippedHtml(String html, boolean canUserScale) {
        // Empty input loads nothing and the current page stays. Otherwise the fragment is wrapped
        // with userScalable false.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        try {
            html = getFullHtml(html, false);
            // Loading with a base URL means relative links in the fragment resolve against it. The
            // history URL is null.
            loadDataWithBaseURL("http://www", html, "text/html", "utf-8", null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * 重写此方法，可以根据 WebView 内部内容自适应高度（就是不要滚动条）
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a very large size that still fits the size bits of a
        // MeasureSpec. With AT_MOST the view takes its full content height instead of scrolling
        // inside itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks ancestors not to intercept this gesture. Returning false without calling super
        // means the WebView's own touch handling does not run.
        this.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Each callback simply passes through to the default chrome client behaviour.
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

    /**
     * Description text always loads as a non-scalable page.
     */
    public void setData(String desc) {
        loadClippedHtml(desc, false);
    }
}
