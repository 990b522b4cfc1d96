/*
 * Builds a SpannableString of a value followed by a temperature unit, giving the value and the
 * unit separate absolute text sizes in dp.
 */
package com.aliyun.iot.ilop.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class SpanStringUtil {

    /**
     * 拼接温度单位，并且调整字体大小
     * @param value
     * @param sizeUnit
     * @param size
     * @return
     */
    public static SpannableString camelString(String value, int sizeUnit, int size) {
        // For value "25" the text is "25℃": the value span covers indexes 0 to 2 at size dp, and
        // the unit span covers 2 to 3 at sizeUnit dp.
        SpannableString spanString = new SpannableString(value + "℃");
        int valueLength = value.length();
        int spanLength = spanString.length();
        // The true flag makes the size read as dp, so it scales with screen density.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(size, true);
        spanString.setSpan(sizeSpan1, 0, valueLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(sizeUnit, true);
        spanString.setSpan(sizeSpan2, valueLength, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 拼接温度单位，并且调整字体大小
     * @param value
     * @param tempUnit
     * @param sizeUnit
     * @param size
     * @return
     */
    public static SpannableString camelString(String value, String tempUnit, int sizeUnit, int size) {
        // Same layout as the fixed-unit overload, but the unit span covers all of tempUnit,
        // whatever its length; for "25" plus "%" the spans are 0 to 2 and 2 to 3.
        SpannableString spanString = new SpannableString(value +tempUnit);
        int valueLength = value.length();
        int spanLength = spanString.length();
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(size, true);
        spanString.setSpan(sizeSpan1, 0, valueLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(sizeUnit, true);
        spanString.setSpan(sizeSpan2, valueLength, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
