/*
 * A Tangram cell view that draws a vertical divider line in the color_eaeaea resource. It mirrors
 * GrayLineViewCell with the two sizes swapped: width is taken from SizeUtils.dp2px(1f) and height
 * is MATCH_PARENT, so the line spans the full height of its parent. Every constructor runs the
 * matching View constructor before setting color and size. The ITangramViewLifeCycle callbacks are
 * empty, so no BaseCell data ever changes the line after construction.
 */
package com.aliyun.iot.ilop.template.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.ilop.R;
import com.renlano.huofen.util.SizeUtils;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;

import org.jetbrains.annotations.Nullable;

public final class GrayVerticalLineViewCell extends View implements ITangramViewLifeCycle {

    public GrayVerticalLineViewCell(@Nullable Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
        // Width comes first in this constructor, which is what makes the line vertical; a parent
        // that adds the view with its own LayoutParams replaces these.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SizeUtils.dp2px(1f), ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    public GrayVerticalLineViewCell(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SizeUtils.dp2px(1f), ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    public GrayVerticalLineViewCell(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SizeUtils.dp2px(1f), ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    public GrayVerticalLineViewCell(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SizeUtils.dp2px(1f), ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }


    /**
     * Nothing is read from baseCell here or in the two bind callbacks, so a null baseCell is
     * accepted and the line stays as constructed.
     */
    @Override
    public void cellInited(@Nullable BaseCell baseCell) {

    }

    @Override
    public void postBindView(@Nullable BaseCell baseCell) {

    }

    @Override
    public void postUnBindView(@Nullable BaseCell baseCell) {

    }


}
