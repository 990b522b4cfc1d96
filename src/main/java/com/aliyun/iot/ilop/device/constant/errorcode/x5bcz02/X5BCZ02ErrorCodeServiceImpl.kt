/*
 * Answers availability questions for the X5 unit by splitting a raw error value into fault codes
 * with DevUtil.getErrorCode and looking each one up in X5BCZ02ErrorCodeEnum. Each isXxxEnable
 * method treats an empty code list as fully usable. It returns false as soon as one code turns
 * that function off, so a single blocking fault outweighs all the others. The class holds no
 * state, so calls can come in any order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.x5bcz02

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

/**
 * Description : 烟灶联动 X5 蒸烤蒸一体机X5
 */
class X5BCZ02ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService {
    /**
     * 根据错误码，获取错误码的详细信息
     *
     * @param code 错误码
     * @return 错误信息实体类
     */
    override fun getErrorInfo(code: Int): ErrorCodeEntity {
        // Unlike the flag checks, this looks up the whole value as one code without splitting it,
        // and an unmatched value yields NONE (value 0 and empty strings).
        val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(code)
        return ErrorCodeEntity(anEnum.value, anEnum.type, anEnum.desc, anEnum.solution)
    }

    /**
     * 根据错误码，判断油烟机转速调节是否开启
     *
     * @param code 错误码
     * @return 转速调节是否可用
     */
    override fun isHoodSpeedEnable(code: Int): Boolean {
        // Only E7, E8 and E9 turn hood speed off. For example, if the split yields E3 and E7, E3
        // keeps hood speed, but E7 clears it and the loop returns false.
        val errorCodeArr = DevUtil.getErrorCode(code)
        if (errorCodeArr.isEmpty()) {
            return true
        }
        for (errorCode in errorCodeArr) {
            val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(errorCode)
            if (!anEnum.isHoodSpeedEnable) {
                return anEnum.isHoodSpeedEnable
            }
        }
        return true
    }

    /**
     * 根据错误码，获取是否缺水，错误码等于3
     *
     * @param code 错误码
     * @return 是否缺水
     */
    override fun isLackOfWater(code: Int): Boolean {
        // Lack of water is reported only when the split yields exactly one code and that code is
        // E3. E3 together with any other code gives false, and so does an empty list.
        var isLackOfWater = false
        val errorCodeArr = DevUtil.getErrorCode(code)
        if (errorCodeArr.isEmpty()) {
            return false
        }
        if (errorCodeArr.size == 1) {
            val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(errorCodeArr[0])
            if (anEnum.isLackOfWater) {
                isLackOfWater = true
            }
        }
        return isLackOfWater
    }

    /**
     * 根据错误码，判断左腔烤模式是否可用
     *
     * @param code 错误码
     * @return 左腔烤模式是否可用
     */
    override fun isLeftRoastEnable(code: Int): Boolean {
        // Left roast is off only for E1 and E6 to E10, so the water-tank faults E2 and E3 leave it
        // usable.
        val errorCodeArr = DevUtil.getErrorCode(code)
        if (errorCodeArr.isEmpty()) {
            return true
        }
        for (errorCode in errorCodeArr) {
            val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(errorCode)
            if (!anEnum.isLeftRoastEnable) {
                return anEnum.isLeftRoastEnable
            }
        }
        return true
    }

    /**
     * 根据错误码，判断左腔蒸烤模式是否可用
     *
     * @param code 错误码
     * @return 有错误码使左腔蒸和烤都不可用时返回false
     */
    override fun isLeftSteamAndRoastEnable(code: Int): Boolean {
        val errorCodeArr = DevUtil.getErrorCode(code)
        if (errorCodeArr.isEmpty()) {
            return true
        }
        for (errorCode in errorCodeArr) {
            val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(errorCode)
            // Both left modes must be off for the same code. E1 returns false, but E2 (steam off,
            // roast on) or E10 (roast off, steam on) alone does not.
            if (!anEnum.isLeftSteamEnable && !anEnum.isLeftRoastEnable) {
                return false
            }
        }
        return true
    }

    /**
     * 根据错误码，判断左腔蒸模式是否可用
     *
     * @param code 错误码
     * @return 左腔蒸模式是否可用
     */
    override fun isLeftSteamEnable(code: Int): Boolean {
        // Left steam is off for every code from E1 to E9, so any of those in the list gives false.
        val errorCodeArr = DevUtil.getErrorCode(code)
        if (errorCodeArr.isEmpty()) {
            return true
        }
        for (errorCode in errorCodeArr) {
            val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(errorCode)
            if (!anEnum.isLeftSteamEnable) {
                return anEnum.isLeftSteamEnable
            }
        }
        return true
    }

    /**
     * 根据错误码，判断是否有照明功能
     *
     * @param code 错误码
     * @return 照明是否可用
     */
    override fun isLightEnable(code: Int): Boolean {
        // Only E7, E8 and E9 turn the light off.
        val errorCodeArr = DevUtil.getErrorCode(code)
        if (errorCodeArr.isEmpty()) {
            return true
        }
        for (errorCode in errorCodeArr) {
            val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(errorCode)
            if (!anEnum.isLightEnable) {
                return anEnum.isLightEnable
            }
        }
        return true
    }

    /**
     * 根据错误码，判断电源是否可用
     *
     * @param code 错误码
     * @return 电源是否可用
     */
    override fun isPowerEnable(code: Int): Boolean {
        // Power stays on for every code except E7 and E8.
        val errorCodeArr = DevUtil.getErrorCode(code)
        if (errorCodeArr.isEmpty()) {
            return true
        }
        for (errorCode in errorCodeArr) {
            val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(errorCode)
            if (!anEnum.isPowerEnable) {
                return anEnum.isPowerEnable
            }
        }
        return true
    }

    /**
     * 根据错误码，判断右腔蒸模式是否可用
     *
     * @param code 错误码
     * @return 右腔蒸模式是否可用
     */
    override fun isRightSteamEnable(code: Int): Boolean {
        // Right steam is off for E2, E3, E6 to E9 and E12 to E14, while E1, E4, E5, E10 and E15
        // keep it usable.
        val errorCodeArr = DevUtil.getErrorCode(code)
        if (errorCodeArr.isEmpty()) {
            return true
        }
        for (errorCode in errorCodeArr) {
            val anEnum = X5BCZ02ErrorCodeEnum.getEnumByValue(errorCode)
            if (!anEnum.isRightSteamEnable) {
                return anEnum.isRightSteamEnable
            }
        }
        return true
    }
}
