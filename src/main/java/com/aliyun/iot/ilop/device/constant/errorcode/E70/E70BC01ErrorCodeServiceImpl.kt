/*
 * Answers questions about one device's error state by looking codes up in E70BC01ErrorCodeEnum.
 * getErrorInfo maps a single code straight to its type, description and solution. The safety,
 * water and ability checks first expand deviceCode into a list with DevUtil.getErrorCode and then
 * test each entry's enum flags. The class keeps no state, so calls can come in any order, and each
 * call repeats the split and the lookups. An empty list counts as gas safe, water box safe, not
 * short of water and with every ability enabled.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.E70

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachTwoService
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.utils.DevUtil

/**
 * 错误码业务实现
 *
 */
class E70BC01ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService, IErrorAttachTwoService {

    /**
     * 根据错误码获取错误码信息
     *
     * @param deviceCode 错误码
     * @return 错误码信息实体类
     */
    override fun getErrorInfo(deviceCode: Int): ErrorCodeEntity {
        // deviceCode is looked up here as one code and is not split into a list, so the entity
        // describes exactly the constant that getEnumByValue returns for that number.
        val errorCodeEnum = E70BC01ErrorCodeEnum.getEnumByValue(deviceCode)
        return ErrorCodeEntity(
            errorCodeEnum.value,
            errorCodeEnum.type,
            errorCodeEnum.desc,
            errorCodeEnum.solution
        )
    }

    /**
     * 燃气是否安全
     *
     * @return true --安全 false --- 不安全
     */
    override fun isGasSafe(deviceCode: Int):Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        // The empty check returns before any lookup; isLackOfWater below uses the opposite
        // default, false, because there a true answer reports a problem.
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            // Only ERRORCODE_8 marks gas as unsafe. The loop returns at the first one found, so
            // later entries are not examined, and any other code leaves the result true.
            if(E70BC01ErrorCodeEnum.getEnumByValue(it) == E70BC01ErrorCodeEnum.ERRORCODE_8){
                return false
            }
        }

        return true
    }

    /**
     * 水箱是否安全
     *
     * @return true --安全 false --- 不安全
     */
    override fun isWaterBoxSafe(deviceCode: Int):Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BC01ErrorCodeEnum.getEnumByValue(it)
            // Either ERRORCODE_2 or ERRORCODE_3 anywhere in the list makes the water box unsafe; a
            // list whose second entry maps to ERRORCODE_3 returns false at that entry.
            if(errorCodeEnum == E70BC01ErrorCodeEnum.ERRORCODE_3 || errorCodeEnum == E70BC01ErrorCodeEnum.ERRORCODE_2){
                return false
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
        if(errorCodeList.size == 1 && E70BC01ErrorCodeEnum.getEnumByValue(errorCodeList[0]).isLackOfWater){
            // For a list holding a lack-of-water code and one other code, size is 2, so the method
            // falls through to false even though water is short.
            return true
        }

        return false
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
            val errorCodeEnum = E70BC01ErrorCodeEnum.getEnumByValue(it)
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
            val errorCodeEnum = E70BC01ErrorCodeEnum.getEnumByValue(it)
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
            // Left steam is decided by the enum's isSteamEnable flag, and isLeftRoastEnable below
            // reads isRoastEnable in the same way.
            val errorCodeEnum = E70BC01ErrorCodeEnum.getEnumByValue(it)
            val isSteamEnable = errorCodeEnum.isSteamEnable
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
            val errorCodeEnum = E70BC01ErrorCodeEnum.getEnumByValue(it)
            val isRoastEnable = errorCodeEnum.isRoastEnable
            if(!isRoastEnable){
                return isRoastEnable
            }
        }

        return true
    }

    /**
     * 左烤&左蒸能力屏蔽,左烤左蒸按键在同一个按键上
     *
     * @param deviceCode 错误码
     * @return false --- 屏蔽 true ---使能
     */
    override fun isLeftSteamAndRoastEnable(deviceCode: Int): Boolean {
        val errorCodeList = DevUtil.getErrorCode(deviceCode)
        if(errorCodeList.isEmpty()){return true}

        errorCodeList.forEach {
            val errorCodeEnum = E70BC01ErrorCodeEnum.getEnumByValue(it)
            // Unlike the single-ability checks, an entry blocks the shared left key only if it
            // disables both steam and roast by itself. A list where one code disables only steam
            // and another only roast still returns true here, even though isLeftSteamEnable and
            // isLeftRoastEnable would each return false for that list.
            if(!errorCodeEnum.isSteamEnable && !errorCodeEnum.isRoastEnable){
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
            val errorCodeEnum = E70BC01ErrorCodeEnum.getEnumByValue(it)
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
        /**
         * 此产品右蒸按键没有禁用状态
         */
        return true
    }

}
