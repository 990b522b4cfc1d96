package com.torsavio.component_explore.utils;

import android.graphics.Paint;

public class PaintUtils {
    public static int getTheTextNeedWidth(Paint p, String str) {
        int iRet = 0;
        int len = str.length();
        float[] widths = new float[len];
        p.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            // The running sum is truncated each step: widths 2.6 and 2.6 give 4, not 5.
            iRet = (int) (iRet + widths[j]);
        }
        return iRet;
    }
}
