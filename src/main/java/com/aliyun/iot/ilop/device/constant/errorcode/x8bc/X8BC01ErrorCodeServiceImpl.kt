/*
 * Answers, for a device id, whether each function may be used given the fault codes DevUtil
 * reports for that device. Each check turns codes into X8BC01ErrorCodeEnum entries and reads one
 * flag. Most checks allow the function when no code is reported and block it at the first code
 * whose flag is false, so one blocking fault outweighs any number of harmless ones. getErrorInfo
 * converts a single code into an ErrorCodeEntity. No state is kept, and every check fetches the
 * codes again.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.x8bc

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

class X8BC01ErrorCodeServiceImpl : IErrorCodeService,
    IErrorAttachService {
    /**
     * 故障码对应故障信息
     */
    override fun getErrorInfo(errorCode: Int): ErrorCodeEntity {
        // An unknown code resolves to NONE, giving an entity with value 0 and empty strings.
        val errorCodeEnum = X8BC01ErrorCodeEnum.getEnumByValue(errorCode)
        return ErrorCodeEntity(
            errorCodeEnum.value,
            errorCodeEnum.type,
            errorCodeEnum.desc,
            errorCodeEnum.solution
        )
    }

    /**
     * 油烟机工作档位控制
     */
    override fun isHoodSpeedEnable(deviceId: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(deviceId)

        // Empty list means no active fault; the loop below would reach the same true result.
        if (errorCodes.isEmpty()) {
            return true
        }

        // Example: codes [2, 7] pass E2, which keeps hood speed, then hit E7, which blocks it, so
        // the result is false.
        for (errorCode in errorCodes) {
            val errorCodeEnum = X8BC01ErrorCodeEnum.getEnumByValue(errorCode)
            if (errorCodeEnum.isHoodSpeedEnable.not()) {
                return errorCodeEnum.isHoodSpeedEnable
            }
        }

        return true
    }

    /**
     * 左腔蒸控制
     */
    override fun isLeftSteamEnable(deviceId: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(deviceId)

        if (errorCodes.isEmpty()) {
            return true
        }

        // Reads the single isSteamEnable flag, since this model has one steam cavity. For example,
        // [10] gives true and [3] gives false.
        for (errorCode in errorCodes) {
            val errorCodeEnum = X8BC01ErrorCodeEnum.getEnumByValue(errorCode)
            if (errorCodeEnum.isSteamEnable.not()) {
                return errorCodeEnum.isSteamEnable
            }
        }

        return true
    }

    /**
     * 右腔蒸控制
     */
    override fun isRightSteamEnable(deviceId: Int): Boolean {
        // Always true whatever codes are active, because the enum has no right-steam flag.
        return true
    }

    /**
     * 照明控制
     */
    override fun isLightEnable(deviceId: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(deviceId)

        if (errorCodes.isEmpty()) {
            return true
        }

        for (errorCode in errorCodes) {
            val errorCodeEnum = X8BC01ErrorCodeEnum.getEnumByValue(errorCode)
            if (errorCodeEnum.isLightEnable.not()) {
                return errorCodeEnum.isLightEnable
            }
        }

        return true
    }

    /**
     *电源交互控制
     */
    override fun isPowerEnable(deviceId: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(deviceId)
        if (errorCodes.isEmpty()) {
            return true
        }
        // Only E7 and E8 clear isPowerEnable, so power stays allowed under every other code.
        for (errorCode in errorCodes) {
            val errorCodeEnum = X8BC01ErrorCodeEnum.getEnumByValue(errorCode)
            if (errorCodeEnum.isPowerEnable.not()) {
                return errorCodeEnum.isPowerEnable
            }
        }

        return true
    }

    /**
     * 左腔烤控制
     */
    override fun isLeftRoastEnable(deviceId: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(deviceId)

        if (errorCodes.isEmpty()) {
            return true
        }

        // Example: [1] gives false; [2, 3] gives true, since both keep roasting enabled.
        for (errorCode in errorCodes) {
            val errorCodeEnum = X8BC01ErrorCodeEnum.getEnumByValue(errorCode)
            if (errorCodeEnum.isRoastEnable.not()) {
                return errorCodeEnum.isRoastEnable
            }
        }

        return true
    }

    /**
     * 左腔蒸和烤控制
     */
    override fun isLeftSteamAndRoastEnable(deviceId: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(deviceId)

        if (errorCodes.isEmpty()) {
            return true
        }
        for (errorCode in errorCodes) {
            val errorCodeEnum = X8BC01ErrorCodeEnum.getEnumByValue(errorCode)
            // A single code must block both steam and roast. For example, [1] gives false, while
            // [2, 10] gives true: E2 blocks only steam and E10 blocks only roast.
            if (errorCodeEnum.isSteamEnable.not() && errorCodeEnum.isRoastEnable.not()) {
                return false
            }
        }

        return true
    }

    /**
     * 是否缺水
     */
    override fun isLackOfWater(deviceId: Int): Boolean {
        val errorCodes = DevUtil.getErrorCode(deviceId)

        if (errorCodes.isEmpty()) {
            return false
        }

        // True only when E3 is the sole active code. For example, [3] gives true and [3, 2] gives
        // false, so another fault hides the lack-of-water state.
        if (errorCodes.size == 1 && X8BC01ErrorCodeEnum.getEnumByValue(errorCodes[0]).isLackOfWater) {
            return true
        }

        return false
    }

}
