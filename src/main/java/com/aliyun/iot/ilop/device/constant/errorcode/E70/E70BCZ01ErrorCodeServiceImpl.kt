/*
 * Implements the error code queries for the device described by E70BCZ01ErrorCodeEnum.
 * getErrorInfo maps one code to its text, and each ability check expands deviceCode into a list
 * through DevUtil.getErrorCode and reads one flag per entry. Unlike E70BC01ErrorCodeServiceImpl,
 * it has no gas or water box checks, and its right steam answer comes from the table rather than
 * being fixed at true. No state is kept between calls. An empty list enables every ability and
 * means the device is not short of water.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.E70

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

/**
 * 错误码业务实现
 *
 */
class E70BCZ01ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService{

    /**
     * 根据错误码获取错误码信息
     *
     * @param deviceCode 错误码
     * @return 错误码信息实体类
     */
    override fun getErrorInfo(deviceCode: Int): ErrorCodeEntity {
        // Codes missing from the table come back as NONE, so the entity then carries value 0 and
        // empty type, description and solution strings.
        val errorCodeEnum = E70BCZ01ErrorCodeEnum.getEnumByValue(deviceCode)
        return ErrorCodeEntity(
            errorCodeEnum.value,
            errorCodeEnum.type,
            errorCodeEnum.desc,
            errorCodeEnum.solution
        )
    }

    /**
     * 能力屏蔽
     * 能力获取逻辑，如果该错误码中，任意一个错误码屏蔽掉某个能力，那么就返回该能力屏蔽（false）
     * 列表中所有错误码都不屏蔽该能力，则返回true
     */


    /**
     * 电源能力屏蔽
     *
     * @param deviceCode 错误码
     * @return false --- 屏蔽 true ---使能
     */
    override fun isPowerEnable(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BCZ01ErrorCodeEnum.getEnumByValue(it)
            val isPowerEnable = errorCodeEnum.isPowerEnable
            if(!isPowerEnable){
                return isPowerEnable
            }
        }

        return true
    }

    /**
     * 灯光能力屏蔽
     *
     * @param deviceCode 错误码
     * @return false --- 屏蔽 true ---使能
     */
    override fun isLightEnable(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BCZ01ErrorCodeEnum.getEnumByValue(it)
            val isLightEnable = errorCodeEnum.isLightEnable
            if(!isLightEnable){
                return isLightEnable
            }
        }

        return true
    }

    /**
     * 左蒸能力屏蔽
     *
     * @param deviceCode 错误码
     * @return false --- 屏蔽 true ---使能
     */
    override fun isLeftSteamEnable(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BCZ01ErrorCodeEnum.getEnumByValue(it)
            // For a list holding only 3, ERRORCODE_3 has isLeftSteamEnable false, so left steam is
            // blocked; a list holding only 10 keeps left steam but loses left roast.
            val isSteamEnable = errorCodeEnum.isLeftSteamEnable
            if(!isSteamEnable){
                return isSteamEnable
            }
        }

        return true
    }

    /**
     * 左烤能力屏蔽
     *
     * @param deviceCode 错误码
     * @return false --- 屏蔽 true ---使能
     */
    override fun isLeftRoastEnable(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BCZ01ErrorCodeEnum.getEnumByValue(it)
            val isRoastEnable = errorCodeEnum.isLeftRoastEnable
            if(!isRoastEnable){
                return isRoastEnable
            }
        }

        return true
    }

    /**
     * 左烤&左蒸能力屏蔽
     *
     * @param deviceCode 错误码
     * @return false --- 屏蔽 true ---使能
     */
    override fun isLeftSteamAndRoastEnable(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BCZ01ErrorCodeEnum.getEnumByValue(it)
            // An entry blocks the shared check only when it disables both left flags by itself.
            // For the list 2 and 10, ERRORCODE_2 blocks only steam and ERRORCODE_10 only roast, so
            // this returns true while isLeftSteamEnable and isLeftRoastEnable both return false.
            // Any of 1, 6, 7, 8 or 9 in the list returns false.
            if(!errorCodeEnum.isLeftSteamEnable && !errorCodeEnum.isLeftRoastEnable){
                return false
            }
        }

        return true
    }

    /**
     * 烟机风档能力屏蔽
     *
     * @param deviceCode 错误码
     * @return false --- 屏蔽 true ---使能
     */
    override fun isHoodSpeedEnable(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BCZ01ErrorCodeEnum.getEnumByValue(it)
            // Hood speed is blocked by 6, 7, 8 and 9; every other code, including unknown ones
            // mapped to NONE, leaves it on.
            val isHoodSpeedEnable = errorCodeEnum.isHoodSpeedEnable
            if(!isHoodSpeedEnable){
                return isHoodSpeedEnable
            }
        }

        return true
    }

    /**
     * 右蒸能力屏蔽
     *
     * @param deviceCode 错误码
     * @return false --- 屏蔽 true ---使能
     */
    override fun isRightSteamEnable(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BCZ01ErrorCodeEnum.getEnumByValue(it)
            // Right steam is blocked by 2, 3, 6 to 10 and 12 to 14; codes 1, 4, 5 and 11 leave it
            // enabled.
            val isSteamEnable = errorCodeEnum.isRightSteamEnable
            if(!isSteamEnable){
                return isSteamEnable
            }
        }

        return true
    }

    /**
     * 是否缺水
     *
     * @return true --缺水 false --- 安全
     */
    override fun isLackOfWater(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return false}

        // 仅当唯一的错误码为缺水时才返回true
        if(errorCodeList.size == 1 && E70BCZ01ErrorCodeEnum.getEnumByValue(errorCodeList[0]).isLackOfWater){
            // Since only ERRORCODE_3 carries isLackOfWater, the list must be exactly one entry
            // equal to 3; a list of 3 and 12 returns false.
            return true
        }

        return false
    }
}
