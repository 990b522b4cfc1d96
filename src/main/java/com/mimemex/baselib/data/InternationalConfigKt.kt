/*
 * Builds an international config from a RegionConfig, with English language and the device's
 * default timezone.
 */
@file:JvmName("InternationalConfigKt")

package com.mimemex.baselib.data

import com.mimemex.baselib.constants.CommonConstant.LANGUAGE_EN_US
import com.mimemex.baselib.data.enums.InternationalType

import java.util.TimeZone

@JvmOverloads
fun buildDefaultInternationalConfig(regionConfig: RegionConfig = buildDefaultRegionConfig()): InternationalConfig {
    // Throws NullPointerException via !! if either domain field of the region config is null;
    // region is copied from its B field.
    return InternationalConfig(
        type = InternationalType.INTERNATIONAL,
        domainPrefix = regionConfig.domainPrefix!!,
        domainSuffix = regionConfig.domainSuffix!!,
        language = LANGUAGE_EN_US,
        region = regionConfig.B,
        timezone = TimeZone.getDefault().id
    )
}
