/*
 * Answers, for one model's error codes, whether a device function may still be used and whether
 * the fault means lack of water. getErrorInfo looks up a single code directly. Every other method
 * first turns the code into a list with DevUtil.getErrorCode, then reads one flag of each entry's
 * match in X8GCZ01ErrorCodeEnum. An empty list counts as no fault, so the enable checks answer
 * true and the water check answers false.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.x8bc

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

class X8GCZ01ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService {
    /**
     * Copies value, type, desc and solution of the matched enum entry into a new entity.
     */
    override fun getErrorInfo(code: Int): ErrorCodeEntity {
        val errorCode: X8GCZ01ErrorCodeEnum = X8GCZ01ErrorCodeEnum.getEnumByValue(code)
        return ErrorCodeEntity(errorCode.value, errorCode.type, errorCode.desc, errorCode.solution)
    }

    /**
     * Returns false at the first listed code whose isHoodSpeedEnable flag is off, so the result is
     * true only when every code allows hood speed.
     */
    override fun isHoodSpeedEnable(code: Int): Boolean {
        val list: MutableList<*> = DevUtil.getErrorCode(code)
        if (list.isEmpty()) {
            return true
        }
        for (tempcode in list) {
            val enumByValue = X8GCZ01ErrorCodeEnum.getEnumByValue(tempcode as Int)
            if (!enumByValue.isHoodSpeedEnable) {
                return enumByValue.isHoodSpeedEnable
            }
        }
        return true
    }

    /**
     * Example: a list holding one code whose entry has isLackOfWater true gives true, but the same
     * code together with any second code gives false.
     */
    override fun isLackOfWater(code: Int): Boolean {
        val codes: MutableList<Int>? = DevUtil.getErrorCode(code)
        if (codes!!.isEmpty()) {
            return false
        }
        //仅当故障码只有一个且该故障码表示缺水时才认为是缺水
        return if (codes.size == 1) {
            X8GCZ01ErrorCodeEnum.getEnumByValue(codes[0]).isLackOfWater
        } else {
            false
        }
    }

    /**
     * Uses the same first-false rule as isHoodSpeedEnable, applied to the left roast flag.
     */
    override fun isLeftRoastEnable(code: Int): Boolean {
        val list: MutableList<*> = DevUtil.getErrorCode(code)
        if (list.isEmpty()) {
            return true
        }
        for (tempcode in list) {
            val enumByValue = X8GCZ01ErrorCodeEnum.getEnumByValue(tempcode as Int)
            if (!enumByValue.isLeftRoastEnable) {
                return enumByValue.isLeftRoastEnable
            }
        }
        return true
    }

    /**
     * Blocks only when a single code disables both left steam and left roast, and codes that each
     * disable just one are not combined. Example: code A with steam off but roast on, plus code B
     * with roast off but steam on, gives true.
     */
    override fun isLeftSteamAndRoastEnable(code: Int): Boolean {
        val list: MutableList<*> = DevUtil.getErrorCode(code)
        if (list.isEmpty()) {
            return true
        }
        for (tempcode in list) {
            val enumByValue = X8GCZ01ErrorCodeEnum.getEnumByValue(tempcode as Int)
            if (!enumByValue.isLeftSteamEnable && !enumByValue.isLeftRoastEnable) {
                return false
            }
        }
        return true
    }

    /**
     * Returns false at the first code whose left steam flag is off, otherwise true.
     */
    override fun isLeftSteamEnable(code: Int): Boolean {
        val list: MutableList<*> = DevUtil.getErrorCode(code)
        if (list.isEmpty()) {
            return true
        }
        for (tempcode in list) {
            val enumByValue = X8GCZ01ErrorCodeEnum.getEnumByValue(tempcode as Int)
            if (!enumByValue.isLeftSteamEnable) {
                return enumByValue.isLeftSteamEnable
            }
        }
        return true
    }

    /**
     * Uses the same first-false rule, applied to the light flag.
     */
    override fun isLightEnable(code: Int): Boolean {
        val list: MutableList<*> = DevUtil.getErrorCode(code)
        if (list.isEmpty()) {
            return true
        }
        for (tempcode in list) {
            val enumByValue = X8GCZ01ErrorCodeEnum.getEnumByValue(tempcode as Int)
            if (!enumByValue.isLightEnable) {
                return enumByValue.isLightEnable
            }
        }
        return true
    }

    /**
     * Uses the same first-false rule, applied to the power flag.
     */
    override fun isPowerEnable(code: Int): Boolean {
        val list: MutableList<*> = DevUtil.getErrorCode(code)
        if (list.isEmpty()) {
            return true
        }
        for (tempcode in list) {
            val enumByValue = X8GCZ01ErrorCodeEnum.getEnumByValue(tempcode as Int)
            if (!enumByValue.isPowerEnable) {
                return enumByValue.isPowerEnable
            }
        }
        return true
    }

    /**
     * Uses the same first-false rule, applied to the right steam flag.
     */
    override fun isRightSteamEnable(code: Int): Boolean {
        val list: MutableList<*> = DevUtil.getErrorCode(code)
        if (list.isEmpty()) {
            return true
        }
        for (tempcode in list) {
            val enumByValue = X8GCZ01ErrorCodeEnum.getEnumByValue(tempcode as Int)
            if (!enumByValue.isRightSteamEnable) {
                return enumByValue.isRightSteamEnable
            }
        }
        return true
    }
}
