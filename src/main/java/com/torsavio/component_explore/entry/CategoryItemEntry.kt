/*
 * A category with an id and title that can be serialized and listed in a picker.
 */
package com.torsavio.component_explore.entry

import com.bigkoo.pickerview.model.IPickerViewData

import java.io.Serializable

data class CategoryItemEntry(
    val id: Int,
    val title: String
) : Serializable, IPickerViewData {
    /**
     * The picker shows the title as the option text.
     */
    override fun getPickerViewText(): String {
        return title
    }

}
