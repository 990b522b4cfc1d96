/*
 * Kept holder of area config, data center, domain and region configs.
 */
package com.mimemex.baselib.data

import androidx.annotation.Keep

@Keep
data class AreaConfigBean(
    val areaConfig: AreaConfigList,
    val dataCenter: String,
    val domain: String,
    val regionConfig: List<RegionConfig>
)
