/*
 * A Tangram cell view that draws a full-width horizontal divider line and differs from
 * GrayLineViewBlackCell only in using the color_eaeaea resource. Each constructor runs the
 * matching View constructor, then sets that background color and gives the view MATCH_PARENT width
 * and a height taken from SizeUtils.dp2px(1f). The ITangramViewLifeCycle callbacks are empty, so
 * the cell reads no data from its BaseCell and keeps its construction-time look through every bind
 * and unbind.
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

public final class GrayLineViewCell extends View implements ITangramViewLifeCycle {

    public GrayLineViewCell(@Nullable Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
        // These params only set the starting size; a parent that adds the view with its own
        // LayoutParams replaces them, so the final size then comes from the parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        setLayoutParams(layoutParams);
    }

    public GrayLineViewCell(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        setLayoutParams(layoutParams);
    }

    public GrayLineViewCell(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        setLayoutParams(layoutParams);
    }

    public GrayLineViewCell(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        setLayoutParams(layoutParams);
    }


    /**
     * Nothing is read from baseCell here or in the two bind callbacks, so a null baseCell is
     * accepted and binding never changes the line.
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
