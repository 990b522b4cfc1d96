/*
 * Measures and truncates strings by a display width in which some characters count as 2 and the
 * rest as 1. calculateLength and returnLimitStr take the weight from isChineseChar's Unicode-block
 * test. stringLength and cutString take it from how many UTF-8 bytes a character encodes to, so
 * the two pairs can disagree on non-ASCII characters outside those blocks. All members are
 * @JvmStatic companion functions with no shared state, and each walks the string one UTF-16 char
 * at a time.
 */
package com.aliyun.iot.ilop.utils

import android.text.SpannableString
import android.util.Log

import java.io.UnsupportedEncodingException
import java.lang.Character.UnicodeBlock
import java.nio.charset.Charset

class StringUtil {
    companion object {
        /**
         * 字符串的长度，中文字符以2个计
         *
         * @param sourceStr 字符串
         * @return 字符串的长度(中文字符计为2个)
         */
        @JvmStatic
        fun calculateLength(sourceStr: String): Int {
            // Counts every char once, adding 2 when isChineseChar accepts it and 1 otherwise; for
            // example "ab中" gives 1 + 1 + 2 = 4. An empty string skips the loop and returns 0.
            var dataLen: Int = 0 //dataLen作为返回值，记录str的长度
            if (sourceStr.length > 0) {
                //sP: 有类的继承关系：Spannable extends CharSequence； 另有String类 implements CharSequence
                val sP = SpannableString(sourceStr)
                for (i in 0..sP.length-1) {
                    if (isChineseChar(sP.get(i))) {
                        dataLen += 2 //dataLen是递增变化的
                    } else {
                        dataLen += 1
                    }
                }
            }
            return dataLen
        }

        /**
         * 匹配中文
         * @param c 字符
         *
         * @return 是中文
         */
        @JvmStatic
        fun isChineseChar(c: Char): Boolean {
            // Accepts a char when its Unicode block is one of the seven listed here. These are the
            // CJK ideograph blocks plus CJK symbols and punctuation, halfwidth and fullwidth forms
            // and general punctuation, so full-width Latin letters also count as Chinese.
            var a = UnicodeBlock.of(c)
            ///\u4e00-\u9fa5
            if (a == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                return true;//基本汉字
            } else if (a == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return true;//基本汉字补充
            } else if (a == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                return true;//扩展
            } else if (a == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) {
                return true;
            } else if (a == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) {
                return true;//符号
            } else if (a == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true
            } else if (a == UnicodeBlock.GENERAL_PUNCTUATION) {
                return true
            }
            return false
        }


        /**
         * 按长度截取字符串，中文字符以2个计
         *
         * @param sourceStr 字符串
         * @param maxlen 最大长度(中文字符计为2个)
         * @return 截取后的字符串
         */
        @JvmStatic
        fun returnLimitStr(sourceStr: String, maxlen: Int): String {
            // Keeps the running width of the chars read so far, and a char is appended only after
            // its weight is added and the total is still within maxlen, so a weight-2 char is
            // never split. Example with "ab中" and maxlen 3: a gives 1, b gives 2, 中 gives 4 > 3,
            // so "ab" is returned.
            var dataLen: Int = 0 //dataLen记录已读取部分的长度
            if (sourceStr.length > 0) {
                //sP: 有类的继承关系：Spannable extends CharSequence； 另有String类 implements CharSequence
                var cutString = StringBuilder()
                val sP = SpannableString(sourceStr)
                for (i in 0..sP.length-1) {
                    val item = sP.get(i)
                    if (isChineseChar(item)) {
                        dataLen += 2 //dataLen是递增变化的
                    } else {
                        dataLen += 1
                    }
                    // Returns at the first char that would push the width past maxlen; a maxlen of
                    // 0 or less yields an empty string because the first char already exceeds it.
                    if (dataLen > maxlen) {
                        return cutString.toString()
                    }
                    cutString.append(item)
                }
                return cutString.toString()
            } else {
                return ""
            }
        }


        /**
         * 判断String的长度
         * @return String的长度
         */
        @JvmStatic
        fun stringLength(target: String): Int {
            // Weights each char by its UTF-8 encoding rather than its Unicode block: a single byte
            // counts 1 and more bytes count 2. So "é" counts 2 here while calculateLength counts
            // it 1, and "a中" counts 1 + 2 = 3; an empty string returns 0.
            var length = 0
            for (i in 0..target.length - 1) {
                val tem: String //tem存放一个字
                try {
                    tem = target.substring(i, i+1)
                    val b = tem.toByteArray(charset("utf-8"))
                    val m = b.size
                    //英文在utf-8只有1位，中文在utf-8有3位
                    if (m == 1) {
                        length += 1
                    } else if (m > 1) {
                        length += 2
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    // If encoding fails, the loop stops and the width counted so far is returned.
                    break
                }
            }
            return length
        }

        /**
         * 截取字符串str中指定字符长度
         *
         * @param target 字符串
         * @param length 指定字符长度
         * @return 截取后的字符串
         */
        @JvmStatic
        fun cutString(target: String, length: Int): String? {
            // Uses the same UTF-8 weights as stringLength and appends chars while the running
            // width stays within length. For "中ab" with length 3, 中 brings it to 2 and a to 3,
            // then b makes 4 and the loop breaks, returning "中a".
            var dataLen: Int = 0 //记录读取到的字符的长度
            val sb = StringBuffer()
            for (i in 0..target.length - 1) {
                try {
                    val tem = target.substring(i, i+1) //每次循环读取1个字符
                    val b = tem.toByteArray(Charset.forName("utf-8"))
                    val m = b.size
                    //英文在utf-8只有1位，中文在utf-8有3位
                    if (m == 1) {
                        dataLen += 1
                    } else if (m > 1) {
                        dataLen += 2
                    }
                    if (dataLen <= length) {
                        sb.append(tem)
                        // Logs each kept char, the running width and the buffer so far at error
                        // level under the tag "string".
                        Log.e(
                            "string", "tem is $tem\t" +
                                    "length is " + dataLen +
                                    "\tsb is " + sb
                        )
                    } else {
                        // Breaking here also leaves out any later narrower char, so the result is
                        // always a prefix of target.
                        break
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    break
                }
            }
            return sb.toString()
        }

    }
}
