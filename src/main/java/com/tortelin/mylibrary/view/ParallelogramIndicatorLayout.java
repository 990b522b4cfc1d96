/*
 * Indicator strip of 18dp by 2dp bars with 3dp gaps, where a blue bar marks the selected page
 * among white ones. setCount prepares count minus one white bars. selectIndex lays the row out
 * again with the single blue view inserted at the chosen index, so setCount has to come first, and
 * nothing is shown before the first selectIndex.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.util.DensityUtil;

import java.util.ArrayList;

public class ParallelogramIndicatorLayout extends LinearLayout {

    private int count;

    /**
     * The one blue bar, reused and moved on each selectIndex.
     */
    private View selectView;

    /**
     * White bars only; the blue view is added for the rebuild and removed again afterwards.
     */
    private ArrayList<View> imageViews = new ArrayList<>();

    public ParallelogramIndicatorLayout(Context context) {
        super(context);
        init();
    }

    public ParallelogramIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallelogramIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        selectView = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(18), DensityUtil.dip2px(2));
        layoutParams.leftMargin = DensityUtil.dip2px(3);
        selectView.setLayoutParams(layoutParams);
        selectView.setBackgroundResource(R.drawable.icon_indicator_item_blue_rect);
    }

    /**
     * Ignores positions at or beyond count. With count 3 there are two white bars; selectIndex(0)
     * lays out blue, white, white, then removes the blue view from the list so later calls start
     * from the same two bars.
     */
    public void selectIndex(int position) {
        if (position >= count) {
            return;
        }
        removeAllViews();
        imageViews.add(position, selectView);
        for (View imageView : imageViews) {
            addView(imageView);
        }
        imageViews.remove(position);
    }

    /**
     * Rebuilds only the list, not the visible row. A count of 0 or 1 produces no white bars,
     * leaving just the blue one after selectIndex(0).
     */
    public void setCount(int count) {
        this.count = count;
        imageViews.clear();
        for (int i = 0; i < count - 1; i++) {
            View view = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(18), DensityUtil.dip2px(2));
            layoutParams.leftMargin = DensityUtil.dip2px(3);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.icon_indicator_item_white_rect);
            imageViews.add(view);
        }
    }
}
