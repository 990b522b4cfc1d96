/*
 * Merges product modes X5BC03 and X5BC05 into the shared label "X5BC03/05", and other values, null
 * included, pass through unchanged.
 */
package com.tortelin.mylibrary.util

class ProductModeTransUtil {
    companion object {
        @JvmStatic
        fun transProductMode(deviceProductMode: String?): String? {
            return if (deviceProductMode =="X5BC03" || deviceProductMode == "X5BC05"){
                "X5BC03/05"
            }else{
                deviceProductMode
            }
        }
    }
}
