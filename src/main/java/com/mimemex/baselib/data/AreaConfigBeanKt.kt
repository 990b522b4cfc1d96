/*
 * Builds a fallback RegionConfig, either Malaysia or United States, chosen from the given region
 * or, when none is given, from the device locale.
 */
@file:JvmName("AreaConfigBeanKt")

package com.mimemex.baselib.data

import android.content.res.Resources

import androidx.core.os.ConfigurationCompat

import com.mimemex.baselib.constants.CommonConstant.REGION_MALYSIA

/**
 * Example: "MY" gives Malaysia; "CN" or "SG" give United States; null or "" defer to
 * getDefaultRegion.
 */
@JvmOverloads
fun buildDefaultRegionConfig(region: String? = null): RegionConfig {
    //不传参数兜底判断
    if ((!region.isNullOrEmpty() && region == REGION_MALYSIA) || (region.isNullOrEmpty() && getDefaultRegion() == REGION_MALYSIA)) {
        return getMYRegion()
    }
    return RegionConfig(
        "US",
        "United States",
        "+1",
        "us-",
        ".com",
        "America"
    )
}

fun getDefaultRegion(): String {
    // Reads the first system locale; an empty list or any country but MY yields US.
    val country = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)?.country ?: "US"
    return if (country == REGION_MALYSIA) REGION_MALYSIA else "US"
}

fun getMYRegion(): RegionConfig {
    return RegionConfig(
        "MY",
        "Malaysia",
        "+60",
        "sg-",
        ".com",
        "Malaysia"
    )
}
