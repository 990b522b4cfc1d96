/*
 * Builds one TextView per title in a horizontal row and keeps mCurrentTab as the selected index.
 * updateTabs colours that tab and marks it selected, and onDraw paints a 16 by 3 dp bar centred
 * under it at the bottom edge. A tap on another tab selects it, tells the owning layout through
 * TabSelectCallback, and then tells the OnTabSelectListener. A tap on the selected tab only
 * reports onTabReselect. setCurrentTab changes the selection silently, without either listener.
 */
package com.tortelin.mylibrary.view.flycotablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener;

/**
 * The row of tabs the tab layouts share: equal-width titles, the selected one coloured and
 * underlined; a tap selects a tab (or reports a reselect) to the listener.
 */
class TabStrip extends LinearLayout {
    static final int COLOR_SELECTED = Color.parseColor("#FF4178F5");
    static final int COLOR_NORMAL = Color.parseColor("#FF666666");

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentTab = 0;
    private OnTabSelectListener mListener;
    private TabSelectCallback mCallback;

    interface TabSelectCallback {
        void onSelected(int position);
    }

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the indicator bar needs it.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    int dp(float value) {
        // Converts dp to pixels: at density 3, dp(12) is 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void setTitles(CharSequence[] titles, boolean fill) {
        // Discards the old tabs and their click handlers before the new ones are built.
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i] == null ? "" : titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            // Final copy of the index for the click handler.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (mCallback != null) {
                            mCallback.onSelected(position);
                        }
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    }
                }
            });
            // With fill, width 0 and weight 1 split the row equally. Otherwise each tab is as wide
            // as its title plus padding.
            LayoutParams lp = fill ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
        }
        // Keeps the selection valid when the new titles are fewer than before. With zero titles it
        // becomes 0 with no child, and onDraw then draws nothing.
        if (mCurrentTab >= getChildCount()) {
            mCurrentTab = 0;
        }
        updateTabs();
    }

    int getCurrentTab() {
        return mCurrentTab;
    }

    void setCurrentTab(int position) {
        // Out-of-range positions are ignored, so mCurrentTab never points past the tabs through
        // this path.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        mCurrentTab = position;
        updateTabs();
    }

    void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    void setCallback(TabSelectCallback callback) {
        mCallback = callback;
    }

    TextView getTab(int position) {
        // The cast holds because setTitles adds only TextViews. Out-of-range positions yield null.
        return (TextView) getChildAt(position);
    }

    void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = getTab(i);
            tab.setTextColor(i == mCurrentTab ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(i == mCurrentTab);
        }
        // Redraws so the indicator moves under the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        // No child exists at that index, for example when there are no tabs, so no bar is drawn.
        if (tab == null) {
            return;
        }
        int width = dp(16);
        int height = dp(3);
        // For a tab at left 200 px that is 120 px wide, the centre is 260 px. At density 2 the 32
        // px bar spans 244 to 276 px.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        canvas.drawRect(center - width / 2f, getHeight() - height, center + width / 2f, getHeight(), mIndicatorPaint);
    }
}
