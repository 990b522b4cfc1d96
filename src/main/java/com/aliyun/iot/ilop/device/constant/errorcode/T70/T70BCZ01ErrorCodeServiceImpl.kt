/*
 * Turns a device status value into error details and into enable and safety flags for one
 * appliance model. Each flag query passes the status to DevUtil.getErrorCode to get the list of
 * active codes. It looks each code up in T70BCZ01ErrorCodeEnum and combines the flags of those
 * entries. No state is kept between calls, so the methods can be called in any order. The enable
 * checks return true when no code is active and return false at the first active code that turns
 * the feature off.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.T70

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

class T70BCZ01ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService,
        IErrorAttachTwoService, IErrorAttachService3 {

    /**
     * Unlike the flag queries, this treats status as one code and does not split it through
     * DevUtil; the fields of the matching entry are copied into a new ErrorCodeEntity.
     */
    override fun getErrorInfo(status: Int): ErrorCodeEntity {
        val error = T70BCZ01ErrorCodeEnum.getEnumByValue(status)

        return (ErrorCodeEntity(error.value, error.type, error.desc, error.solution))
    }


    override fun isHoodSpeedEnable(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        // The return inside forEach leaves the whole method, so the first code with the flag off
        // ends the scan; returning the flag there is the same as returning false.
        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (!errorCodeEnum.isHoodSpeedEnable) {
                return errorCodeEnum.isHoodSpeedEnable
            }
        }
        return true
    }

    override fun isLeftRoastEnable(status: Int): Boolean {
        //左烤是否禁用状态
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        // This is the same first-false scan as in the hood speed check, applied to each code's
        // left roast flag.
        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (!errorCodeEnum.isLeftRoastEnable) return errorCodeEnum.isLeftRoastEnable
        }
        return true
    }

    override fun isLeftSteamEnable(status: Int): Boolean {
        //左蒸是否禁用状态
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (!errorCodeEnum.isLeftSteamEnable) {
                return errorCodeEnum.isLeftSteamEnable
            }
        }
        return true
    }

    /**
     * A single code must turn off both left steam and left roast for this to return false.
     */
    override fun isLeftSteamAndRoastEnable(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            // The test is made for each code alone, so one code that turns off only steam and
            // another that turns off only roast still give true.
            if (!errorCodeEnum.isLeftSteamEnable && !errorCodeEnum.isLeftRoastEnable) {
                return false
            }
        }
        return true
    }

    override fun isLightEnable(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (!errorCodeEnum.isLightEnable) {
                return errorCodeEnum.isLightEnable
            }
        }
        return true
    }

    /**
     * Here an empty list gives false, the reverse of the enable checks.
     */
    override fun isLackOfWater(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return false

        // Only reported as lack of water when it is the single active error
        if (codes.size == 1) {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(codes[0])
            return errorCodeEnum.isLackOfWater
        }
        return false
    }

    override fun isPowerEnable(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (!errorCodeEnum.isPowerEnable)
                return errorCodeEnum.isPowerEnable
        }
        return true
    }

    override fun isRightSteamEnable(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (!errorCodeEnum.isRightSteamEnable) {
                return errorCodeEnum.isRightSteamEnable
            }
        }
        return true
    }

    /**
     * This check reads each entry's isRightStoveEnable flag.
     */
    override fun isRightStoveOrderEnable(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (!errorCodeEnum.isRightStoveEnable)
                return false
        }
        return true
    }

    /**
     * The water box counts as unsafe when ERRORCODE_2 or ERRORCODE_3 is among the active codes,
     * whatever their other flags are.
     */
    override fun isWaterBoxSafe(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (errorCodeEnum == T70BCZ01ErrorCodeEnum.ERRORCODE_3
                || errorCodeEnum == T70BCZ01ErrorCodeEnum.ERRORCODE_2)
                return false
        }
        return true
    }

    /**
     * Gas safety depends only on whether ERRORCODE_8 is present; other codes that turn every
     * feature off still leave this true.
     */
    override fun isGasSafe(status: Int): Boolean {
        val codes = DevUtil.getErrorCode(status);
        if (codes.isEmpty()) return true

        codes.forEach {
            val errorCodeEnum = T70BCZ01ErrorCodeEnum.getEnumByValue(it)
            if (errorCodeEnum == T70BCZ01ErrorCodeEnum.ERRORCODE_8) return false
        }
        return true
    }


}
