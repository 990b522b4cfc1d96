/*
 * Answers what the app may do on the ET50 device, given a raw error value. Each check asks
 * DevUtil.getErrorCode for the list of active codes and maps each one through
 * ET50BCErrorCodeEnum.getEnumByValue. It then combines the per-code flags: an empty list means no
 * fault, and most checks fail as soon as one code clears the flag in question. The class keeps no
 * state, so calls can come in any order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.et50

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

class ET50BCErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService, IErrorAttachTwoService, IErrorAttachService3 {

    /**
     * Unknown codes map to NONE, which gives an entity with value 0 and empty texts rather than an
     * error.
     */
    override fun getErrorInfo(errorCode: Int): ErrorCodeEntity {
        val enum = ET50BCErrorCodeEnum.getEnumByValue(errorCode)
        return ErrorCodeEntity(enum.value, enum.type, enum.desc, enum.solution)
    }

    override fun isGasSafe(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                // Only E8, the gas leak fault, makes this false; other codes, including E7, leave
                // it true.
                if (ET50BCErrorCodeEnum.getEnumByValue(o) == ET50BCErrorCodeEnum.ERRORCODE_8){
                    return false
                }
            }
            return true
        }
    }

    override fun isHoodSpeedEnable(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                val enumByValue = ET50BCErrorCodeEnum.getEnumByValue(o)
                // E7, E8 and E9 are the codes that turn hood speed off, so for the list [2, 9] the
                // loop returns false at 9.
                val enable = enumByValue.isHoodSpeedEnable
                if (!enable) return enable
            }
            return true
        }
    }

    /**
     * 只有在唯一的错误为缺水时才视为缺水
     */
    override fun isLackOfWater(errorCodes: Int): Boolean {
        val listError = DevUtil.getErrorCode(errorCodes)
        if (listError.isEmpty()){
            return false
        }else{
            when {
                // Only E3 has isLackOfWater set, so [3] gives true while [3, 2] gives false even
                // though E3 is present.
                listError.size == 1 && ET50BCErrorCodeEnum.getEnumByValue(listError[0]).isLackOfWater -> {
                    return true
                }
                else -> {
                    return false
                }
            }
        }
    }

    override fun isLeftRoastEnable(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                val enumByValue = ET50BCErrorCodeEnum.getEnumByValue(o)
                // Roasting is blocked by E1, E7, E8, E9 and E10.
                val enable = enumByValue.isRoastEnable
                if (!enable) return enable
            }
            return true
        }
    }

    override fun isLeftSteamAndRoastEnable(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                val enumByValue = ET50BCErrorCodeEnum.getEnumByValue(o)
                // A code blocks only when it disables both steam and roast, as E1, E7, E8 and E9
                // do. E2 turns steam off but keeps roast, so [2] still returns true.
                val enable = enumByValue.isSteamEnable || enumByValue.isRoastEnable
                if (!enable) return enable
            }
            return true
        }
    }

    override fun isLeftSteamEnable(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                val enumByValue = ET50BCErrorCodeEnum.getEnumByValue(o)
                // Every code from E1 to E5 and from E7 to E9 turns steam off; E6, E10 and E11 do
                // not.
                val enable = enumByValue.isSteamEnable
                if (!enable) return enable
            }
            return true
        }
    }

    override fun isLightEnable(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                val enumByValue = ET50BCErrorCodeEnum.getEnumByValue(o)
                // The light is off only under E7, E8 or E9.
                val enable = enumByValue.isLightEnable
                if (!enable) return enable
            }
            return true
        }
    }

    override fun isPowerEnable(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                val enumByValue = ET50BCErrorCodeEnum.getEnumByValue(o)
                val enable = enumByValue.isPowerEnable
                // Power is blocked only by E7 and E8; E9 keeps it available.
                if (!enable) return enable
            }
            return true
        }
    }

    override fun isRightStoveOrderEnable(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                // E7, E8, E9 and E11 block the right stove.
                if (!(ET50BCErrorCodeEnum.getEnumByValue(o).isRightStoveEnable)) return false
            }
            return true
        }
    }

    override fun isWaterBoxSafe(errors: Int): Boolean {
        val listError = DevUtil.getErrorCode(errors)
        if (listError.isEmpty()){
            return true
        }else{
            for (o in listError) {
                // A missing or misplaced tank (E2) or an empty tank (E3) counts as unsafe.
                if (ET50BCErrorCodeEnum.getEnumByValue(o) == ET50BCErrorCodeEnum.ERRORCODE_3 || ET50BCErrorCodeEnum.getEnumByValue(o) == ET50BCErrorCodeEnum.ERRORCODE_2) {
                    return false
                }
            }
            return true
        }
    }

    override fun isRightSteamEnable(errorCode: Int): Boolean {
        // Returns true for any input; the error value is not inspected.
        return true
    }

}
