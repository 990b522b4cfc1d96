/*
 * Answers fault queries for the T70BC01 device by splitting an error value into codes with
 * DevUtil.getErrorCode and checking each code's T70BC01ErrorCodeEnum entry. getErrorInfo is the
 * exception: it looks up the whole value as a single code. Most checks treat an empty code list as
 * no fault and return false as soon as one code blocks the function, so a single blocking code
 * decides the result. isLackOfWater instead requires exactly one code. The class keeps no state,
 * so calls can happen in any order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.T70

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

class T70BC01ErrorCodeServiceImpl :
    IErrorCodeService, IErrorAttachService, IErrorAttachTwoService, IErrorAttachService3 {
    /**
     * errorValue goes to getEnumByValue without being split. An unmatched value such as 42
     * therefore yields an entity with value 0 and empty texts, not 42.
     */
    override fun getErrorInfo(errorValue: Int): ErrorCodeEntity {
        val enums: T70BC01ErrorCodeEnum =
            T70BC01ErrorCodeEnum.getEnumByValue(errorValue)
        return ErrorCodeEntity(
            enums.value,
            enums.type,
            enums.desc,
            enums.solution
        )
    }


    /**
     * Returns false only when E8 is among the codes; every other fault, E7 included, counts as gas
     * safe.
     */
    override fun isGasSafe(errorValue: Int): Boolean {
        val codes = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            if (T70BC01ErrorCodeEnum.getEnumByValue(code) == T70BC01ErrorCodeEnum.ERRORCODE_8) {
                return false
            }
        }
        return true
    }

    /**
     * Returns false when any code is E7, E8 or E9, the entries whose isHoodSpeedEnable is false.
     * Unknown codes resolve to NONE and pass.
     */
    override fun isHoodSpeedEnable(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            val t70BC01ErrorCodeEnum = T70BC01ErrorCodeEnum.getEnumByValue(code)
            if (!t70BC01ErrorCodeEnum.isHoodSpeedEnable) return t70BC01ErrorCodeEnum.isHoodSpeedEnable
        }
        return true
    }

    /**
     * Returns true only when there is a single code and its entry sets isLackOfWater, which only
     * E3 does. Codes [3] give true, but [2, 3] give false because the size check fails.
     */
    override fun isLackOfWater(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return false
        }
        return if (codes.size == 1) {
            T70BC01ErrorCodeEnum.getEnumByValue(codes[0]).isLackOfWater
        } else false
    }

    /**
     * Reads the entry's isRoastEnable flag, so any of E1, E7, E8, E9 or E10 makes roasting
     * unavailable.
     */
    override fun isLeftRoastEnable(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            val t70BC01ErrorCodeEnum = T70BC01ErrorCodeEnum.getEnumByValue(code)
            if (!t70BC01ErrorCodeEnum.isRoastEnable) return t70BC01ErrorCodeEnum.isRoastEnable
        }
        return true
    }

    /**
     * Fails only for a code that disables both steam and roast: E1, E7, E8 or E9. E2 disables only
     * steam and E10 only roast, so each of them passes.
     */
    override fun isLeftSteamAndRoastEnable(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            val t70BC01ErrorCodeEnum = T70BC01ErrorCodeEnum.getEnumByValue(code)
            if (t70BC01ErrorCodeEnum.isSteamEnable || t70BC01ErrorCodeEnum.isRoastEnable) {
                continue
            }
            return false
        }
        return true
    }

    /**
     * Returns false for any of E1 to E5 or E7 to E9; E6, E10 and E11 leave steam enabled.
     */
    override fun isLeftSteamEnable(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            val t70BC01ErrorCodeEnum = T70BC01ErrorCodeEnum.getEnumByValue(code)
            if (!t70BC01ErrorCodeEnum.isSteamEnable) return t70BC01ErrorCodeEnum.isSteamEnable
        }
        return true
    }

    /**
     * Returns false when any code is E7, E8 or E9.
     */
    override fun isLightEnable(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            val t70BC01ErrorCodeEnum = T70BC01ErrorCodeEnum.getEnumByValue(code)
            if (!t70BC01ErrorCodeEnum.isLightEnable) return t70BC01ErrorCodeEnum.isLightEnable
        }
        return true
    }

    /**
     * In this table only E7 and E8 disable power; E9 keeps it on.
     */
    override fun isPowerEnable(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            val t70BC01ErrorCodeEnum = T70BC01ErrorCodeEnum.getEnumByValue(code)
            if (!t70BC01ErrorCodeEnum.isPowerEnable) return t70BC01ErrorCodeEnum.isPowerEnable
        }
        return true
    }

    /**
     * Reads isRightStoveEnable, which is false for E7, E8, E9 and E11.
     */
    override fun isRightStoveOrderEnable(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            val t70BC01ErrorCodeEnum = T70BC01ErrorCodeEnum.getEnumByValue(code)
            if (!t70BC01ErrorCodeEnum.isRightStoveEnable) {
                return false
            }
        }
        return true
    }

    /**
     * Ignores errorValue and returns true for every input; the T70BC01 table has no right-steam
     * flag.
     */
    override fun isRightSteamEnable(errorValue: Int): Boolean {
        return true
    }

    /**
     * Compares codes against E2 and E3 directly rather than reading a flag. For example, codes [6,
     * 2] give false.
     */
    override fun isWaterBoxSafe(errorValue: Int): Boolean {
        val codes: List<Int> = DevUtil.getErrorCode(errorValue)
        if (codes.isEmpty()) {
            return true
        }
        for (code in codes) {
            val t70BC01ErrorCodeEnum = T70BC01ErrorCodeEnum.getEnumByValue(code)
            if (t70BC01ErrorCodeEnum == T70BC01ErrorCodeEnum.ERRORCODE_3 || t70BC01ErrorCodeEnum == T70BC01ErrorCodeEnum.ERRORCODE_2
            ) {
                return false
            }
        }
        return true
    }
}
