/*
 * Picks the start-up tip text for a cooking cavity: either a single-box message or a message for
 * the left or right cavity. Both tip methods first call isSingleBox, which compares the product
 * key with a fixed list of twelve single-cavity product keys. For any other key, the side value
 * selects the right or left text. Each string comes from App.getString, and the !! throws if that
 * returns null.
 */
package com.aliyun.iot.ilop.template.uitl

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.tortelin.mylibrary.main.App

object  StartBoxTipsUtil {

    fun getDoorTips(productKey: String, sideEnum: Int): String {
        if (isSingleBox(productKey))
            return App.getString(R.string.device_start_door_open_tips)!!
        else {
            // Any side value other than RIGHT_CAVITY's value, including an unexpected number,
            // falls through to the left-door text.
            if (sideEnum == SideEnum.RIGHT_CAVITY.value)
                return App.getString(R.string.device_start_right_door_open_tips)!!
            else
                return App.getString(R.string.device_start_left_door_open_tips)!!
        }
    }

    fun getRunningTips(productKey: String, sideEnum: Int): String {
        if (isSingleBox(productKey))
            return App.getString(R.string.device_start_single_box_running_tips)!!
        else {
            if (sideEnum == SideEnum.RIGHT_CAVITY.value)
                return App.getString(R.string.device_start_right_box_running_tips)!!
            else
                return App.getString(R.string.device_start_left_box_running_tips)!!
        }
    }

    /**
     * Uses exact string equality, so any key not in this list is treated as a two-cavity model by
     * both tip methods.
     */
    fun isSingleBox(productKey: String): Boolean {
        return (productKey == DeviceInfoEnum.E70BC01.productKey ||
                productKey == DeviceInfoEnum.T70BC01.productKey ||
                productKey == DeviceInfoEnum.X8BC01.productKey ||
                productKey == DeviceInfoEnum.X5BC03.productKey ||
                productKey == DeviceInfoEnum.X5BW03.productKey ||
                productKey == DeviceInfoEnum.F59BC01.productKey ||
                productKey == DeviceInfoEnum.ET50BC.productKey||
                productKey == DeviceInfoEnum.Q50BC01.productKey||
                productKey == DeviceInfoEnum.Q36BC01.productKey||
                productKey == DeviceInfoEnum.ET70BC.productKey||
                productKey == DeviceInfoEnum.Q60BC01.productKey||
                productKey == DeviceInfoEnum.T70BC02.productKey)
    }
}
