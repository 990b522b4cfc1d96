/*
 * WebView subclass that acts as a nested-scrolling child: its own touch listener feeds vertical
 * drags to a NestedScrollingChildHelper, so a scrolling parent can take part of each move before
 * and after the page scrolls. initView2 creates the helper, enables nested scrolling and registers
 * the listener. configureSettings appends an app user-agent part and sets display, storage and
 * zoom options before the base settings run. In development builds it enables content debugging
 * and draws a label naming the active engine core.
 */
package com.tortelin.mylibrary.web.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.UserAgentUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

import java.util.HashMap;
import java.util.Map;

public final class BizWebView extends LfWebView implements NestedScrollingChild, View.OnTouchListener {

    /**
     * Created in initView2; every nested-scroll override delegates to it, so initView2 must have
     * run before any of them is called.
     */
    private NestedScrollingChildHelper mChildHelper;
    //需要手动控制滚动偏移量时使用
    private final int[] mScrollOffset = new int[2];
    /**
     * Y of the previous touch event, adjusted by how far a parent moved this view; each move's
     * delta is computed from it.
     */
    private int mLastMotionY;
    //控制嵌套滚动
    private final int[] mScrollConsumed = new int[2];
    // 嵌套滚动累计的纵向偏移
    private int mNestedYOffset;
    // 滚动之后回调
    private OnScrollChangedCallback mOnScrollChangedCallback;
    // 横向滚动超出屏幕边界
    private boolean isHorizontalOverScroll = false;

    public BizWebView(Context context) {
        super(context);
    }

    public BizWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void destroy() {
        ViewParent parent = this.getParent();
        // removeView detaches only this view from the parent before the engine is destroyed.
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        super.destroy();
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // In development builds the child draws normally, then a green label is painted at (10,
        // 50) on top; save and restore leave the canvas state as it was for later drawing.
        if (App.isDevelopment()) {
            boolean b = super.drawChild(canvas, child, drawingTime);
            canvas.save();
            // Draw webview type
            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setTextSize(22);
            paint.setAntiAlias(true);
            if (this.getX5WebViewExtension() != null) {
                canvas.drawText("X5 Core", 10, 50, paint);
            } else {
                canvas.drawText("Sys Core", 10, 50, paint);
            }
            canvas.restore();
            return b;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void loadUrl(String url, Map<String, String> header) {
        // A null header map goes to the one-argument base loadUrl, so loadUrl(String) ends up here
        // without headers.
        if (header == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, header);
        }
    }

    public void loadUrl(String file, String address, Map<String, String> header) {
        String url = "file://" + file + address;
        loadUrl(url, header);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        //通过滚动偏移量判h5是否滚动
        boolean returnValue = false;
        // event is a copy; in the move branch it receives the nested-scroll offsets and is the one
        // passed on, while ev itself only gets the accumulated offset.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedYOffset = 0;
        }
        int y = (int) ev.getY();
        // Shifts the original event by the total distance the parent has moved this view during
        // the gesture; y was read before this shift.
        ev.offsetLocation(0, mNestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, negative when it moves down.
                int deltaY = mLastMotionY - y;
                // The parent gets first claim on the move: what it consumed is taken off deltaY,
                // and its movement of this view is added to the offsets.
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                final int scrollY = getScrollY();
                // Subtracting the parent's shift keeps the next delta relative to where the view
                // now sits.
                mLastMotionY = y - mScrollOffset[1];
                // Only downward finger moves are offered to the parent afterwards, for the part
                // the page cannot scroll past its top: scrollY 30 and deltaY -50 give newScrollY
                // 0, dyConsumed -30 and dyUnconsumed -20 for the parent.
                if (deltaY < 0) {
                    final int oldY = scrollY;
                    final int newScrollY = Math.max(0, oldY + deltaY);
                    final int dyConsumed = newScrollY - oldY;
                    final int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, mScrollOffset)) {
                        mLastMotionY -= mScrollOffset[1];
                        event.offsetLocation(0, mScrollOffset[1]);
                        mNestedYOffset += mScrollOffset[1];
                    }
                }
                returnValue = super.onTouchEvent(event);
                event.recycle();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A second finger, a cancel or a lift ends the nested scroll with the parent
                // before the page handles the event.
                stopNestedScroll();
                returnValue = super.onTouchEvent(ev);
                break;
            default:
                break;
        }
        return returnValue;
    }

    /**
     * 基础设置
     */
    @Override
    public void initView2(Context context, AttributeSet attrs) {
        super.initView2(context, attrs);
        if (App.isDevelopment()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // The helper must exist before setNestedScrollingEnabled, which delegates to it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        // Registering itself as touch listener routes touches through onTouch, which calls
        // super.onTouchEvent for the actions it handles.
        setOnTouchListener(this);
    }

    @Override
    public void configureSettings(WebSettings webSettings) {
        String ua = webSettings.getUserAgentString();
        // Keeps the engine's default user agent and appends the app's base user agent after a
        // space.
        webSettings.setUserAgentString(ua + " " + UserAgentUtil.getBaseUserAgent(getContext(), ""));
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(1);
        }
        super.configureSettings(webSettings);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public void loadUrl(String url) {
        // The cast selects the (String, Map) overload, which with null calls the base one-argument
        // loadUrl.
        loadUrl(url, (Map<String, String>) null);
    }

    public void loadUrl(String url, boolean useReferer) {
        Map<String, String> headers = new HashMap<>();
        // The referer header is the current page URL, read from getUrl before the new load; it is
        // sent only when useReferer is true.
        headers.put("referer", getUrl());
        if (useReferer) {
            loadUrl(url, headers);
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * Receives every scroll change after the base handling, with the new and old left and top
     * values.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
