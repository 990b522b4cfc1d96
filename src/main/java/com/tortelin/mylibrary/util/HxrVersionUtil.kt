/*
 * Compares dotted version strings part by part, returning true when the first is at least as high
 * as the second.
 */
package com.tortelin.mylibrary.util

class HxrVersionUtil {
    companion object {
        fun compareVersion(version1: String, version2: String): Boolean {
            val parts1 = version1.split(".")
            val parts2 = version2.split(".")

            val maxLength = parts1.size.coerceAtLeast(parts2.size)
            var i = 0
            while (i < maxLength) {
                // Each part is read as hex when it parses that way, else as decimal, else as 0, so
                // "1.10" against "1.9" compares 16 with 9 and returns true, and a missing part
                // counts as 0.
                var num1 = if (i < parts1.size) parts1[i].toIntOrNull() ?: 0 else 0
                num1 = if (i < parts1.size) parts1[i].toIntOrNull(16) ?: num1 else num1
                var num2 = if (i < parts2.size) parts2[i].toIntOrNull() ?: 0 else 0
                num2 = if (i < parts2.size) parts2[i].toIntOrNull(16) ?: num2 else num2
                if (num1 < num2) {
                    return false
                } else if (num1 > num2) {
                    return true
                }
                i++
            }
            return true // 如果直到最后都相等，则认为version1大于version2
        }

    }
}
