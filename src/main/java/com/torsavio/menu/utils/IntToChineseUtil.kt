/*
 * Builds the Chinese numeral for an int by splitting it into four-digit sections from the lowest,
 * writing each with sectionToChinese and its section unit, and putting 零 where a gap of digits
 * lies between sections; negatives get a leading 负.
 */
package com.torsavio.menu.utils

/**
 * Writes a number in Chinese numerals, as in "阶段一", "阶段十二".
 */
object IntToChineseUtil {
    private val DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val UNITS = arrayOf("", "十", "百", "千")
    private val SECTIONS = arrayOf("", "万", "亿")

    @JvmStatic
    fun numberToChinese(number: Int): String {
        if (number == 0) return DIGITS[0]
        if (number < 0) return "负" + numberToChinese(-number)
        val sb = StringBuilder()
        var n = number.toLong()
        var section = 0
        var needZero = false
        while (n > 0) {
            val part = (n % 10000).toInt()
            if (needZero) sb.insert(0, DIGITS[0])
            if (part != 0) {
                sb.insert(0, sectionToChinese(part) + SECTIONS[section])
            }
            // A non-zero section below 1000 under a higher one needs a 零 before it: 10005 gives 五,
            // then 零, then 一万, read as 一万零五.
            needZero = part in 1..999 && n >= 10000
            n /= 10000
            section++
        }
        // 10..19 read "十", "十一", ... rather than "一十"
        return if (sb.startsWith("一十")) sb.substring(1) else sb.toString()
    }

    private fun sectionToChinese(section: Int): String {
        val sb = StringBuilder()
        var n = section
        var pos = 0
        // Starts true so zeros at the low end are dropped: 1000 gives 一千, while 105 gives 一百零五.
        var zero = true
        while (n > 0) {
            val d = n % 10
            if (d == 0) {
                if (!zero) {
                    zero = true
                    sb.insert(0, DIGITS[0])
                }
            } else {
                zero = false
                sb.insert(0, DIGITS[d] + UNITS[pos])
            }
            pos++
            n /= 10
        }
        return sb.toString()
    }
}
