/*
 * Holds one menu search result as a mutable, serializable record; each field has a default, so it
 * can be built empty and filled in later.
 */
package com.torsavio.menu.data

import java.io.Serializable

/**
 * When menuParameterPO is non-null, Java serialization succeeds only if its class is Serializable
 * too.
 */
data class OcrSearchMenuEntity(
    var menuId: Int = 0,
    var title: String? = "",
    var menuParameterPO: MenuParameterPO? = null,
    var subscribePoints: Int = 0,
    var isSubscribe: Boolean = false,
    var supportPoints: Int = 0,
    var isSupport: Boolean = false,
    var menuUrl: String? = "",
    var headImg: String? = "",
    var middleImg: String? = "",
    var isOfficial: Boolean = false,
    var type: String? = "",
    var author: String? = "",
    var authorUrl: String? = "",
    var deg: String? = "",
    var tm: String? = "",
    var score: Int = 0,
    var timestamp: Int = 0,
    var vd: String? = "",
    var intelligence: Boolean = false,
    var isRunning: Boolean = false,

) : Serializable
