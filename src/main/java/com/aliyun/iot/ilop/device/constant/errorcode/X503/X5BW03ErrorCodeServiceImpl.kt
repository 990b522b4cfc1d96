/*
 * Answers permission and safety questions for an X5BW03 unit. It splits a device state code into
 * fault values with DevUtil.getErrorCode and looks each one up in X5BW03ErrorCodeEnum. Each
 * permission check returns true on an empty list and false as soon as one entry's matching flag is
 * false, while the safety checks look for particular entries. The enum has single steam and roast
 * flags, so the left checks read them directly, and two checks return true without reading the
 * code. Nothing is stored between calls.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.X503

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService4
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

/**
 * 蒸烤一体机
 */
class X5BW03ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService, IErrorAttachTwoService,
                                   IErrorAttachService3, IErrorAttachService4 {

    /**
     * Unknown values resolve to NONE, so callers still get an entity, carrying value 0 and no
     * description, rather than an error.
     */
    override fun getErrorInfo(value: Int): ErrorCodeEntity {
        val enum = X5BW03ErrorCodeEnum.getEnumByValue(value)
        return ErrorCodeEntity(enum.value, enum.type, enum.desc, enum.solution)
    }

    /**
     * Only ERRORCODE_2 and ERRORCODE_3 make the water box unsafe. For example, the list [1, 3]
     * returns false at its second value.
     */
    override fun isWaterBoxSafe(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (iError == X5BW03ErrorCodeEnum.ERRORCODE_3 || iError == X5BW03ErrorCodeEnum.ERRORCODE_2) {
                return false
            }
        }
        return true
    }

    /**
     * Gives true for every code without calling DevUtil.
     */
    override fun isLackOfWater(code: Int): Boolean {
        return true
    }

    /**
     * Reads the enum's single isRoastEnable flag, which codes 1, 7, 8, 9 and 10 clear.
     */
    override fun isLeftRoastEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isRoastEnable) {
                return iError.isRoastEnable
            }
        }
        return true
    }

    /**
     * Returns false at the first entry that clears isSteamEnable, which codes 1 to 5 and 7 to 9
     * do.
     */
    override fun isLeftSteamEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isSteamEnable) {
                return iError.isSteamEnable
            }
        }
        return true
    }

    /**
     * Gives false only when a single entry clears both flags. The list [1] gives false, while [2,
     * 10] gives true because ERRORCODE_2 blocks only steam and ERRORCODE_10 blocks only roast.
     */
    override fun isLeftSteamAndRoastEnable(code: Int): Boolean {
        val errorCodeList: MutableList<Int> = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isSteamEnable && !iError.isRoastEnable) {
                return false
            }
        }
        return true
    }

    /**
     * Gives true for every code, since the enum has no separate right steam flag to read.
     */
    override fun isRightSteamEnable(code: Int): Boolean {
        return true
    }

    /**
     * Codes 7, 8, 9 and 11 clear isRightStoveEnable, so any of them blocks right-stove orders.
     */
    override fun isRightStoveOrderEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isRightStoveEnable) {
                return false
            }
        }
        return true
    }

    /**
     * Only ERRORCODE_8 marks gas as unsafe. ERRORCODE_7 clears the same flags but is not counted
     * here.
     */
    override fun isGasSafe(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (iError == X5BW03ErrorCodeEnum.ERRORCODE_8) {
                return false
            }
        }
        return true
    }

    /**
     * Hood speed is blocked by codes 7, 8 and 9.
     */
    override fun isHoodSpeedEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isHoodSpeedEnable) {
                return iError.isHoodSpeedEnable
            }
        }
        return true
    }

    /**
     * Power is blocked only by codes 7 and 8, since code 9 keeps its power flag set.
     */
    override fun isPowerEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isPowerEnable) {
                return iError.isPowerEnable
            }
        }
        return true
    }

    /**
     * Light is blocked by codes 7, 8 and 9.
     */
    override fun isLightEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isLightEnable) {
                return iError.isLightEnable
            }
        }
        return true
    }

    /**
     * Codes 1, 7, 8, 9, 10 and 19 clear isMicrowaveEnable. Unknown values map to NONE and so allow
     * the microwave.
     */
    override fun isMicrowaveEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BW03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isMicrowaveEnable) {
                return false
            }
        }
        return true
    }
}
