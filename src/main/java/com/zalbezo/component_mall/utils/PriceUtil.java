/*
 * Builds styled price and amount text for Android views, and formats or converts plain price
 * strings. Each span builder joins a prefix (a label, "¥", or both), the price and sometimes a
 * trailing label or unit into one SpannableString. It then attaches AbsoluteSizeSpans measured in
 * dip, and in some methods a ForegroundColorSpan over the whole text. Every span offset comes from
 * the lengths of those joined pieces. The camel variants also split the price at its first dot so
 * the integer digits can be sized apart from the fraction. The methods are static and share no
 * state.
 */
package com.zalbezo.component_mall.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.zalbezo.component_mall.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtil {
    /**
     * Whole-string pattern for an amount in fen, checked with String.matches in changeF2Y: an
     * optional minus sign followed by one or more digits.
     */
    public static final String CURRENCY_FEN_REGEX = "\\-?[0-9]+";

    /**
     * Puts "¥" in front at labelSize dip, sizes the rest at priceSize dip, then tints everything
     * with the color resource id passed as color; "12.5" becomes "¥12.5" with size spans 0..1 and
     * 1..5.
     */
    public static SpannableString priceString(String priceString, Context context, int labelSize, int priceSize, int color) {
        SpannableString span = new SpannableString("¥" + priceString);
        int end;
        int length = span.length();
        //添加 “¥”
        end = 1;
        AbsoluteSizeSpan labelSpan = new AbsoluteSizeSpan(labelSize, true);
        span.setSpan(labelSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //添加 金额部分
        AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(priceSize, true);
        span.setSpan(priceSpan, end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spylingSpan = new ForegroundColorSpan(context.getResources().getColor(color));
        span.setSpan(spylingSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Same as the variant above, but a caller-supplied label replaces "¥"; the label's length is
     * where the price size starts, so an empty label gives an empty label span.
     */
    public static SpannableString priceString(String priceString, Context context, int labelSize, int priceSize, int color, String label) {
        SpannableString span = new SpannableString(label + priceString);
        int length = span.length();
        int start = label.length();
        AbsoluteSizeSpan labelSpan = new AbsoluteSizeSpan(labelSize, true);
        span.setSpan(labelSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加 金额部分
        AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(priceSize, true);
        span.setSpan(priceSpan, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan spylingSpan = new ForegroundColorSpan(context.getResources().getColor(color));
        span.setSpan(spylingSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Label and integer digits use bigSize, while "¥" and the fraction use litterSize; label "ab"
     * with price "12.50" gives "ab¥12.50" with spans 0..2 big, 2..3 small, 3..5 big and 5..8
     * small.
     */
    public static SpannableString camelPriceString(String priceString, String label, int litterSize, int bigSize, Context context) {
        SpannableString span = new SpannableString(label + "¥" + priceString);
        //前面的label
        int labLen = label.length();
        //计算 Integer part 长度
        String[] strArr = priceString.split("\\.");
        int intLen;
        // split drops trailing empty strings, so only a price made of dots alone yields an empty
        // array, and then the whole price counts as the integer part.
        if (strArr.length == 0) {
            intLen = priceString.length();
        } else {
            intLen = strArr[0].length();
        }
        //最后一段
        int length = span.length();
        //添加 label部分
        AbsoluteSizeSpan labelSpan = new AbsoluteSizeSpan(bigSize, true);
        span.setSpan(labelSpan, 0, labLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加 “¥”
        AbsoluteSizeSpan label1Span = new AbsoluteSizeSpan(litterSize, true);
        span.setSpan(label1Span, labLen, labLen + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加 金额部分
        AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(bigSize, true);
        span.setSpan(priceSpan, labLen + 1, labLen + intLen + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The fraction span starts right after the integer digits, so the dot itself is sized
        // small too.
        if (intLen + 1 < length) {
            AbsoluteSizeSpan fractpricespan1 = new AbsoluteSizeSpan(litterSize, true);
            span.setSpan(fractpricespan1, labLen + intLen + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Works like the variant above with endLabel appended; the small fraction span runs to the end
     * of the text, so endLabel also gets litterSize, e.g. price "12" with endLabel "起" sizes "起"
     * small.
     */
    public static SpannableString camelPriceString(String priceString, String label, String endLabel, int litterSize, int bigSize, Context context) {
        SpannableString span = new SpannableString(label + "¥" + priceString + endLabel);
        int labLen = label.length();
        //计算 Integer part 长度
        String[] strArr = priceString.split("\\.");
        int intLen;
        if (strArr.length == 0) {
            intLen = priceString.length();
        } else {
            intLen = strArr[0].length();
        }
        //最后一段
        int length = span.length();
        // 添加label部分
        AbsoluteSizeSpan labelSpan = new AbsoluteSizeSpan(bigSize, true);
        span.setSpan(labelSpan, 0, labLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加 “¥”
        AbsoluteSizeSpan label1Span = new AbsoluteSizeSpan(litterSize, true);
        span.setSpan(label1Span, labLen, labLen + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加 金额部分
        AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(bigSize, true);
        span.setSpan(priceSpan, labLen + 1, labLen + intLen + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (intLen + 1 < length) {
            AbsoluteSizeSpan fractpricespan1 = new AbsoluteSizeSpan(litterSize, true);
            span.setSpan(fractpricespan1, labLen + intLen + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }


    /**
     * Fixed-size camel format with no color: "¥" and fraction at 12 dip, integer digits at 16 dip;
     * "99.9" gives spans 0..1, 1..3 and 3..5, while "99" gets no fraction span because intLen + 1
     * equals the text length.
     */
    public static SpannableString camelPriceString(String priceString, Context context) {
        SpannableString span = new SpannableString("¥" + priceString);
        String[] strArr = priceString.split("\\.");
        int intLen;
        if (strArr.length == 0) {
            intLen = priceString.length();
        } else {
            intLen = strArr[0].length();
        }
        //最后一段
        int length = span.length();
        //添加 “¥”
        AbsoluteSizeSpan labelSpan = new AbsoluteSizeSpan(12, true);
        span.setSpan(labelSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加 金额部分
        AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(16, true);
        span.setSpan(priceSpan, 1, intLen + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (intLen + 1 < length) {
            AbsoluteSizeSpan fractpricespan1 = new AbsoluteSizeSpan(12, true);
            span.setSpan(fractpricespan1, intLen + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Fixed-size form of the first priceString: "¥" at 12 dip, amount at 18 dip, and the whole
     * text tinted with mall_color_primary.
     */
    public static SpannableString priceString(String priceString, Context context) {
        SpannableString span = new SpannableString("¥" + priceString);
        int end;
        int length = span.length();
        //添加 “¥”
        end = 1;
        AbsoluteSizeSpan labelSpan = new AbsoluteSizeSpan(12, true);
        span.setSpan(labelSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //添加 金额部分
        AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(18, true);
        span.setSpan(priceSpan, end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spylingSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.mall_color_primary));
        span.setSpan(spylingSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Shows an amount at 26 dip followed by its unit at 12 dip, with the whole text tinted with
     * hxr_color_white.
     */
    public static SpannableString accountString(String priceString, String unit, Context context) {
        int length;
        int unitLength = unit.length();

        // With an empty unit, a trailing "元" is counted as the one-character unit; a price without
        // it is replaced by "0.00元", so "8.00" displays as "0.00元". With a non-empty unit, any "元"
        // stays in the large amount part.
        if (unitLength == 0 && !priceString.endsWith("元")) {
            unitLength = 1;
            priceString = "0.00" + "元";
        } else if (unitLength == 0 && priceString.endsWith("元")) {
            unitLength = 1;
        }
        SpannableString span = new SpannableString(priceString + unit);

        // 无单位时末尾的“元”按单位处理
        length = span.length() - unitLength;
        int i = span.length();

        //添加 金额部分
        AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(26, true);
        // The amount span ends where the unit begins: "12.00元" with an empty unit gets 0..5 as
        // amount and 5..6 as unit.
        span.setSpan(priceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //添加 单位部分
        AbsoluteSizeSpan unitspan = new AbsoluteSizeSpan(12, true);
        span.setSpan(unitspan, length, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spylingSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.hxr_color_white));
        span.setSpan(spylingSpan, 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 根据输入的格式格式化文字类型,生产spanned类型的文字
     *
     * @param priceString
     * @param unit
     * @param priceClor
     * @param unitClor
     * @param context
     * @return
     */
    public static SpannableString formartText(String priceString, String unit, int priceClor, int unitClor, Context context) {

        // Here priceClor and unitClor go straight into ForegroundColorSpan as color values rather
        // than being looked up as resources; an empty unit leaves the unit span zero-length.
        SpannableString span = new SpannableString(priceString + unit);
        int length;
        int i;

        length = priceString.length();
        i = span.length();

        //添加 金额部分

        ForegroundColorSpan span1 = new ForegroundColorSpan(priceClor);
        span.setSpan(span1, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //添加 单位部分
        ForegroundColorSpan span2 = new ForegroundColorSpan(unitClor);
        span.setSpan(span2, length, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Null or empty input returns "0"; otherwise the text is parsed as a double, so non-numeric
     * input throws NumberFormatException. "#.##" keeps at most two decimals and drops trailing
     * zeros: "12.50" gives "12.5", "5.00" gives "5", "3.456" gives "3.46".
     */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0";
        }
        double priceNum = Double.valueOf(price);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(priceNum);
    }

    /**
     * Converts fen to yuan text; setting scale 2 before dividing by 100 keeps two decimals in the
     * exact quotient, so 1234 gives "12.34", 100 gives "1.00", 5 gives "0.05" and -250 gives
     * "-2.50". A null amount fails at toString.
     */
    public static String changeF2Y(Integer amount) throws Exception {
        if (!amount.toString().matches(CURRENCY_FEN_REGEX)) {
            throw new Exception("金额格式有误");
        }

        BigDecimal decimalAmount = BigDecimal.valueOf(amount);
        BigDecimal result = decimalAmount.setScale(2, BigDecimal.ROUND_HALF_DOWN).
                divide(new BigDecimal(100));

        return result.toString();
    }
}
