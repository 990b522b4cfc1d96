/*
 * Contract a pie chart view implements so other code can reach its Context, PieManager, config and
 * the underlying View, and request invalidation.
 */
package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview;

import android.content.Context;
import android.view.View;

import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.manager.PieManager;

public interface IPieView {

    Context getViewContext();

    PieManager getManager();

    View getPieView();

    AnimatedPieViewConfig getConfig();

    void onCallInvalidate();
}
