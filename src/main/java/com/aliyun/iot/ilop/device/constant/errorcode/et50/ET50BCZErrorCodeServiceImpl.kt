/*
 * Answers fault-related queries for this device. Each method passes the raw code through
 * DevUtil.getErrorCode, which yields a list of individual codes, and resolves each code with
 * ET50BCZErrorCodeEnum.getEnumByValue. Most capability checks return true for an empty list and
 * false as soon as any listed fault clears the matching flag, so a single blocking fault is
 * enough. isGasSafe and isWaterBoxSafe check for specific entries rather than flags, and
 * isLackOfWater applies a single-fault rule. The class keeps no state, so calls need no particular
 * order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.et50

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

/**
 * ET50BCZ 错误码服务实现类
 */
class ET50BCZErrorCodeServiceImpl: IErrorCodeService,
    IErrorAttachService, IErrorAttachTwoService ,
    IErrorAttachService3{
    /**
     * Resolves the code directly as one value, without going through DevUtil. An unknown code
     * therefore yields NONE's values: 0 and empty strings.
     */
    override fun getErrorInfo(code: Int): ErrorCodeEntity {
        val entity = ET50BCZErrorCodeEnum.getEnumByValue(code)
        return ErrorCodeEntity(entity.value,entity.type, entity.desc, entity.solution)
    }

    /**
     * Only ERRORCODE_8 makes this false. Other faults, including ERRORCODE_7, leave it true.
     */
    override fun isGasSafe(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            if (entity == ET50BCZErrorCodeEnum.ERRORCODE_8){
                return false
            }
        }
        return true
    }

    override fun isHoodSpeedEnable(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            // The first entry with the flag cleared decides the result, and the flag is false at
            // that point. For example, the list [6, 7] returns false when it reaches 7.
            if (!entity.isHoodSpeedEnable){
                return entity.isHoodSpeedEnable
            }
        }
        return true
    }

    override fun isLackOfWater(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return false
        //只有缺水的情况下才显示对应提示
        if (deviceCode.size == 1){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(deviceCode[0])
            return entity.isLackOfWater
        }else {
            return false
        }
    }

    override fun isLeftRoastEnable(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            // Example: [3, 10] passes 3, because ERRORCODE_3 keeps roast enabled, and then returns
            // false at 10.
            if (!entity.isLeftRoastEnable){
                return entity.isLeftRoastEnable
            }
        }
        return true
    }

    override fun isLeftSteamAndRoastEnable(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            // Returns false only when both flags are cleared on the same entry. [1] returns false.
            // [2, 10] returns true, because ERRORCODE_2 clears only steam and ERRORCODE_10 clears
            // only roast.
            if (!entity.isLeftSteamEnable&&!entity.isLeftRoastEnable){
                return false
            }
        }
        return true
    }

    override fun isLeftSteamEnable(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            // ERRORCODE_1 through ERRORCODE_5 clear left steam, as do ERRORCODE_7 through
            // ERRORCODE_9. For example, [6, 4] returns false at 4.
            if (!entity.isLeftSteamEnable){
                return entity.isLeftSteamEnable
            }
        }
        return true
    }

    override fun isLightEnable(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            if (!entity.isLightEnable){
                return entity.isLightEnable
            }
        }
        return true
    }

    override fun isPowerEnable(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            if (!entity.isPowerEnable){
                return entity.isPowerEnable
            }
        }
        return true
    }

    override fun isRightSteamEnable(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            // Cleared by ERRORCODE_2, ERRORCODE_3, ERRORCODE_7 through ERRORCODE_9 and
            // ERRORCODE_12 through ERRORCODE_14.
            if (!entity.isRightSteamEnable){
                return entity.isRightSteamEnable
            }
        }
        return true
    }

    override fun isRightStoveOrderEnable(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            // Reads isRightStoveEnable. Only ERRORCODE_7, ERRORCODE_8, ERRORCODE_9 and
            // ERRORCODE_11 clear it.
            if (!entity.isRightStoveEnable){
                return entity.isRightStoveEnable
            }
        }
        return true
    }

    override fun isWaterBoxSafe(code: Int): Boolean {
        val deviceCode = DevUtil.getErrorCode(code)
        if (deviceCode.isEmpty())
            return true
        for (item in deviceCode){
            val entity = ET50BCZErrorCodeEnum.getEnumByValue(item)
            // ERRORCODE_2 or ERRORCODE_3 anywhere in the list gives false. Unlike isLackOfWater,
            // this holds even when other faults are also present.
            if (entity == ET50BCZErrorCodeEnum.ERRORCODE_3 || entity == ET50BCZErrorCodeEnum.ERRORCODE_2){
                return false
            }
        }
        return true
    }
}
