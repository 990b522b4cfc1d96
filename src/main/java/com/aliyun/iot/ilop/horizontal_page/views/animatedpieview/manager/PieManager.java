package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.manager;

import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.AnimatedPieViewConfig;
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.IPieInfo;
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.utils.DegreeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the slices of a config into angles: each slice gets its share of 360 degrees by weight,
 * one after the other from the start angle.
 */
public class PieManager {

    public static class Slice {
        public final IPieInfo info;
        public final float startAngle;
        public final float sweepAngle;

        Slice(IPieInfo info, float startAngle, float sweepAngle) {
            this.info = info;
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }

        /** The middle of the slice, in 0..360. */
        public float middleAngle() {
            return DegreeUtil.limitDegreeInTo360(startAngle + sweepAngle / 2f);
        }
    }

    private final List<Slice> slices = new ArrayList<>();

    public void prepare(AnimatedPieViewConfig config) {
        slices.clear();
        if (config == null) {
            return;
        }
        double total = 0;
        for (IPieInfo info : config.getDatas()) {
            total += Math.max(0, info.getValue());
        }
        if (total <= 0) {
            return;
        }
        float angle = config.getStartAngle();
        for (IPieInfo info : config.getDatas()) {
            float sweep = (float) (Math.max(0, info.getValue()) / total * 360.0);
            slices.add(new Slice(info, angle, sweep));
            angle += sweep;
        }
    }

    public List<Slice> getSlices() {
        return slices;
    }
}
