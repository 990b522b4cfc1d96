/*
 * Declares a one-method click callback that passes a position and a nullable
 * TempControlCookListEntity.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment.adapter

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity

interface OnSelectItemPositionListener {
    fun onClick(position: Int,data:TempControlCookListEntity?)
}
