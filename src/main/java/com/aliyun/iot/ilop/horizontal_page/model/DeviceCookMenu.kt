/*
 * Models a cooking-menu configuration as nested Serializable objects: a menu with a portion type
 * holds one entry per device model, each entry holds its parameters, and each parameter holds a
 * list of step settings. Every field is a nullable var, so objects start empty and are filled
 * field by field or by deserialization.
 */
package com.aliyun.iot.ilop.horizontal_page.model

import com.tortelin.mylibrary.dev.CookbookIntro
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * @param menuId 菜谱id  menuId 当前是哪个菜谱的配置
 * @param specificationsType 份量
 * @param deviceTypeToParamsDTOS 作用于哪些设备
 */
class DeviceCookMenu : Serializable{

    var menuId:Int? = null
    var specificationsType:Int? = null
    var deviceTypeToParamsDTOS:ArrayList<DeviceTypeToParamsDTOSDTO>? = null
        /**
         * The public setter is hidden, so this list stays null until setDeviceTypeToParamsDTOS is
         * called, and callers cannot set it back to null.
         */
        private set

    // 只接受非空列表
    fun setDeviceTypeToParamsDTOS(deviceTypeToParamsDTOS: ArrayList<DeviceTypeToParamsDTOSDTO>) {
        // Keeps the caller's list instance itself, so later changes the caller makes to that list
        // show up here.
        this.deviceTypeToParamsDTOS = deviceTypeToParamsDTOS
    }

    /**
     *  productModel 这是那种型号的设备
     */
    class DeviceTypeToParamsDTOSDTO : Serializable{
        var productModel:String? = null
        var publicMenuParameterDeviceDTOS:ArrayList<PublicMenuParameterDeviceDTOSDTO>? = null
        var targetDevice: DeviceInfoBean? = null

        /**
         * menuId 从上一层传递而来
         * @parameter 参数名称
         * @remind 是否有提示
         * @remindText 提示文案
         * @cookbookParamDevices 配置是一个数组,多段配置
         *
         */
        class PublicMenuParameterDeviceDTOSDTO : Serializable {
            /**
             * Nothing in this class copies DeviceCookMenu.menuId into this field; whoever builds
             * the object must set it.
             */
            var menuId:Int? = null
            var parameterId:Int? = null
            var parameter:String? = null // 配置名称
            var cookbookIntro: CookbookIntro? = null
            var defaultChecked:Int? = null
            var parameterEnum:Int? = null
            var supportedDevices:Int? = null
            var remind:Int? = null // 是否有提示
            var remindText:String? = null // 提示文案
            var cookbookParamDevices:ArrayList<CookbookParamDeviceEntity>? = null
        }


        /**
         * @modeName 参数名称
         */
        class CookbookParamDeviceEntity :Serializable{
            /**
             * The annotation fixes the JSON key to "Mode", so the Kotlin property can be renamed
             * safely but changing the annotation breaks the mapping.
             */
            @SerializedName("Mode")
            var mode:Int? = null                 // 工作模式
            @SerializedName("Temp")
            var temp:Int? = null                 // 设置温度
            @SerializedName("Timer")
            var timer:Int? = null                // 工作时间
            @SerializedName("Valid")
            var valid:Int? = null                // 工作状态
            @SerializedName("SteamTime")
            var steamTime:Int? = null             // 加湿时间
            @SerializedName("WaterTime")
            var waterTime:Int? = null             // 加水时间
            @SerializedName("FanTime")
            var fanTime:Int? = null                // 风扇时间
            @SerializedName("Paused")
            var paused:Int? = null                // 是否暂停
            @SerializedName("RemindText")
            var remindText:String? = null             // 提醒的文案
            /**
             * Unlike the other fields, this JSON key starts with a lowercase letter.
             */
            @SerializedName("modeName")
            var modeName:String? = null             // 参数名称


        }

    }




}
