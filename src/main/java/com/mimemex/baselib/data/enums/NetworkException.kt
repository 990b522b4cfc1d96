/*
 * Network failure kinds, each carrying a numeric code from 1000 to 1003.
 */
package com.mimemex.baselib.data.enums

enum class NetworkException(val code: Int) {
    //未知错误
    UNKNOWN(1000),

    //解析错误
    PARSE_ERROR(1001),

    //网络错误
    NETWORK_ERROR(1002),

    //协议出错
    HOST_ERROR(1003);
}
