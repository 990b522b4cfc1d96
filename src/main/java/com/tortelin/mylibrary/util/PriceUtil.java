/*
 * Builds text for prices and amounts. Most methods add a currency sign or a caller-supplied prefix
 * to the price text. They then attach AbsoluteSizeSpan (in dp) and ForegroundColorSpan ranges
 * worked out from string lengths, so the sign, the integer digits and the decimal tail can have
 * different sizes in one TextView. The camel* methods find the integer part by splitting the price
 * at its first dot. changeF2Y and formatPrice return plain strings instead. Every method is static
 * and keeps no state.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtil {

    /**
     * 账户余额格式化 3000.00 元
     *
     * @param balance
     * @param unit
     * @param context
     * @return
     */
    public static SpannableString accountString(String balance, String unit, Context context) {
        // With an empty unit, the method supplies a one-character unit itself. A balance not
        // ending in 元 gets 元 appended, and an empty balance becomes 0.00元. A balance already
        // ending in 元 has that last character sized as the unit. Example: balance 3000.00 and unit
        // 元 give 3000.00元, length 8, with 26sp over 0..7 and 12sp over 7..8.
        int unitLength = unit.length();
        if (unitLength == 0 && !balance.endsWith("元")) {
            unitLength = 1;
            balance = TextUtils.isEmpty(balance) ? "0.00元" : balance + "元";
        } else if (unitLength == 0 && balance.endsWith("元")) {
            unitLength = 1;
        }
        SpannableString spannableString = new SpannableString(balance + unit);
        int len = spannableString.length();
        spannableString.setSpan(new AbsoluteSizeSpan(26, true), 0, len - unitLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), len - unitLength, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString camelPriceString(String price, Context context) {
        String priceStrShow = "¥" + price;
        SpannableString spannableString = new SpannableString(priceStrShow);
        // split takes a regex, so the dot is escaped. The array is empty only when the price is
        // made up entirely of dots, and then the whole price length is used.
        String[] splitPrice = price.split("\\.");
        int splitLen = 0;
        if (splitPrice.length == 0) {
            splitLen = price.length();
        } else {
            splitLen = splitPrice[0].length();
        }
        int len = spannableString.length();
        // Example: price 12.50 gives ¥12.50, length 6. The ¥ at 0..1 is 12sp, the digits 12 at
        // 1..3 are 16sp, and .50 at 3..6 is 12sp.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 1, splitLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With no decimal part, such as price 12 giving length 3, splitLen + 1 equals len and no
        // tail span is added.
        if (splitLen + 1 < len) {
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), splitLen + 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString camelPriceString2(String price, Context context) {
        String priceStrShow = "¥ " + price;
        SpannableString spannableString = new SpannableString(priceStrShow);
        String[] splitPrice = price.split("\\.");
        int splitLen = 0;
        if (splitPrice.length == 0) {
            splitLen = price.length();
        } else {
            splitLen = splitPrice[0].length();
        }
        int len = spannableString.length();
        // Example: price 12.50 gives ¥ 12.50, length 7. The spans cover 0..1, 2..3 and 3..7, all
        // at 16sp.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 2, splitLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (splitLen + 1 < len) {
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), splitLen + 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * An optional minus sign followed by one or more digits.
     */
    public static final String CURRENCY_FEN_REGEX = "\\-?[0-9]+";

    /**
     * 将金额int（分）由芬单位转成元并保留两位
     *
     * @Title: changeF2Y
     */
    public static String changeF2Y(Integer amount) throws Exception {
        // amount.toString() throws NullPointerException when amount is null.
        if (!amount.toString().matches(CURRENCY_FEN_REGEX)) {
            throw new Exception("金额格式有误");
        }
        int i = amount.intValue();
        BigDecimal bigDecimal = BigDecimal.valueOf(i);
        // Setting scale 2 first makes the exact division keep two decimals. For example, 12345
        // becomes 12345.00 and then 123.45, 5 gives 0.05, and -150 gives -1.50. Dividing an
        // integer by 100 always terminates, so divide never throws here.
        BigDecimal divide = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN)
                .divide(new BigDecimal(100));
        return divide.toString();
    }

    public static SpannableString formartText(String total, String useable, int totalColor, int usebaleColor, Context context) {
        // The first totalLen characters get totalColor and the rest get usebaleColor. For example,
        // total 总额 and useable 可用 give spans 0..2 and 2..4.
        String formatStr = total + useable;
        SpannableString result = new SpannableString(formatStr);
        int totalLen = total.length();
        int allLen = result.length();
        result.setSpan(new ForegroundColorSpan(totalColor), 0, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(usebaleColor), totalLen, allLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public static String formatPrice(String sourcePrice) {
        if (TextUtils.isEmpty(sourcePrice)) {
            return "0";
        } else {
            // Throws NumberFormatException for non-numeric text.
            double price = Double.valueOf(sourcePrice);
            // Rounds to at most two decimals and drops trailing zeros: 12.00 gives 12, 12.50 gives
            // 12.5, and 3.456 gives 3.46. The decimal separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            return decimalFormat.format(price);
        }
    }


    public static SpannableString priceString(String price, Context context) {
        String priceStrShow = "¥" + price;
        SpannableString spannableString = new SpannableString(priceStrShow);
        int len = spannableString.length();
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E75988")), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString priceString(String price, Context context, int totalSize, int integerSize, int color) {
        String priceStrShow = "¥" + price;
        SpannableString spannableString = new SpannableString(priceStrShow);
        int len = spannableString.length();
        spannableString.setSpan(new AbsoluteSizeSpan(totalSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // totalSize sizes only the ¥ sign, and integerSize sizes the whole price after it,
        // decimals included.
        spannableString.setSpan(new AbsoluteSizeSpan(integerSize, true), 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // color is a color resource id resolved through the context, not a color value.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * @param price   103.33
     * @param semSize 前缀文字
     * @param unit
     * @param context
     * @return
     */
    public static SpannableString camelPriceString(String price, String semSize, int unit, int integerSize, Context context) {
        // The prefix and the integer digits use integerSize, while the ¥ and the decimal tail use
        // unit. Example: semSize 约 and price 103.33 give 约¥103.33, with semLength 1 and splitLen
        // 3. The spans are 0..1 and 2..5 at integerSize, and 1..2 and 5..8 at unit.
        String priceStrShow = semSize + "¥" + price;
        SpannableString spannableString = new SpannableString(priceStrShow);
        int semLength = semSize.length();
        String[] splitPrice = price.split("\\.");
        int splitLen;
        if (splitPrice.length == 0) {
            splitLen = price.length();
        } else {
            splitLen = splitPrice[0].length();
        }
        int len = spannableString.length();
        spannableString.setSpan(new AbsoluteSizeSpan(integerSize, true), 0, semLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(unit, true), semLength, semLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(integerSize, true), semLength + 1, semLength + splitLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (splitLen + 1 < len) {
            spannableString.setSpan(new AbsoluteSizeSpan(unit, true), semLength + splitLen + 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 获取价格显示
     *
     * @param price   12.00
     * @param context
     * @param unit    前缀字号
     * @param sem     价格字号
     * @return
     */
    public static SpannableString priceString(String price, Context context, int unit, int sem, int color, String semSize) {
        // No ¥ is inserted here. semSize is the prefix, sized by unit, and the price after it is
        // sized by sem.
        String priceStrShow = semSize + price;
        SpannableString spannableString = new SpannableString(priceStrShow);
        int len = spannableString.length();
        int lenSem = semSize.length();
        spannableString.setSpan(new AbsoluteSizeSpan(unit, true), 0, lenSem, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(sem, true), lenSem, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * 获取价格显示
     *
     * @param price   12.00
     * @param context
     * @param unit    ¥符号及小数部分字号
     * @param sem     前缀及整数部分字号
     * @return
     */
    public static SpannableString camelPriceString(String price, String semSize, String semSize2, int unit, int sem, Context context) {
        // semSize2 falls inside the final span, so it shares the unit size with the ¥ and the
        // decimal tail. Example: 约, 12.00 and 起 give 约¥12.00起, with lenSem 1 and splitLen 2. The
        // spans are 0..1 and 2..4 at sem, and 1..2 and 4..8 at unit.
        String priceStrShow = semSize + "¥" + price + semSize2;
        SpannableString spannableString = new SpannableString(priceStrShow);
        int lenSem = semSize.length();
        String[] splitPrice = price.split("\\.");
        int splitLen;
        if (splitPrice.length == 0) {
            splitLen = price.length();
        } else {
            splitLen = splitPrice[0].length();
        }
        int len = spannableString.length();
        spannableString.setSpan(new AbsoluteSizeSpan(sem, true), 0, lenSem, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(unit, true), lenSem, lenSem + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(sem, true), lenSem + 1, lenSem + splitLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (splitLen + 1 < len) {
            spannableString.setSpan(new AbsoluteSizeSpan(unit, true), lenSem + splitLen + 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


}
