/*
 * Decides, for one reported error code, whether gas and the water box are safe, whether water is
 * lacking, and which functions stay usable. Each check passes the code to DevUtil.getErrorCode and
 * looks up every returned entry with X5BC03ErrorCodeEnum.getEnumByValue. It then combines the
 * entries' flags into one Boolean. An empty list gives each method's default answer. The class
 * keeps no state, so its methods can be called in any order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.X503

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

class X5BC03ErrorCodeServiceImpl :
    IErrorCodeService,
    IErrorAttachService,
    IErrorAttachTwoService,
    IErrorAttachService3 {
    /**
     * Looks up the raw errorCode directly without splitting it through DevUtil. It copies the
     * matched entry's value, type, description and remedy into the returned entity.
     */
    override fun getErrorInfo(errorCode:Int): ErrorCodeEntity {
        val item = X5BC03ErrorCodeEnum.getEnumByValue(errorCode)
        return ErrorCodeEntity(item.value,item.type,item.desc,item.solution)
    }

    /**
     * Returns false as soon as any listed code maps to ERRORCODE_8. An empty list, or a list
     * without that code, stays true.
     */
    override fun isGasSafe(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            if (X5BC03ErrorCodeEnum.getEnumByValue(item) == X5BC03ErrorCodeEnum.ERRORCODE_8) {
                result = false
                break
            }
        }
        return result
    }

    /**
     * Uses the pattern shared by the light, power, steam, roast and right-stove checks. result
     * takes each entry's flag, and the loop stops at the first false. The answer is true only when
     * every listed code allows the function. For example, with two codes where the second one's
     * flag is false, the result is false whatever the first allows.
     */
    override fun isHoodSpeedEnable(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            result = X5BC03ErrorCodeEnum.getEnumByValue(item).isHoodSpeedEnable
            if (!result) {//false为禁用
                break
            }
        }
        return result
    }

    /**
     * True only when exactly one code is present and its entry marks lack of water. Two codes give
     * false even if one of them is the lack-of-water code.
     */
    override fun isLackOfWater(errorCode: Int): Boolean {
        var result = false
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        if (errorCodes.size == 1 && X5BC03ErrorCodeEnum.getEnumByValue(errorCodes[0]).isLackOfWater) {//true为缺水 表示此错误码是缺水错误码
            result = true
        }
        return result
    }

    /**
     * Applies the all-must-allow rule to the entry's isRoastEnable flag.
     */
    override fun isLeftRoastEnable(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            result = X5BC03ErrorCodeEnum.getEnumByValue(item).isRoastEnable
            if (!result) {//false为禁用
                break
            }
        }
        return result
    }

    /**
     * Unlike the single-flag checks, a code blocks here only when it disables both steam and
     * roast. A code that blocks just one of them leaves the result true.
     */
    override fun isLeftSteamAndRoastEnable(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            var result1 = X5BC03ErrorCodeEnum.getEnumByValue(item).isSteamEnable
            var result2 = X5BC03ErrorCodeEnum.getEnumByValue(item).isRoastEnable
            if (!result1 && !result2) {//false为禁用
                result = false
                break
            }
        }
        return result
    }

    /**
     * Applies the all-must-allow rule to the entry's isSteamEnable flag.
     */
    override fun isLeftSteamEnable(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            result = X5BC03ErrorCodeEnum.getEnumByValue(item).isSteamEnable
            if (!result) {//false为禁用
                break
            }
        }
        return result
    }

    /**
     * Applies the all-must-allow rule to the entry's isLightEnable flag.
     */
    override fun isLightEnable(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            result = X5BC03ErrorCodeEnum.getEnumByValue(item).isLightEnable
            if (!result) {//false为禁用
                break
            }
        }
        return result
    }

    /**
     * Applies the all-must-allow rule to the entry's isPowerEnable flag.
     */
    override fun isPowerEnable(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            result = X5BC03ErrorCodeEnum.getEnumByValue(item).isPowerEnable
            if (!result) {//false为禁用
                break
            }
        }
        return result
    }

    /**
     * Reads isRightStoveEnable, so stove ordering follows the same all-must-allow rule.
     */
    override fun isRightStoveOrderEnable(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            result = X5BC03ErrorCodeEnum.getEnumByValue(item).isRightStoveEnable
            if (!result) {//false为禁用
                break
            }
        }
        return result
    }

    /**
     * Returns false at the first listed code that maps to ERRORCODE_2 or ERRORCODE_3.
     */
    override fun isWaterBoxSafe(errorCode: Int): Boolean {
        var result = true
        var errorCodes: ArrayList<Int> = DevUtil.getErrorCode(errorCode)
        if (errorCodes.isEmpty()) return result
        for (item in errorCodes) {
            if(X5BC03ErrorCodeEnum.getEnumByValue(item) == X5BC03ErrorCodeEnum.ERRORCODE_3 ||
                X5BC03ErrorCodeEnum.getEnumByValue(item) == X5BC03ErrorCodeEnum.ERRORCODE_2){
                result = false
                break
            }
        }
        return result
    }

    /**
     * true 业务安全
     * 没有这项业务功能时为true
     */
    override fun isRightSteamEnable(errorCode: Int): Boolean {
        // errorCode is ignored.
        return true
    }
}
