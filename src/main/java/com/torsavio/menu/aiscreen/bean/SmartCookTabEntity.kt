package com.torsavio.menu.aiscreen.bean

import com.tortelin.mylibrary.view.flycotablayout.listener.CustomTabEntity
import java.io.Serializable

/**
 * A tab of the AI screen's recipe pager: its title and icons (0 for none).
 */
data class SmartCookTabEntity(
    val title: String,
    val selectedIcon: Int,
    val unselectedIcon: Int
) : Serializable, CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unselectedIcon
}
