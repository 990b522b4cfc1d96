/*
 * Answers which functions of this model may be used, given a reported error value. Each check
 * splits the value into fault codes with DevUtil.getErrorCode and looks up each code in
 * Q50BC01ErrorCodeEnum. Most checks return true for an empty list and false as soon as any code
 * clears the flag in question, so one blocking fault outweighs the rest. The water-box, gas and
 * water-shortage checks test particular entries instead. No state is kept between calls.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.q50

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService3
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

class Q50BC01ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService, IErrorAttachTwoService, IErrorAttachService3 {


    /**
     * Passes errorCode straight to getEnumByValue without splitting it, so a value that is not
     * listed yields NONE's fields: 0 and empty strings.
     */
    override fun getErrorInfo(errorCode: Int): ErrorCodeEntity {
        val q50bc01ErrorCodeEnum = Q50BC01ErrorCodeEnum.getEnumByValue(errorCode)
        return ErrorCodeEntity(q50bc01ErrorCodeEnum.value, q50bc01ErrorCodeEnum.type, q50bc01ErrorCodeEnum.desc, q50bc01ErrorCodeEnum.solution)
    }

    override fun isLightEnable(errorCode: Int): Boolean {
        //列表为空时返回true；否则任一故障码不可用即返回false
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            // Unknown codes resolve to NONE, whose flags are all true, so they never block. For
            // example, [3, 7] returns false because E7 disables the light; E7, E8 and E9 clear
            // this flag.
            if (!Q50BC01ErrorCodeEnum.getEnumByValue(item).isLightEnable) {
                return false
            }
        }
        return true
    }

    override fun isHoodSpeedEnable(errorCode: Int): Boolean {
        //同上
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            if (!Q50BC01ErrorCodeEnum.getEnumByValue(item).isHoodSpeedEnable) {
                return false
            }
        }
        return true
    }

    override fun isLackOfWater(errorCode: Int): Boolean {
        //仅有一个故障码且为缺水时返回true
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return false
        }
        // Needs exactly one code: [3] gives true, but [2, 3] gives false even though E3 is
        // present, because the size check fails first. Only E3 has the shortage flag set.
        if (errorList.size == 1) {
            if (Q50BC01ErrorCodeEnum.getEnumByValue(errorList[0]).isLackOfWater) {
                return true
            }
        }
        return false
    }

    override fun isWaterBoxSafe(errorCode: Int): Boolean {
        //存在水箱缺水或水箱未放到位时返回false
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            val enumValue = Q50BC01ErrorCodeEnum.getEnumByValue(item)
            // E2 (tank missing or not in place) and E3 (tank short of water) are matched by
            // identity, not through a flag.
            if (enumValue == Q50BC01ErrorCodeEnum.ERRORCODE_3 || enumValue == Q50BC01ErrorCodeEnum.ERRORCODE_2) {
                return false
            }
        }
        return true
    }

    override fun isGasSafe(errorCode: Int): Boolean {
        //存在燃气泄漏故障时返回false
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            // Only E8, the gas-leak entry, makes this false. E7 also clears every flag but does
            // not count here.
            if (Q50BC01ErrorCodeEnum.getEnumByValue(item) == Q50BC01ErrorCodeEnum.ERRORCODE_8) {
                return false
            }
        }
        return true
    }

    override fun isPowerEnable(errorCode: Int): Boolean {
        //同上
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            // Only E7 and E8 clear the power flag; E9 keeps it, so [9] returns true while [9, 8]
            // returns false.
            if (!Q50BC01ErrorCodeEnum.getEnumByValue(item).isPowerEnable) {
                return false
            }
        }
        return true
    }

    override fun isLeftSteamEnable(errorCode: Int): Boolean {
        //同上
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            // The steam flag is cleared by E1 to E5, E7, E8 and E9. So a missing tank (E2) blocks
            // steam but not roasting.
            if (!Q50BC01ErrorCodeEnum.getEnumByValue(item).isSteamEnable) {
                return false
            }
        }
        return true
    }

    override fun isLeftRoastEnable(errorCode: Int): Boolean {
        //同上
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            // Roasting is blocked by E1, E7, E8, E9 and E10.
            if (!Q50BC01ErrorCodeEnum.getEnumByValue(item).isRoastEnable) {
                return false
            }
        }
        return true
    }

    override fun isLeftSteamAndRoastEnable(errorCode: Int): Boolean {
        //任一故障码蒸汽和烘烤都不可用时返回false
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            val enumValue = Q50BC01ErrorCodeEnum.getEnumByValue(item)
            // Fails only when a single code blocks both functions, as E1, E7, E8 and E9 do. [2,
            // 10] still returns true, because E2 blocks only steam and E10 only roasting.
            if (!enumValue.isSteamEnable && !enumValue.isRoastEnable) {
                return false
            }
        }
        return true
    }

    override fun isRightStoveOrderEnable(errorCode: Int): Boolean {
        //同上
        val errorList = DevUtil.getErrorCode(errorCode)
        if (errorList.isEmpty()) {
            return true
        }
        for (item in errorList) {
            // The right-stove flag is cleared by E7, E8, E9 and E11.
            if (!Q50BC01ErrorCodeEnum.getEnumByValue(item).isRightStoveEnable) {
                return false
            }
        }
        return true
    }

    override fun isRightSteamEnable(errorCode: Int): Boolean {
        //右侧蒸汽始终可用
        return true
    }
}
