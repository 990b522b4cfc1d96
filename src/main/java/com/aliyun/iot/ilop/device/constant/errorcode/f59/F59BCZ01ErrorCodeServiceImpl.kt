/*
 * Answers fault questions for this appliance from one raw fault value: DevUtil.getErrorCode turns
 * the value into a list of codes, and each code is resolved through
 * F59BCZ01ErrorCodeEnum.getEnumByValue. Most feature checks share one rule: an empty list allows
 * the feature, and any single code whose flag is false blocks it. The combined left-cavity check
 * and the water-shortage check follow their own rules. The class holds no state, so its methods
 * can be called in any order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.f59

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTableService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

class F59BCZ01ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService,
    IErrorAttachTableService, IErrorAttachService3 {
    /**
     * Treats the argument as one fault code rather than a raw value split by DevUtil; an unmatched
     * code yields NONE's entity, with value 0 and empty text fields.
     */
    override fun getErrorInfo(value: Int): ErrorCodeEntity {
        val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
        return ErrorCodeEntity(errorCodeEnum.value, errorCodeEnum.type, errorCodeEnum.desc, errorCodeEnum.solution)
    }

    /**
     * The loop returns on the first code whose flag is false, so later codes are not examined; for
     * example, codes [6, 7] return false when E7 is reached.
     */
    override fun isLightEnable(value: Int): Boolean {
        var enable = false
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                enable = errorCodeEnum.isLightEnable
                if (!enable) {
                    return enable
                }
            }
            return true
        }
    }

    /**
     * Same rule as isLightEnable, applied to the hood fan flag: false only when E7, E8 or E9 is
     * among the codes.
     */
    override fun isHoodSpeedEnable(value: Int): Boolean {
        var enable = false
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                enable = errorCodeEnum.isHoodSpeedEnable
                if (!enable) {
                    return enable
                }
            }
            return true
        }
    }

    /**
     * Follows the shared rule; among the defined codes only E7 and E8 clear the power flag, so E9
     * leaves power enabled.
     */
    override fun isPowerEnable(value: Int): Boolean {
        var enable = false
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                enable = errorCodeEnum.isPowerEnable
                if (!enable) {
                    return enable
                }
            }
            return true
        }
    }

    /**
     * With codes [3, 10], E3 clears the left steam flag, so the result is false even though E10
     * alone would allow left steaming.
     */
    override fun isLeftSteamEnable(value: Int): Boolean {
        var enable = false
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                enable = errorCodeEnum.isLeftSteamEnable
                if (!enable) {
                    return enable
                }
            }
            return true
        }
    }

    /**
     * Follows the shared rule with the left roast flag, cleared by E1, E5, E7, E8, E9 and E10.
     */
    override fun isLeftRoastEnable(value: Int): Boolean {
        var enable = false
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                enable = errorCodeEnum.isLeftRoastEnable
                if (!enable) {
                    return enable
                }
            }
            return true
        }
    }

    /**
     * Returns false only when one code clears both left flags, such as E1, E5, E7, E8 or E9. Codes
     * [2, 10] return true, because E2 blocks only steaming and E10 blocks only roasting, and flags
     * are not combined across codes.
     */
    override fun isLeftSteamAndRoastEnable(value: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                val leftSteamEnable = errorCodeEnum.isLeftSteamEnable
                val leftRoastEnable = errorCodeEnum.isLeftRoastEnable
                if (!leftSteamEnable && !leftRoastEnable) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Follows the shared rule with the right steam flag, cleared by E2, E3, E7, E8, E9, E12, E13
     * and E14.
     */
    override fun isRightSteamEnable(value: Int): Boolean {
        var enable = false
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                enable = errorCodeEnum.isRightSteamEnable
                if (!enable) {
                    return enable
                }
            }
            return true
        }
    }

    /**
     * Unlike the other checks, an empty list returns false here, because no fault means no water
     * shortage.
     */
    override fun isLackOfWater(value: Int): Boolean {
        var enable = false
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return false
        }else{
            // 仅在缺水是唯一报错时才算缺水
            if (errorCodes.size == 1) {
                // A single code is required, so [3] returns true, while [3, 6] returns false even
                // though E3 is present.
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(errorCodes[0]!!)
                enable = errorCodeEnum.isLackOfWater
                if (enable) {
                    return enable
                }
            }
            return false
        }
    }

    /**
     * Follows the shared rule with the table flag, cleared only by E7, E8 and E9.
     */
    override fun isTableEnable(value: Int): Boolean {
        var enable = false
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                enable = errorCodeEnum.isTableEnable
                if (!enable) {
                    return enable
                }
            }
            return true
        }
    }

    /**
     * Reads isRightStoveEnable, which is cleared by E7, E8, E9 and E11, so codes [11] return false
     * while [12] return true.
     */
    override fun isRightStoveOrderEnable(value: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(value)
        if (errorCodes.isEmpty()) {
            return  true
        }else{
            for (value in errorCodes) {
                val errorCodeEnum = F59BCZ01ErrorCodeEnum.getEnumByValue(value)
                val enable = errorCodeEnum.isRightStoveEnable
                if (!enable) {
                    return false
                }
            }
            return true
        }
    }
}
