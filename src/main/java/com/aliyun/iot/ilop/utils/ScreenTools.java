package com.aliyun.iot.ilop.utils;

import android.content.res.Resources;

/** Screen sizes. */
public class ScreenTools {

    public static int convertDp2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
