/*
 * Draws a horizontal row of small round dots in which one dot has the selected background.
 * setCount builds the unselected dots and must run before selectIndex, which redraws the row with
 * the single shared selected dot placed at the requested slot.
 */
package com.torsavio.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.util.DensityUtil;

import java.util.ArrayList;

/**
 * 通用的白色圆点指示器布局
 */
public class WhiteGrayIndicatorLayout extends LinearLayout {

    /**
     * Holds count-1 unselected dots; the selected view is inserted only while selectIndex adds the
     * views, then taken out again.
     */
    private ArrayList<View> imageViews = new ArrayList<>();
    private View selectView;
    private int count;

    public WhiteGrayIndicatorLayout(Context context) {
        super(context);
        init();
    }

    public WhiteGrayIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhiteGrayIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        // Created once and reused, so selectIndex only moves it to a new slot.
        selectView = new View(getContext());
        LinearLayout.LayoutParams sv = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(6), DensityUtil.dip2px(6));
        sv.leftMargin = DensityUtil.dip2px(7);
        selectView.setLayoutParams(sv);
        selectView.setBackgroundResource(R.drawable.base_bg_radius_white_4dp);
    }

    /**指定选中某个圆点
     * @param index 选中圆点的位置
     */
    public void selectIndex(int index) {
        // Before setCount, count is 0, so every index is ignored.
        if (index >= count) {
            return;
        }

        // Views must be detached first, because the selected view is added again and Android
        // rejects adding a view that already has a parent.
        removeAllViews();
        // Example: count 3 gives two gray dots; selectIndex(1) adds gray, white, gray, then
        // removes the white one from the list to restore two entries.
        imageViews.add(index,selectView);
        for (View view : imageViews) {
            addView(view);
        }
        imageViews.remove(index);
    }

    /**  设置 位置个数
     * @param count 圆点总数
     */
    public void setCount(int count) {
        this.count = count;
        imageViews.clear();
        // One dot fewer than count, because the selected view fills the last slot. Nothing is
        // drawn until selectIndex runs.
        for (int i = 0; i < count-1; i++) {
            View iv = new View(getContext());
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(6), DensityUtil.dip2px(6));
            ll.leftMargin = DensityUtil.dip2px(7);
            iv.setLayoutParams(ll);
            iv.setBackgroundResource(R.drawable.refactor_hxr_bg_cycle_radius_fff_20);
            imageViews.add(iv);
        }
    }

}
