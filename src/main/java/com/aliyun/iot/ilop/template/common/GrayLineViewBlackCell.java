/*
 * A Tangram cell view that draws a full-width horizontal divider line. Each of the four
 * constructors first runs the matching View constructor. It then paints the whole view with the
 * color_1D1F27 resource and gives it MATCH_PARENT width and a height taken from
 * SizeUtils.dp2px(1f). The ITangramViewLifeCycle callbacks are empty, so Tangram can create, bind
 * and unbind the cell without it reading any data from the BaseCell, and its look is fixed once it
 * is constructed.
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

public final class GrayLineViewBlackCell extends View implements ITangramViewLifeCycle {

    public GrayLineViewBlackCell(@Nullable Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_1D1F27));
        // These params only set the starting size; a parent that adds the view with its own
        // LayoutParams replaces them, and then width and height come from the parent instead.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        setLayoutParams(layoutParams);
    }

    public GrayLineViewBlackCell(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.color_1D1F27));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        setLayoutParams(layoutParams);
    }

    public GrayLineViewBlackCell(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.color_1D1F27));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        setLayoutParams(layoutParams);
    }

    public GrayLineViewBlackCell(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundColor(getResources().getColor(R.color.color_1D1F27));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        setLayoutParams(layoutParams);
    }


    /**
     * Nothing is read from baseCell here or in the two bind callbacks below, so a null baseCell is
     * accepted and binding never changes color or size.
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
