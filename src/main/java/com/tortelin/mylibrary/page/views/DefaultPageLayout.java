/*
 * Builds an empty or error page by inflating its layout into this vertical, centred LinearLayout
 * and exposing the parts as public fields. Most setters return this so calls can be chained, for
 * example setPictureResource(id).setTip(text).hideSubTip(). The embedded SmartRefreshLayout starts
 * with pull-to-refresh and load-more both off. A page turns refresh on with setEnableRefresh,
 * supplies setRefreshListener and calls finishRefresh when its reload ends. The getters read back
 * what the views currently hold.
 */
package com.tortelin.mylibrary.page.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelin.mylibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Default empty and error page: picture, tip, sub tip and an action button inside a
 * pull-to-refresh layout. The older twin of DefaultPageLayoutNew, on its own layout.
 */
public class DefaultPageLayout extends LinearLayout {
    public SmartRefreshLayout mSmartRefresh;
    public LinearLayout mLlLayout;
    public ImageView mPictureImageView;
    public TextView mTipTextView;
    public TextView mSubTipTextView;
    public Button mActionButton;

    public DefaultPageLayout(Context context) {
        super(context);
        init(context);
    }

    public DefaultPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable, so touches on the placeholder are consumed here instead of reaching views
        // underneath it.
        setClickable(true);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.base_layout_default_page, this, true);
        mLlLayout = findViewById(R.id.ll_layout);
        mActionButton = findViewById(R.id.btn_action);
        mSmartRefresh = findViewById(R.id.smart_refresh);
        // Load-more has no setter in this class, so it stays off. Refresh can be enabled later
        // through setEnableRefresh.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(false);
        mPictureImageView = findViewById(R.id.iv_default_page_picture);
        mTipTextView = findViewById(R.id.tv_default_page_tip);
        mSubTipTextView = findViewById(R.id.tv_default_page_sub_tip);
    }

    /**
     * Stops the refresh that the pull gesture started. Call it once the listener's reload is done.
     */
    public void finishRefresh() {
        mSmartRefresh.finishRefresh();
    }

    public DefaultPageLayout hideSubTip() {
        mSubTipTextView.setVisibility(GONE);
        return this;
    }

    public DefaultPageLayout hideTip() {
        mTipTextView.setVisibility(GONE);
        return this;
    }

    public DefaultPageLayout setActionButtonText(String text) {
        mActionButton.setText(text);
        return this;
    }

    public DefaultPageLayout setActionButtonVisibility(boolean isVisible) {
        mActionButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mSmartRefresh.setEnableRefresh(enableRefresh);
    }

    public DefaultPageLayout setOnActionButtonBg(Drawable drawable) {
        mActionButton.setBackground(drawable);
        return this;
    }

    public DefaultPageLayout setOnActionButtonClickListener(View.OnClickListener onClickListener) {
        mActionButton.setOnClickListener(onClickListener);
        return this;
    }

    public DefaultPageLayout setOnActionButtonTextColor(int color) {
        mActionButton.setTextColor(color);
        return this;
    }

    /**
     * Replaces all padding of the inner layout, so left, top and right become 0.
     */
    public void setPaddingBottom(int paddingBottom) {
        mLlLayout.setPadding(0, 0, 0, paddingBottom);
    }

    public DefaultPageLayout setPictureResource(int resId) {
        // Kept in a field because the ImageView cannot report which resource it is showing.
        mPictureResId = resId;
        mPictureImageView.setImageResource(resId);
        return this;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mSmartRefresh.setOnRefreshListener(listener);
    }

    /**
     * Setting text also makes the view visible, which undoes hideSubTip. setTip does the same for
     * hideTip.
     */
    public DefaultPageLayout setSubTip(String tip) {
        mSubTipTextView.setText(tip);
        mSubTipTextView.setVisibility(VISIBLE);
        return this;
    }

    public DefaultPageLayout setTip(String tip) {
        mTipTextView.setText(tip);
        mTipTextView.setVisibility(VISIBLE);
        return this;
    }

    /** The resource id last given to setPictureResource, 0 before any. */
    private int mPictureResId;

    public int getPictureResource() {
        return mPictureResId;
    }

    /**
     * The view's text is returned as a String, and null only if the view returns null.
     */
    public String getTip() {
        CharSequence t = mTipTextView.getText();
        return t == null ? null : t.toString();
    }

    public String getSubTip() {
        CharSequence t = mSubTipTextView.getText();
        return t == null ? null : t.toString();
    }

    public String getActionButtonText() {
        CharSequence t = mActionButton.getText();
        return t == null ? null : t.toString();
    }

    /**
     * True only for VISIBLE. INVISIBLE and GONE both count as hidden.
     */
    public boolean isActionButtonVisible() {
        return mActionButton.getVisibility() == View.VISIBLE;
    }
}
