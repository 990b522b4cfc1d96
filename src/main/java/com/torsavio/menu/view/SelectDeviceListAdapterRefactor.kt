/*
 * Adapter for a device picker list that binds each SelectDeviceInfoBean to a row showing a name,
 * an online icon, a check mark and a divider. Smart devices show their nickname and an icon chosen
 * from their status, while other entries show category plus product type and hide the icon.
 * setSelectData marks one position as selected and rebinds the list so that only that row shows
 * the check mark.
 */
package com.torsavio.menu.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.main.App
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R

class SelectDeviceListAdapterRefactor: BaseQuickAdapter<SelectDeviceInfoBean, BaseViewHolder> {
    constructor() : super(R.layout.view_item_device_list_popup_refactor)

    constructor(data: List<SelectDeviceInfoBean>) : super(
        R.layout.view_item_device_list_popup_refactor,
        data
    )

    /**
     * Sets every view state on each bind, so reused holders never keep a previous row's color,
     * visibility or check mark.
     */
    override fun convert(helper: BaseViewHolder, bean: SelectDeviceInfoBean?) {
        val view_line = helper.getView<View>(R.id.view_line)
        val tv_nickname = helper.getView<TextView>(R.id.tv_nickname)
        val iv_onlinestate = helper.getView<ImageView>(R.id.iv_onlinestate)
        val iv_checked = helper.getView<ImageView>(R.id.iv_checked)
        // A null bean is treated as not a smart device and goes to the second branch.
        val isSmartDev = bean!=null&& bean.isSmartDev
        if (isSmartDev) {
            tv_nickname?.text = bean?.deviceInfoBean?.nickName
            iv_onlinestate?.visibility = View.VISIBLE
            // Only status 1 gets the blue text and the online icon; 3 and every other value fall
            // to black text with the offline icon.
            when (bean?.deviceInfoBean?.status) {
                1 -> {
                    tv_nickname?.setTextColor(App.getContext().resources.getColor(R.color.color_4178F5))
                    iv_onlinestate?.setImageResource(R.mipmap.icon_tag_dev_online)
                }
                3 -> {
                    tv_nickname?.setTextColor(App.getContext().resources.getColor(R.color.color_000000))
                    iv_onlinestate?.setImageResource(R.mipmap.icon_tag_dev_offline)
                }
                else -> {
                    tv_nickname?.setTextColor(App.getContext().resources.getColor(R.color.color_000000))
                    iv_onlinestate?.setImageResource(R.mipmap.icon_tag_dev_offline)
                }
            }
        } else {
            // Non-smart entries join category and product type with no separator, and the online
            // icon is removed from the layout.
            tv_nickname?.text = bean?.equipmentInfoBean?.category + bean?.equipmentInfoBean?.productType
            tv_nickname?.setTextColor(App.getContext().resources.getColor(R.color.color_000000))
            iv_onlinestate?.visibility = View.GONE
        }

        if (bean?.isSelected == true) {
            iv_checked?.visibility = View.VISIBLE
        } else {
            iv_checked?.visibility = View.GONE
        }

        // The divider is hidden only under the last row: with 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if ((data.size - 1) == helper.adapterPosition) {
            view_line?.visibility = View.GONE
        } else {
            view_line?.visibility = View.VISIBLE
        }
    }

    /**
     * Sets isSelected to true for index pos and false for all other entries; a pos outside the
     * list clears every selection.
     */
    fun setSelectData(pos: Int) {
        if(data!=null) {
            data.forEachIndexed { index, infoBean ->
                if (index == pos) {
                    infoBean.isSelected = true
                } else {
                    infoBean.isSelected = false
                }
                data[index]= infoBean
            }
        }
        // Hands the updated list back to the adapter so that every row is rebound with its new
        // check-mark state.
        setNewData(data)
    }
}
