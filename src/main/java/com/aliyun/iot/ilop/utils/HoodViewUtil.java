package com.aliyun.iot.ilop.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * The hood controls of the E5 page: those of DevHoodViewUtil, plus the stop button shown as on.
 */
public class HoodViewUtil extends DevHoodViewUtil {

    public static void turnOnStopSpeed(Context context, TextView slow, TextView middle, TextView fast, TextView stop) {
        show(context, slow, middle, fast, stop, stop);
    }
}
