package com.torsavio.component_explore.utils;

import android.graphics.Paint;

public class PaintUtils {
    public static int getTheTextNeedWidth(Paint p, String str) {
        float fSum = 0;
        int len = str.length();
        float[] widths = new float[len];
        p.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            // The running sum is kept as a float and truncated once: widths 2.6 and 2.6 give 5, not 4.
            fSum += widths[j];
        }
        return (int) fSum;
    }
}
