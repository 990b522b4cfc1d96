/*
 * Holds two string result-code constants, "00000" and "200", both named as success values.
 */
package com.tortelin.mylibrary.net.scheduler

object CookBookResultCodeConst {
    /**
     * 请求接口成功
     */
    const val SUCCESS_ONE:String = "00000"
    const val SUCCESS_TWO:String = "200"
}
