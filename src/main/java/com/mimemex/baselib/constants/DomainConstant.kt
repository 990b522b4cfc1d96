/*
 * Maps service names to base URLs per HTTP environment. Each getter such as msUrl reads
 * VIotConfigManager.INSTANCE.httpEnv on every access and uses its ordinal as an index into a
 * four-entry array, so a change of environment shows on the next read with no cached value. The
 * HEADER_ names are short keys, while FILE_UP_DOMAIN and LOGAN_DOMAIN give one fixed host for all
 * environments.
 */
package com.mimemex.baselib.constants

import com.mimemex.baselib.manager.VIotConfigManager

object DomainConstant {

    const val CUSTOM_TOKEN_CONFIG: String = "custom-token-config"

    const val AREA_CONFIG: String = "area-config"

    const val DOMAIN: String = "domain"

    const val DOMAIN_PREFIX = "sg-"

    const val DOMAIN_SUFFIX = ".com.cn"

    const val DOMAIN_SUFFIX_INT = ".com"

    const val DOMAIN_COMPARE = ".vendor"

    const val DOMAIN_DOUBLE_SLASHES = "://"

    val ARRAY_DOMAIN_SUFFIX = arrayOf(".com.cn", ".com", ".cn", ".net")


    /**
     * Root域名（去除二级域名）
     */
    const val HEADER_MS_DOMAIN = "ms"
    const val HEADER_MD_DOMAIN = "md"
    const val HEADER_APP_HOME_DOMAIN = "app-home"
    const val HEADER_DEVICE_HOME_DOMAIN = "device-home"

    /**
     * The index follows the declaration order of HttpEnv, so each array must list its hosts in
     * that order, and an ordinal of 4 or more would throw ArrayIndexOutOfBoundsException. Indexes
     * 2 and 3 of MD_DOMAIN equal those of MS_DOMAIN, so mdUrl and msUrl match there.
     */
    val mdUrl
        get() = MD_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]

    val msUrl
        get() = MS_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]

    val appHomeUrl
    get() = APP_HOME_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]

    /**
     * MS具体域名
     */
    val MS_DOMAIN: Array<String> = arrayOf(
        "https://ms.vendor-cn.example",
            "https://mstest.vendor-cn.example",
            "http://uat-ms.vendor-uat.example",
        "https://dev-ms.vendor-dev.example"
    )
    /**
     * MD具体域名
     */
    val MD_DOMAIN: Array<String> = arrayOf(
        "https://md.vendor-cn.example",
            "https://md-test.vendor-cn.example",
            "http://uat-ms.vendor-uat.example",
        "https://dev-ms.vendor-dev.example"
    )

    /**
     * APP_HOME具体域名
     */
    val APP_HOME_DOMAIN: Array<String> = arrayOf(
        "https://app-home.vendor-cn.example",
            "https://app-home-test.vendor-cn.example",
            "http://uat-app-home.vendor-uat.example",
        "http://dev-app-home.vendor-dev.example"
    )

    /**
     * Entries at indexes 2 and 3 repeat index 0, so those two environments reach the same
     * device-home host as the first.
     */
    val DEVICE_HOME_DOMAIN: Array<String> = arrayOf(
        "https://device-home.vendor-cn.example",
            "https://device-home-test.vendor-cn.example",
        "https://device-home.vendor-cn.example",
        "https://device-home.vendor-cn.example"
    )

    val deviceHomeUrl
    get() = DEVICE_HOME_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]

    const val HEADER_VIOT_DOMAIN = "viot"

    /**
     * VIOT具体域名
     */
    val VIOT_DOMAIN: Array<String> = arrayOf(
        "https://viot.vendor-cn.example",
            "https://mstest.vendor-cn.example",
            "http://uat-viot.vendor-uat.example",
        "http://dev-viot.vendor-dev.example"
    )

    /**
     * Index 1 points at the same host as MS_DOMAIN index 1, so in that environment viotUrl and
     * msUrl are equal.
     */
    val viotUrl
        get() = VIOT_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]

    /**
     * 授权具体域名
     */
    val OAUTH2_DOMAIN: Array<String> = arrayOf(
        "https://oauth2.vendor-global.example",
        "https://oauth2-test.vendor-global.example",
        "https://oauth2.vendor-global.example",
        "https://oauth2.vendor-global.example"
    )

    /**
     * CTC具体域名
     */
    val CTC_DOMAIN: Array<String> = arrayOf(
        "https://app-ctc.vendor-cn.example",
        "https://app-ctc-test.vendor-cn.example",
        "https://app-ctc.vendor-cn.example",
        "https://app-ctc.vendor-cn.example"
    )

    /**
     * 文件上传域名
     */
    const val HEADER_FILE_UP_DOMAIN = "fileup"
    /**
     * Not indexed by environment: every httpEnv gets this one host.
     */
    const val FILE_UP_DOMAIN = "https://device-log.vendor-cn.example"

    /**
     * Logan域名
     */
    const val HEADER_LOGAN_DOMAIN = "logan"
    const val LOGAN_DOMAIN = "https://logan-web.vendor-cn.example"
}
