/*
 * Immutable skin description in which every property is nullable; the string properties default to
 * empty, while the nested icon, navigation list and menu skin default to null.
 */
package com.tortelin.mylibrary.entry

data class HxrSkinEntity(
    val mainBackground: String? = "",
    val serviceBackground: String? = "",
    val mineBackground: String? = "",
    val avatarPendant: String? = "",
    val collectIcon: IconEntity? = null,
    val mainNavigation: ArrayList<IconEntity>? = null,
    val exploreMenuSkin: MenuSkinEntity? = null
)
