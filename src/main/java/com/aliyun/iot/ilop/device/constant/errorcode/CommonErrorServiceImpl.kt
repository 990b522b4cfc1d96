/*
 * Turns raw error values from a device into error details and decides whether each device function
 * may run. getErrorInfo looks a single value up in the error list given to the constructor. Each
 * is...Enable method first passes the value to DevUtil.getErrorCode to get a list of codes, then
 * looks up each code in that list. The function is refused if any known code has its flag set to
 * anything but 1. The class holds no state besides errorList, so calls can come in any order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode

import com.aliyun.iot.ilop.utils.DevUtil

import java.util.ArrayList

/**
 * errorList is the only lookup table; every method reads it and none changes it.
 */
class CommonErrorServiceImpl(val errorList: ArrayList<HxrErrorCodeEntity>) : IErrorCodeService,
    IErrorAttachService,
    IErrorAttachService3,
    IErrorAttachService4,
    IErrorAttachService5 {

    /**
     * 根据错误码value 查询 错误详细信息
     */
    private fun getErrorInfoByValue(value: Int): HxrErrorCodeEntity? {
        // Linear scan; if two entries share a value, the first one in the list wins, and no match
        // gives null.
        return errorList.find { it.value == value }
    }

    /**
     * Looks the value up directly, without DevUtil.getErrorCode, so a combined value only matches
     * an entry with exactly that value.
     */
    override fun getErrorInfo(value: Int): ErrorCodeEntity {
        val errorInfoByValue = getErrorInfoByValue(value)
        return if (errorInfoByValue != null) {
            ErrorCodeEntity(
                value = errorInfoByValue.value,
                type = errorInfoByValue.type,
                desc = errorInfoByValue.desc,
                solution = errorInfoByValue.solution
            )
        } else {
            // An unknown value still gives an entity that keeps the caller's value, with the text
            // fields marked unknown, so callers never get null.
            ErrorCodeEntity(
                value = value,
                type = "未知",
                desc = "未知",
                solution = "未知"
            )
        }
    }

    // Unknown error codes count as enabled (1)
    override fun isHoodSpeedEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        // No codes means nothing blocks the function.
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            // Returns at the first blocking code; for example, codes [3, 7] where 3 has flag 1 and
            // 7 has flag 0 give false, and a flag of 2 blocks too.
            if ((errorInfo?.isHoodSpeedEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isLeftRoastEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            if ((errorInfo?.isLeftRoastEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isLeftSteamAndRoastEnable(value: Int): Boolean {
        // Both checks must pass; when the steam check fails, the roast check is skipped.
        return isLeftSteamEnable(value) && isLeftRoastEnable(value)
    }

    override fun isLeftSteamEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            if ((errorInfo?.isLeftSteamEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isLightEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            if ((errorInfo?.isLightEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isLackOfWater(value: Int): Boolean {
        // Always false, whatever the value, and errorList is not read.
        return false
    }

    override fun isMicrowaveEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            // Reads the entity field isMicroWaveEnable, whose name is spelled differently from the
            // method's.
            if ((errorInfo?.isMicroWaveEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isPowerEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            if ((errorInfo?.isPowerEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isRightFrozenEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            // The frozen check reads the isRightIceEnable flag.
            if ((errorInfo?.isRightIceEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isRightRoastEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            if ((errorInfo?.isRightRoastEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isRightSteamEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            if ((errorInfo?.isRightSteamEnable ?: 1) != 1) return false
        }
        return true
    }

    override fun isRightStoveOrderEnable(value: Int): Boolean {
        val errorCodeList: List<Int> = DevUtil.getErrorCode(value)
        if (errorCodeList.isNullOrEmpty()) return true
        errorCodeList.forEach {
            val errorInfo = getErrorInfoByValue(it)
            // The right stove order check reads the isTimingRightEnable flag.
            if ((errorInfo?.isTimingRightEnable ?: 1) != 1) return false
        }
        return true
    }
}
