package com.mimemex.baselib.data

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Calling codes grouped by the first letter of the country name, one list a letter as the Viot
 * cloud sends them; AreaConfigManager joins the lists in letter order.
 */
@Keep
data class AreaConfigList(
    val A: List<AreaConfig>? = null, val B: List<AreaConfig>? = null, val C: List<AreaConfig>? = null,
    val D: List<AreaConfig>? = null, val E: List<AreaConfig>? = null, val F: List<AreaConfig>? = null,
    val G: List<AreaConfig>? = null, val H: List<AreaConfig>? = null, val I: List<AreaConfig>? = null,
    val J: List<AreaConfig>? = null, val K: List<AreaConfig>? = null, val L: List<AreaConfig>? = null,
    val M: List<AreaConfig>? = null, val N: List<AreaConfig>? = null, val O: List<AreaConfig>? = null,
    val P: List<AreaConfig>? = null, val Q: List<AreaConfig>? = null, val R: List<AreaConfig>? = null,
    val S: List<AreaConfig>? = null, val T: List<AreaConfig>? = null, val U: List<AreaConfig>? = null,
    val V: List<AreaConfig>? = null, val W: List<AreaConfig>? = null, val X: List<AreaConfig>? = null,
    val Y: List<AreaConfig>? = null, val Z: List<AreaConfig>? = null
) : Serializable
