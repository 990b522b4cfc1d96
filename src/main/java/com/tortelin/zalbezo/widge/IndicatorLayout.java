/*
 * Horizontal row of page indicator dots in which one wider blue bar marks the selected position
 * among small gray dots. setCount builds count-1 gray dots, and selectIndex rebuilds the row by
 * placing the blue bar among them, so setCount must come first.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.util.DensityUtil;

import java.util.ArrayList;

public class IndicatorLayout extends LinearLayout {

    private View selectView;
    private int count;
    private ArrayList<View> imageViews=new ArrayList<View>();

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
        selectView.setBackgroundResource(R.drawable.bg_radius_blue);
    }

    public void selectIndex(int index) {
        // Out-of-range indexes are ignored; before setCount, count is 0, so every call returns
        // here.
        if (index >= count) {
            return;
        }
        removeAllViews();
        // The blue view is inserted only for the rebuild and removed afterwards, so the list keeps
        // holding count-1 gray dots. With count 4 and index 1 the row reads gray, blue, gray,
        // gray.
        imageViews.add(index,selectView);
        for (View item:imageViews
             ) {
            addView(item);
        }
        imageViews.remove(index);
    }

    public void setCount(int count) {
        this.count = count;
        imageViews.clear();
        for (int i = 0; i < count-1; i++) {
            View item = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(3), DensityUtil.dip2px(3));
            layoutParams.leftMargin = DensityUtil.dip2px(5);
            item.setLayoutParams(layoutParams);
            item.setBackgroundResource(R.drawable.bg_radius_gray);
            imageViews.add(item);
        }
    }

}
