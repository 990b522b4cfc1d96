/*
 * Lists network failure kinds, each with a numeric code, title, hint text and icon; every entry
 * uses the same drawable.
 */
package com.tortelin.mylibrary.net

import com.tortelin.mylibrary.R

enum class ErrorTypeConst(val code: Int, val defaltMsg: String, val subtips: String,val icon:Int) {
    NET_ERROR(1, "网络请求失败", "请检查下网络再来吧",R.drawable.base_icon_default_net_error),
    SERVER_ERROR(2, "服务出错", "请稍后再试",R.drawable.base_icon_default_net_error),
    DATA_ERROR(3, "数据解析错误", "请稍后再试",R.drawable.base_icon_default_net_error);

    companion object {
        /**
         * Unknown codes fall back to NET_ERROR, so despite the nullable return type it never
         * returns null.
         */
        @JvmStatic
        fun getTypeByCode(code: Int): ErrorTypeConst? = values().find { it.code == code } ?: NET_ERROR
    }
}
