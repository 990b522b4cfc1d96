/*
 * A serializable tab entry like the equipment type entry, with an extra num field. statusName is
 * mutable, and the tab title reads it on each call, so changing it changes the title.
 */
package com.torsavio.component_mine.entry

import com.tortelin.mylibrary.view.flycotablayout.listener.CustomTabEntity

import java.io.Serializable

data class CouponCategoryEntity
    (var statusName: String,
     val status: Int,
     val num: Int) : Serializable, CustomTabEntity {

    override fun getTabTitle(): String {
        return statusName
    }

    override fun getTabSelectedIcon(): Int {
        return 0
    }

    override fun getTabUnselectedIcon(): Int {
        return 0
    }
}
