/*
 * Lists devices in a selection popup, with a check mark on the chosen entry and a divider under
 * every row except the last. Each entry is shown either as a smart device, with a nickname and an
 * online tag, or as equipment named by category plus product type. setSelectData sets the selected
 * flag on every item so that at most one is true, then rebinds the whole list. Convert then reads
 * that flag back to show or hide the check mark.
 */
package com.torsavio.component_explore.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tortelin.mylibrary.main.App
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.torsavio.component_explore.R

class SelectDeviceListAdapter: BaseQuickAdapter<SelectDeviceInfoBean, BaseViewHolder> {

    constructor(): super(R.layout.view_item_device_list_popup)

    constructor(data: List<SelectDeviceInfoBean>) : super(R.layout.view_item_device_list_popup, data)

    /**
     * Views are looked up with safe calls so a layout missing one of them skips that step instead
     * of crashing.
     */
    override fun convert(helper: BaseViewHolder, item: SelectDeviceInfoBean?) {
        val viewLine = helper.getView<View>(R.id.view_line)
        val tv_nickname = helper.getView<TextView>(R.id.tv_nickname)
        val ivOnlineState = helper.getView<ImageView>(R.id.iv_onlinestate)
        val ivChecked = helper.getView<ImageView>(R.id.iv_checked)

        if (item?.isSmartDev == true) {
            tv_nickname?.text = item.deviceInfoBean?.nickName
            ivOnlineState?.visibility = View.VISIBLE
            // Status 1 gets the blue text and online tag; 3 and every other value, including null,
            // get black text and the offline tag.
            when(item.deviceInfoBean?.status) {
                1 -> {
                    tv_nickname?.setTextColor(App.getContext().resources.getColor(R.color.color_4178F5))
                    ivOnlineState?.setImageResource(R.mipmap.icon_tag_dev_online)
                }
                3 -> {
                    tv_nickname?.setTextColor(App.getContext().resources.getColor(R.color.color_000000))
                    ivOnlineState?.setImageResource(R.mipmap.icon_tag_dev_offline)
                }
                else -> {
                    tv_nickname?.setTextColor(App.getContext().resources.getColor(R.color.color_000000))
                    ivOnlineState?.setImageResource(R.mipmap.icon_tag_dev_offline)
                }
            }
        } else {
            // The label is category followed by product type with no separator; a null part
            // appears as the text "null" through the string template.
            tv_nickname?.text = "${item?.equipmentInfoBean?.category}${item?.equipmentInfoBean?.productType}"
            tv_nickname?.setTextColor(App.getContext().resources.getColor(R.color.color_000000))
            ivOnlineState?.visibility = View.GONE
        }

        if (item?.isSelected == true) {
            ivChecked?.visibility = View.VISIBLE
        } else {
            ivChecked?.visibility = View.GONE
        }

        // With five items, only the row at adapter position 4 hides its divider line.
        if (data.size - 1 == helper.adapterPosition) {
            viewLine?.visibility = View.GONE
        } else {
            viewLine?.visibility = View.VISIBLE
        }
    }

    /**
     * A position outside the list, such as -1, clears every selection, because no index matches.
     */
    fun setSelectData(position: Int) {
        data?.forEachIndexed { index, item ->
            item.isSelected = index == position
            data[index] = item
        }
        // Resetting the data refreshes every row, so the old check mark and the new one are both
        // redrawn.
        setNewData(data)
    }
}
