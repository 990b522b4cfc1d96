/*
 * Supplies a fixed list of strings to a wheel picker by count, by index and by reverse lookup.
 */
package com.torsavio.menu.view.customWheelview.adapter

class CustomWheelAdapter(val items: List<String>) : WheelAdapter<String> {


    override fun getItemsCount(): Int {
        return items.size
    }

    override fun getItem(index: Int): String {
        // Out-of-range indices yield an empty string instead of throwing.
        return if (index >= 0 && index < items.size) {
            items[index]
        } else ""
    }

    override fun indexOf(any: String): Int {
        // Returns -1 when the string is absent.
        return items.indexOf(any)
    }
}
