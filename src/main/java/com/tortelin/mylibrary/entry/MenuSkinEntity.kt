/*
 * Flat, immutable set of twelve nullable strings, grouped by name prefix, that HxrSkinEntity holds
 * as exploreMenuSkin.
 */
package com.tortelin.mylibrary.entry

/**
 * The defaults are empty strings, but an explicit null is still allowed, so readers must handle
 * both null and empty.
 */
data class MenuSkinEntity(
    val foodRankingListBg: String? = "",
    val foodRankingListTitleTextColor: String? = "",
    val foodRankingListSubTitleTextColor: String? = "",
    val foodRankingListMenuImage: String? = "",
    val myCollectBg: String? = "",
    val myCollectTitleTextColor: String? = "",
    val myCollectSubTitleTextColor: String? = "",
    val myCollectMenuImage: String? = "",
    val foodCalendarBg: String? = "",
    val foodCalendarTitleColor: String? = "",
    val calendarBg: String? = "",
    val calendarTextColor: String? = ""
)
