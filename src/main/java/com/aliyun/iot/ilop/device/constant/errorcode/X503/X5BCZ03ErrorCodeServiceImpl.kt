/*
 * Answers, for one X5BCZ03 device state code, what the active fault means and which functions are
 * still allowed. Each check passes the code to DevUtil.getErrorCode and maps every returned value
 * through X5BCZ03ErrorCodeEnum.getEnumByValue. It then reads either which entry matched or one of
 * that entry's flags. An empty list means no fault, so every permission check returns true and
 * isLackOfWater returns false. The methods keep no state and can be called in any order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.X503

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

/**
 * Implements four interfaces at once, so one instance serves as any of the four interface types.
 */
class X5BCZ03ErrorCodeServiceImpl: IErrorCodeService, IErrorAttachService, IErrorAttachTwoService, IErrorAttachService3 {

    /**
     * Builds the entity from the matched enum entry's value, type, description and solution, so
     * the lookup result decides every field returned.
     */
    override fun getErrorInfo(value: Int): ErrorCodeEntity {
        val enum = X5BCZ03ErrorCodeEnum.getEnumByValue(value)
        return ErrorCodeEntity(enum.value, enum.type, enum.desc, enum.solution)
    }

    /**
     * Returns false when any returned value maps to ERRORCODE_2 or ERRORCODE_3. Any other fault,
     * however severe, leaves the water box reported as safe.
     */
    override fun isWaterBoxSafe(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (iError == X5BCZ03ErrorCodeEnum.ERRORCODE_3 || iError == X5BCZ03ErrorCodeEnum.ERRORCODE_2) {
                return false
            }
        }
        return true
    }

    /**
     * Stops at the first entry whose steam flag is false, so later values are not looked up.
     * Returning the flag itself is the same as returning false here.
     */
    override fun isLeftSteamEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isLeftSteamEnable) {
                return iError.isLeftSteamEnable
            }
        }
        return true
    }

    /**
     * Unlike the separate steam and roast checks, this needs one entry that disables both. For
     * example, one value blocking only steam plus another blocking only roast still gives true.
     */
    override fun isLeftSteamAndRoastEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isLeftSteamEnable && !iError.isLeftRoastEnable) {
                return false
            }
        }
        return true
    }

    override fun isLeftRoastEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isLeftRoastEnable) {
                return iError.isLeftRoastEnable
            }
        }
        return true
    }

    /**
     * Any entry with isRightStoveEnable false blocks right-stove orders, whatever the other
     * entries allow.
     */
    override fun isRightStoveOrderEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isRightStoveEnable) {
                return false
            }
        }
        return true
    }

    /**
     * Gas counts as unsafe only for ERRORCODE_8, whatever flags the other entries carry.
     */
    override fun isGasSafe(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (iError == X5BCZ03ErrorCodeEnum.ERRORCODE_8) {
                return false
            }
        }
        return true
    }

    /**
     * Gives true only when exactly one value is active and its entry flags lack of water. Two
     * values at once, even two lack-of-water entries, give false.
     */
    override fun isLackOfWater(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return false
        if (errorCodeList.size == 1) {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(errorCodeList[0])
            if (iError.isLackOfWater) return true
        }
        return false
    }

    /**
     * Uses the same first-false rule as the other flag checks, applied to the right steam flag.
     */
    override fun isRightSteamEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isRightSteamEnable) {
                return iError.isRightSteamEnable
            }
        }
        return true
    }

    override fun isHoodSpeedEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isHoodSpeedEnable) {
                return iError.isHoodSpeedEnable
            }
        }
        return true
    }

    override fun isPowerEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isPowerEnable) {
                return iError.isPowerEnable
            }
        }
        return true
    }

    /**
     * As with the other flag checks, an empty list or a list whose entries all allow light gives
     * true.
     */
    override fun isLightEnable(code: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(code)
        if (errorCodeList.isEmpty()) return true
        errorCodeList.forEach {
            val iError = X5BCZ03ErrorCodeEnum.getEnumByValue(it)
            if (!iError.isLightEnable) {
                return iError.isLightEnable
            }
        }
        return true
    }
}
