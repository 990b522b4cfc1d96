/*
 * Holds one device's details as a Serializable record. Its integer flags (checked, bind,
 * supportIntellect, supportMenu) read as true only when equal to 1, and setCheck writes 1 or 0
 * back. clone builds a new instance field by field.
 */
package com.torsavio.menu.data

import java.io.Serializable

class CookDetailDeviceEntity(
    var deviceType: String,
    val productModel: String,
    val devicePlatformId: String,
    val version:String,
    val id: Int,
    val supportIntellect: Int,
    val bind: Int,
    var checked: Int,
    val text:String,
    var supportMenu:Int,
    var targetIotId:String,
    var orderTimeMin:Int,
    var orderTimeMax:Int,
    var orderTimeDefault:Int,
    var isSupportMiniApp:Int,
    var textInMini:String,
    var deviceTypeManageId:Int,
    var productId:String,
    var productKey:String,
    var nickName:String,
) : Serializable {
    /**
     * 是否有选中
     */
    fun hasSelect(): Boolean {
        // Any value other than 1, such as 0 or 2, counts as not selected.
        return checked == 1
    }

    /**
     * 判断是否绑定
     */
    fun isBind(): Boolean {
        return bind == 1
    }

    /**
     * 判断是否为智能设备
     */
    fun isSmartDevice(): Boolean {
        return supportIntellect == 1
    }

    fun isSupportMenu(): Boolean {
        return supportMenu == 1
    }

    fun setCheck(boolean: Boolean) {
        // setCheck(true) stores 1, so hasSelect() then returns true; false stores 0.
        checked = if (boolean) 1 else 0
    }


    // nickName is not carried over to the copy
    fun clone(): CookDetailDeviceEntity {
        // Each ?: "" turns a null string into an empty one in the copy; numeric fields are copied
        // unchanged.
        return CookDetailDeviceEntity(
            deviceType ?:"",
            productModel ?:"",
            devicePlatformId ?:"",
            version ?:"",
            id,
            supportIntellect,
            bind,
            checked,
            text ?:"",
            supportMenu,
            targetIotId?:"",
            orderTimeMin,
            orderTimeMax,
            orderTimeDefault,
            isSupportMiniApp,
            textInMini ?:"",
            deviceTypeManageId,
            productId ?:"",
            productKey ?:"",
            ""
        )
    }

}
