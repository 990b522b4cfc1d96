package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.callback;

import android.view.ViewGroup;

import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.BasePieLegendsView;
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.IPieInfo;

/**
 * Makes the legend view of each slice, and says where it goes in the legends container: true at
 * the front, false at the end.
 */
public interface OnPieLegendBindListener<BV extends BasePieLegendsView> {
    BV onCreateLegendView(int position, IPieInfo info);

    boolean onAddView(ViewGroup parent, BV legendView);
}
