/*
 * Builds styled price text for Android TextViews and converts money amounts to display strings.
 * The camelPriceString overloads split the price at its first dot and give the currency sign,
 * integer digits and the rest separate absolute text sizes in dip; priceString sizes the sign and
 * digits and colors the whole text; formartText colors two joined strings; changeF2Y turns an
 * integer amount in fen into yuan and formatPrice drops trailing zeros. All methods are static and
 * keep no state.
 */
package com.torsavio.component_mine.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtil {


    /**
     * Matches an optional minus sign followed by one or more digits and nothing else, since
     * String.matches must cover the whole input.
     */
    public static final String CURRENCY_FEN_REGEX = "\\-?[0-9]+";

    /**
     * 生成带有大小标签的字符串,货币符号和小数部分字号为12dp，整数部分为16dp
     */

    public static SpannableString camelPriceString(String price, Context context) {
        String priceTxt = "¥" + price;
        SpannableString str = new SpannableString(priceTxt);
        // 数字部分
        String[] sub = price.split("\\.");
        int subLength = 0;
        // split drops trailing empty strings, so an empty array comes only from a price made
        // solely of dots, such as "."; an empty price still yields one empty element and subLength
        // 0.
        if (sub.length == 0) { // 拆分结果为空时取整个价格长度
            subLength = price.length();
        } else {
            // 整数部分
            subLength = sub[0].length();
        }
        int length = str.length();

        { //icon 设置字号为12dp
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            str.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        { // 小数点前数字设置为16dp
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(16, true);
            // Index 0 holds the ¥ sign, so the integer digits run from 1 to subLength + 1; for
            // "¥12.50" that is [1, 3).
            str.setSpan(span, 1, subLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // For "¥12.50" length is 6 and the range [3, 6) covers ".50", dot included; for "¥12", 3
        // is not below 3, so no span is set.
        if (subLength + 1 < length) {
            //小数点后数字设置为12dp
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            str.setSpan(span, subLength + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return str;
    }


    /**
     * 生成带有大小标签的字符串
     */
    public static SpannableString camelPriceString(String price, String prefix, int upSize, int downSize, Context context) {
        String priceTxt = prefix + "¥" + price;
        SpannableString str = new SpannableString(priceTxt);
        int prefix_length = prefix.length();
        // 数字部分
        String[] sub = price.split("\\.");
        int subLength = 0;
        if (sub.length == 0) { // 拆分结果为空时取整个价格长度
            subLength = price.length();
        } else {
            // 整数部分
            subLength = sub[0].length();
        }
        int length = str.length();

        {   // 前缀文字设置为downSize
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(downSize, true);
            str.setSpan(span, 0, prefix_length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        { //icon 设置字号为upSize
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(upSize, true);
            str.setSpan(span, prefix_length, prefix_length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        { // 小数点前数字设置为downSize
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(downSize, true);
            // With prefix "Now " and price "9.9", the text "Now ¥9.9" gets downSize on [0, 4),
            // upSize on the sign [4, 5), downSize on "9" [5, 6) and upSize on ".9" [6, 8).
            str.setSpan(span, prefix_length + 1, prefix_length + subLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (subLength + 1 < length) {
            //小数点后数字字号为upSize
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(upSize, true);
            str.setSpan(span, prefix_length + subLength + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return str;
    }

    /**
     * 生成带有大小标签的字符串
     */
    public static SpannableString camelPriceString(String price, String prefix, String suffix, int upSize, int downSize, Context context) {
        String priceTxt = prefix + "¥" + price + suffix;
        SpannableString str = new SpannableString(priceTxt);
        int prefix_length = prefix.length();
        // 数字部分
        String[] sub = price.split("\\.");
        int subLength = 0;
        if (sub.length == 0) { // 拆分结果为空时取整个价格长度
            subLength = price.length();
        } else {
            // 整数部分
            subLength = sub[0].length();
        }
        int length = str.length();

        {   // 前缀文字设置为downSize
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(downSize, true);
            str.setSpan(span, 0, prefix_length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        { //icon 设置字号为upSize
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(upSize, true);
            str.setSpan(span, prefix_length, prefix_length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        { // 小数点前数字设置为downSize
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(downSize, true);
            str.setSpan(span, prefix_length + 1, prefix_length + subLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (subLength + 1 < length) {
            //小数点后数字及后缀字号为upSize
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(upSize, true);
            // The final span runs to the end of the whole text, so the suffix gets upSize together
            // with any decimal part; price "30" with suffix "/mo" and an empty prefix gives
            // "¥30/mo" with upSize on "/mo" [3, 6).
            str.setSpan(span, prefix_length + subLength + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return str;
    }

    /**
     * 人民币的分转换为元
     */
    public static String changeF2Y(Integer amount) throws Exception {
        // amount.toString() throws NullPointerException when amount is null.
        if (!amount.toString().matches(CURRENCY_FEN_REGEX)) {
            throw new Exception("金额格式有误");
        }
        // Scaling a whole number to two places never rounds, and dividing by 100 keeps scale 2
        // exactly: 1234 becomes "12.34", 100 becomes "1.00", -5 becomes "-0.05".
        return BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_HALF_DOWN).divide(new BigDecimal(100)).toString();
    }

    /**
     * Joins text1 and text2 and colors each with its own color, used as a color value rather than
     * a resource id; text1 "Total: " gets color1 on [0, 7) and the rest gets color2.
     */
    public static SpannableString formartText(String text1, String text2, int color1, int color2, Context context) {
        String text = text1 + text2;
        SpannableString str = new SpannableString(text);
        int firstIndex = text1.length();
        int secondIndex = str.length();
        ForegroundColorSpan span = new ForegroundColorSpan(color1);
        str.setSpan(span, 0, firstIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(color2);
        str.setSpan(span2, firstIndex, secondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Here color is a resource id resolved through Resources.getColor; priceSize applies to the ¥
     * sign at index 0 and ppp1_size to every character after it, with no split at the dot.
     */
    public static SpannableString priceString(String price, Context context, int priceSize, int ppp1_size, int color) {
        String priceTxt = "¥" + price;
        SpannableString str = new SpannableString(priceTxt);
        int length = str.length();

        { //icon 设置字号
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(priceSize, true);
            str.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        { // 价格数字设置字号
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(ppp1_size, true);
            str.setSpan(span, 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        { //钱的颜色
            // The color span covers the whole text on top of both size spans, since spans of
            // different types do not replace each other.
            final ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(color));
            str.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    /**
     * prefix takes the place of the ¥ sign rather than being added before it: prefix "$" and price
     * "5" give "$5", with priceSize on [0, 1) and ppp1_size on [1, 2).
     */
    public static SpannableString priceString(String price, Context context, int priceSize, int ppp1_size, int color, String prefix) {
        String priceTxt = prefix + price;
        SpannableString str = new SpannableString(priceTxt);
        int length = str.length();
        int icon_size = prefix.length();

        { //icon 设置字号
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(priceSize, true);
            str.setSpan(span, 0, icon_size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        { // 价格数字设置字号
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(ppp1_size, true);
            str.setSpan(span, icon_size, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        { //钱的颜色
            final ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(color));
            str.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    /**
     * 对double类型数据进行格式化，不保留无用零；如10.00，格式化后得到10
     */
    public static String formatPrice(String amount) {
        DecimalFormat decimalFormat = null;
        String buffer;
        double doubleAmount = 0;
        // Null and "" both return "0" before parsing; any other text that is not a number makes
        // Double.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(amount)) {
            return "0";
        } else {
            doubleAmount = Double.valueOf(amount);
        }

        // "#.##" keeps at most two decimals and drops trailing zeros, so "10.00" gives "10" and
        // "3.10" gives "3.1"; the decimal separator follows the default locale.
        decimalFormat = new DecimalFormat("#.##");
        buffer = decimalFormat.format(doubleAmount);//format 返回的是字符串
        return buffer;
    }

}
