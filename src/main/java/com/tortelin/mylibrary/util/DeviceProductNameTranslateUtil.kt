/*
 * Shortens product names by removing a known leading prefix and returns any other name unchanged.
 */
package com.tortelin.mylibrary.util

import kotlin.jvm.JvmStatic

class DeviceProductNameTranslateUtil {

    companion object {
        @JvmStatic
        fun transDeviceProductName(productName: String): String {
            // The longer prefix is tested first because it also starts with the shorter one. Only
            // the first match is removed, so a name can lose 14 characters or 3, never both.
            var translateName = productName
            if (productName.startsWith("火星人·Renlano")) {
                translateName = productName.substring(14)
            } else if (productName.startsWith("火星人")) {
                translateName = productName.substring(3)
            }
            return translateName
        }

        fun translateCookProductName(productName: String): String {
            // The prefixes are tested from longest to shortest, so a name with the 17-character
            // prefix loses exactly 17 characters, not 6 or 3.
            var translateName = productName
            if (productName.startsWith("火星人·Marssenger集成灶")) {
                translateName = productName.substring(17)
            } else if (productName.startsWith("火星人集成灶")) {
                translateName = productName.substring(6)
            } else if (productName.startsWith("火星人")) {
                translateName = productName.substring(3)
            }
            return translateName
        }
    }
}
