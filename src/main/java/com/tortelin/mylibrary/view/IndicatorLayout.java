/*
 * Row of page indicator dots in which one wider bar marks the selected page. setCount builds count
 * minus one grey 3x3dp dots. selectIndex rebuilds the row by inserting the shared selection view
 * at the chosen index, so setCount must run first, and the row stays empty until a selectIndex
 * call.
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

public class IndicatorLayout extends LinearLayout {

    private int count;

    /**
     * Shared bar, 10dp by 3dp, moved to the selected slot on every selectIndex.
     */
    private View selectView;

    /**
     * Holds only the unselected dots, count minus one of them; the selection view is inserted for
     * a moment while the row is built.
     */
    private ArrayList<View> imageViews = new ArrayList<>();

    public IndicatorLayout(Context context) {
        super(context);
        init();
    }

    public IndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        selectView = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(10), DensityUtil.dip2px(3));
        layoutParams.leftMargin = DensityUtil.dip2px(5);
        selectView.setLayoutParams(layoutParams);
        selectView.setBackgroundResource(R.drawable.base_bg_radius_primary_4dp);
    }

    /**
     * Positions at or past count are ignored. Example: count 4 gives three dots, so selectIndex(2)
     * adds dot, dot, bar, dot and then takes the bar back out of the list. The next call then
     * starts from the same three dots.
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
     * Only replaces the dot list; the views on screen stay until the next selectIndex. A count of
     * 0 or 1 leaves the list empty.
     */
    public void setCount(int count) {
        this.count = count;
        imageViews.clear();
        for (int i = 0; i < count - 1; i++) {
            View view = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(3), DensityUtil.dip2px(3));
            layoutParams.leftMargin = DensityUtil.dip2px(5);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.base_bg_radius_gray_4dp);
            imageViews.add(view);
        }
    }
}
