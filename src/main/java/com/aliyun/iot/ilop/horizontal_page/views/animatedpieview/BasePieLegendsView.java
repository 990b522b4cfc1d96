package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview;

import android.content.Context;
import android.widget.FrameLayout;

import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.IPieInfo;

/**
 * The legend of one slice; it is bound to its slice before the pie is drawn.
 */
public abstract class BasePieLegendsView<T extends IPieInfo> extends FrameLayout {

    public BasePieLegendsView(Context context) {
        super(context);
    }

    public abstract void onPieDrawStart(T info);
}
