/*
 * Answers availability questions for this appliance from a raw error value. Each check passes the
 * value to DevUtil.getErrorCode to get a list of codes, maps each code through
 * F59BC01ErrorCodeEnum, and returns false as soon as one code's relevant flag forbids the feature.
 * An empty list means there are no errors, so every check passes, except isLackOfWater, which then
 * reports false. Codes missing from the enum become NONE and never block anything. getErrorInfo
 * instead looks up its argument directly as a single code, without DevUtil.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.f59

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTableService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

public class F59BC01ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService, IErrorAttachTwoService,
        IErrorAttachTableService, IErrorAttachService3 {
    override fun getErrorInfo(value: Int): ErrorCodeEntity {
        // The value is used as-is rather than decoded, so getErrorInfo(3) yields E3's texts; an
        // unknown value yields NONE's fields, with code 0 and empty strings.
        val codeEnumByValue = F59BC01ErrorCodeEnum.getEnumByValue(value)
        return ErrorCodeEntity(codeEnumByValue.value, codeEnumByValue.type
                , codeEnumByValue.desc, codeEnumByValue.solution)
    }

    override fun isWaterBoxSafe(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                val codeEnumByValue = F59BC01ErrorCodeEnum.getEnumByValue(item)
                // This matches the E2 and E3 entries directly instead of reading isLackOfWater, so
                // a missing water box also counts as unsafe.
                if (codeEnumByValue == F59BC01ErrorCodeEnum.ERRORCODE_3 || codeEnumByValue == F59BC01ErrorCodeEnum.ERRORCODE_2) {
                    return false
                }
            }
            return true
        }
    }

    //    燃气是否安全
    override fun isGasSafe(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                val codeEnumByValue = F59BC01ErrorCodeEnum.getEnumByValue(item)
                // Only E8 makes this false; E7 blocks every function but still counts as gas-safe
                // here.
                if (codeEnumByValue == F59BC01ErrorCodeEnum.ERRORCODE_8) {
                    return false
                }
            }
            return true
        }
    }


    public override fun isTableEnable(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                // E7, E8 and E9 have isTableEnable false, so any of them blocks the stove.
                if (!F59BC01ErrorCodeEnum.getEnumByValue(item).isTableEnable) {
                    return false
                }
            }
            return true
        }
    }

    public override fun isLeftSteamEnable(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                // Steaming is blocked by E1 through E5 and by E7, E8 and E9; for example, codes
                // [6, 3] give false because of E3.
                if (!F59BC01ErrorCodeEnum.getEnumByValue(item).isSteamEnable) {
                    return false
                }
            }
            return true
        }
    }

    public override fun isLeftSteamAndRoastEnable(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                val codeEnumByValue = F59BC01ErrorCodeEnum.getEnumByValue(item)
                // A code blocks here only if it disables both steam and roast: E1, E5, E7, E8 and
                // E9 do. E3 alone leaves this true because roasting stays allowed.
                if (!codeEnumByValue.isSteamEnable && !codeEnumByValue.isRoastEnable) {
                    return false
                }
            }
            return true
        }
    }

    public override fun isLeftRoastEnable(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                // Roasting is blocked by E1, E5, E7, E8, E9 and E10.
                if (!F59BC01ErrorCodeEnum.getEnumByValue(item).isRoastEnable) {
                    return false
                }
            }
            return true
        }
    }

    public override fun isRightStoveOrderEnable(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                // E7, E8, E9 and E11 have isRightStoveEnable false.
                if (!F59BC01ErrorCodeEnum.getEnumByValue(item).isRightStoveEnable) {
                    return false
                }
            }
            return true
        }
    }

    public override fun isRightSteamEnable(value: Int): Boolean {
        // Returns true for every input, whatever error codes are present.
        return true
    }

    public override fun isLightEnable(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                // Light is blocked only by E7, E8 and E9.
                if (!F59BC01ErrorCodeEnum.getEnumByValue(item).isLightEnable) {
                    return false
                }
            }
            return true
        }
    }

    public override fun isHoodSpeedEnable(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                // Hood speed uses the same set of blocking codes as the light: E7, E8 and E9.
                if (!F59BC01ErrorCodeEnum.getEnumByValue(item).isHoodSpeedEnable) {
                    return false
                }
            }
            return true
        }
    }

    public override fun isPowerEnable(value: Int): Boolean {
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return true
        } else {
            for (item: Int in errorCode) {
                // Only E7 and E8 block power, because E9 keeps isPowerEnable true.
                if (!F59BC01ErrorCodeEnum.getEnumByValue(item).isPowerEnable) {
                    return false
                }
            }
            return true
        }
    }

    //    只有单个错误码时才判断是否缺水
    public override fun isLackOfWater(value: Int): Boolean {
        // With several codes this returns false even when E3 is among them: [3] gives true, but
        // [3, 6] gives false.
        val errorCode: ArrayList<Int> = DevUtil.getErrorCode(value)
        if (errorCode.isEmpty()) {
            return false
        } else {
            if (errorCode.size == 1) {
                val codeEnumByValue = F59BC01ErrorCodeEnum.getEnumByValue(errorCode[0])
                return codeEnumByValue.isLackOfWater
            } else {
                return false
            }
        }
    }


}
