/*
 * Gathers string constants for request header names, language and region codes, and a shared
 * preferences file name with its keys; the values are fixed at compile time, so callers inline
 * them.
 */
package com.mimemex.baselib.constants

object CommonConstant {

    /* 网络请求Header Start */

    /**
     * 开放平台Token
     */
    const val HEADER_TOKEN: String = "token"

    /**
     * 极星用户Token
     */
    const val HEADER_AUTHORIZATION: String = "Authorization"

    /**
     * 重构物联UserTOKen
     */
    const val HEADER_AUTHORIZATION_V1: String = "Authorization_v1"

    /**
     * 手机厂商
     */
    const val HEADER_VER: String = "ver"

    /**
     * APP版本号
     */
    const val HEADER_APP_V: String = "appv"

    /**
     * 用户ID
     */
    const val HEADER_USER_ID: String = "v-d-user-id"


    /**
     * 接口路由域名
     */
    const val HEADER_DOMAIN: String = "domain"

    /**
     * 地区前缀
     */
    const val HEADER_DOMAIN_PREFIX: String = "domainPrefix"

    /**
     * 地区后缀
     */
    const val HEADER_DOMAIN_SUFFIX: String = "domainSuffix"

    /**
     * 地区
     */
    const val HEADER_REGION: String = "region"
    /**
     * 语言
     */
    const val HEADER_LANGUAGE: String = "language"
    /**
     * 时区
     */
    const val HEADER_TIMEZONE: String = "timezone"

    /* 网络请求Header End */

    /**
     * 中文简体
     */
    const val LANGUAGE_ZH_CN = "zh_CN"

    /**
     * 英语
     */
    const val LANGUAGE_EN_US = "en_US"

    /**
     * Default region of InternationalConfig, paired there with LANGUAGE_ZH_CN.
     */
    const val REGION_CHINA = "CN"

    const val REGION_US = "US"

    const val REGION_SINGAPORE = "SG"

    /**
     * The only value besides US that getDefaultRegion returns, and the one input that makes
     * buildDefaultRegionConfig pick the Malaysia config.
     */
    const val REGION_MALYSIA = "MY"


    /* Shared Preference Key Start */

    const val SP_NAME: String = "base"

    const val SP_KEY_INTERNATIONAL_CONFIG_TYPE = "config_type"

    const val SP_KEY_REGION_DESC = "region_desc"
    /* Shared Preference Key End */
}
