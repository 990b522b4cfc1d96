/*
 * A serializable device configuration record that keeps raw JSON strings beside lists parsed from
 * them. The error-type and stove-mode getters parse breakdownJson or modeJson with Gson on first
 * use and store the result in the mutable list fields, so later calls return that same list.
 * cabinetType alone drives both the cabinet display name and the double-box flag.
 */
package com.aliyun.iot.ilop.model

import com.aliyun.iot.ilop.device.constant.errorcode.HxrErrorCodeEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.ArrayList

data class HxrDeviceConfigInfoEntity(
    val id: Int? = 0,
    val categoryId: Int? = 0,
    val deviceType: String? = "",
    val productId: String? = "",
    val productKey: String? = "",
    val icon: String? = "",
    val oilBoxIcon: String? = "",
    val isSupportMiniApp: Int? = 0,
    val isSupportUnit: Int? = 0,
    val panelState: Int? = 0,
    val modeJson: String? = "",
    val panelJson: String? = "",
    val panelJsonFront: String? = "",
    val isUnitNew: Int? = 0,
    val configJsonFront: String? = "",
    val smartConfigJsonFront: String? = "",
    val breakdownJson: String? = "",
    val code: String? = "",
    val title: String? = "",
    val templateId: String? = "",
    val modelId: String? = "",
    var stoveModes: ArrayList<HxrCookModeEntity>?,
    var washerModes: ArrayList<Any>?,
    var errorTypes: ArrayList<HxrErrorCodeEntity>?,
    var cabinetType: Int,
    var hoodList: ArrayList<HxrHoodListEntity>?,
    val itemType: Int = 1
) : Serializable {

    fun getCabinetName(): String {
        // Any cabinetType outside 1 to 6, such as 0 or 7, keeps this fallback label.
        var result = "其他"
        when (cabinetType) {
            1 -> result = "蒸烤一体"
            2 -> result = "蒸烤两体"
            3 -> result = "微蒸烤一体"
            4 -> result = "冰蒸两体"
            5 -> result = "蒸烤料理两体"
            6 -> result = "消毒柜"
        }
        return result
    }

    fun getHoodAutoList(): ArrayList<HxrHoodListEntity> {
        val list = arrayListOf<HxrHoodListEntity>()
        hoodList?.let {
            for (entity in it) {
                // Only entries whose isSupportStove is exactly 1 are kept; null or other values
                // are skipped, and a null hoodList yields a new empty list.
                if (entity.isSupportStove != null && entity.isSupportStove == 1) {
                    list.add(entity)
                }
            }
        }
        return list
    }

    fun getErrorTypesForJson(): ArrayList<HxrErrorCodeEntity> {
        // A non-null errorTypes, even an empty one, is returned as is, so breakdownJson is never
        // read once the field is set.
        errorTypes?.let { return it }
            ?: let {
                // Gson returns null for a null or empty string, which falls through to an uncached
                // empty list, so parsing is retried on the next call.
                val results: ArrayList<HxrErrorCodeEntity>? = Gson().fromJson(
                    breakdownJson,
                    object : TypeToken<ArrayList<HxrErrorCodeEntity>>() {}.type
                )
                results?.let {
                    errorTypes = it
                    return it
                }
            }
        return arrayListOf()
    }

    fun getStoveModesForJson(): ArrayList<HxrCookModeEntity> {
        // Same cache-then-parse pattern as the error types, using modeJson.
        stoveModes?.let { return it }
            ?: let {
                val results: ArrayList<HxrCookModeEntity>? = Gson().fromJson(
                    modeJson,
                    object : TypeToken<ArrayList<HxrCookModeEntity>>() {}.type
                )
                results?.let {
                    stoveModes = it
                    return it
                }
            }
        return arrayListOf()
    }

    /**
     * 是否双箱体
     */
    fun getIsDoubleBox(): Boolean {
        // Only types 2, 4 and 5 count as two boxes; every other value, unknown ones included,
        // gives false.
        return when (cabinetType) {
            1 -> false
            3 -> false
            2 -> true
            4 -> true
            5 -> true
            6 -> false
            else -> false
        }
    }


}
