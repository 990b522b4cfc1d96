/*
 * Mutable holder for domain, language, region and timezone settings, with defaults set for
 * national use.
 */
package com.mimemex.baselib.data

import androidx.annotation.Keep

import com.mimemex.baselib.constants.CommonConstant.LANGUAGE_ZH_CN
import com.mimemex.baselib.constants.CommonConstant.REGION_CHINA
import com.mimemex.baselib.data.enums.InternationalType

/**
 * Defaults are China and zh_CN with empty prefix, suffix and timezone.
 */
@Keep
class InternationalConfig(
    var type: InternationalType = InternationalType.NATIONAL,
    var domainPrefix: String = "",
    var domainSuffix: String = "",
    var language: String = LANGUAGE_ZH_CN,
    var region: String = REGION_CHINA,
    var timezone: String = ""
)
