package com.tortelin.zalbezo.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the certification form (it shows the captcha image page); a view laid over it takes the taps that
 * reload it.
 */
public class ClickIWebview extends WebView {
    public ClickIWebview(Context context) {
        super(context);
    }

    public ClickIWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickIWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
