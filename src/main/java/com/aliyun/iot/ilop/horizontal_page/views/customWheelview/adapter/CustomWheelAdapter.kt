/*
 * Serves a fixed string list to a wheel picker by position, count and value lookup.
 */
package com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter

class CustomWheelAdapter(val items: List<String>) : WheelAdapter<String> {


    override fun getItem(index: Int): String {
        // Out-of-range indexes yield an empty string instead of throwing.
        return if (index >= 0 && index < items.size) {
            items.get(index)
        } else {
            ""
        }
    }

    override fun getItemsCount(): Int {
        return items.size
    }

    override fun indexOf(item: String): Int {
        return items.indexOf(item)
    }
}
