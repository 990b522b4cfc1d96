/*
 * Builds the hood-speed warning shown during cooking, either from raw mode fields or from a
 * cook-mode entity. Both overloads produce the same two message forms.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.text.TextUtils
import com.aliyun.iot.ilop.model.HxrCookModeEntity

object HoodTipsUtil {
    fun getHoodSpeedTips(modeName: String, steamBakeMode: Int, speedName: String ): String {
        // An empty mode name yields no tip, and this check runs before steamBakeMode is read.
        if(TextUtils.isEmpty(modeName)){
            return ""
        }
        if(steamBakeMode == 1){
            return "蒸烤箱工作中，需散热，烟机无法关闭"
        }else{
            // X模式运行中,需散热，烟机不小于Y
            return "$modeName"+"模式运行中，需散热，烟机不小于" + speedName
        }
    }

    fun getHoodSpeedTips(cookmModeEntity: HxrCookModeEntity?, speedName: String ): String {
        if(cookmModeEntity==null){
            return ""
        }

        // A minHoodSpeed of 1 selects the fixed message; any other value, including null, gives
        // the mode-plus-speed message.
        if(cookmModeEntity.minHoodSpeed != null && cookmModeEntity.minHoodSpeed == 1){
            return "蒸烤箱工作中，需散热，烟机无法关闭"
        }else{
            // X模式运行中,需散热，烟机不小于Y
            return "${cookmModeEntity.typeName}"+"模式运行中，需散热，烟机不小于" + speedName
        }

    }

}
