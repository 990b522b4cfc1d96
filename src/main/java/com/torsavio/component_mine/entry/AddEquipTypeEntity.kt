/*
 * A serializable tab entry whose tab title is statusName, with status carried alongside it. Both
 * icon getters return 0 instead of a drawable resource.
 */
package com.torsavio.component_mine.entry

import com.tortelin.mylibrary.view.flycotablayout.listener.CustomTabEntity

import java.io.Serializable

data class AddEquipTypeEntity(
    val statusName : String,
    val status : Int
) : Serializable ,CustomTabEntity {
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
