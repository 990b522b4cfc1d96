/*
 * Maps a product key and an integer mode id to per-model mode data: display name, cook type,
 * sub-level data, validity, a drying-mode test and hood-fan tip text. Each lookup is a chain of
 * productKey comparisons against DeviceInfoEnum entries that picks one model's mode-param enum,
 * and most lookups fall back to HxrModeUtils for keys not listed. getModeTypeById is the hub: the
 * start-enable checks, getModeTypeByIds and getModeHoodTips all work from the CookParamStateEnum
 * it returns. The start checks join that type's hardwareState bits with ErrorCodeServiceImpl
 * queries, so they need a service that already holds the device's state. Nothing is stored; every
 * method is a stateless function on the companion object.
 */
package com.aliyun.iot.ilop.template.uitl

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.E70BC01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.E70BCZ01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.ET50BCModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.ET50BCZModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.F59BC01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.F59BCZ01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SteamLevelEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.model.integratedstove.T70BC01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.T70BCZ01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X50ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X5BC03ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X5BCZ03ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X5BW03ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X8BC01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X8GCZ01ModeParamEnum
import com.aliyun.iot.ilop.model.HxrCookModeEntity

/**
 * 模式相关工具
 */
class ModeUtils {
    /**
     * Holding the functions on the companion lets callers use them as ModeUtils.name without an
     * instance, and none of them keep state between calls.
     */
    companion object {

        /**
         * Returns the mode's Chinese display name (name_cn) from the model's enum. The first
         * matching productKey branch wins. X50BCZ is handled only in this method; the other
         * lookups send that key to HxrModeUtils. productType is used only by the fallback branch.
         */
        fun getModeDescById(productKey: String, mode: Int, productType: String = ""): String {
            return when {
                productKey == DeviceInfoEnum.X50BCZ.productKey ->
                    X50ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.X8BC01.productKey ->
                    X8BC01ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.E70BC01.productKey ->
                    E70BC01ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.T70BC01.productKey ->
                    T70BC01ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.T70BCZ01.productKey ->
                    T70BCZ01ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.E70BCZ01.productKey ->
                    E70BCZ01ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.F59BC01.productKey ->
                    F59BC01ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.F59BCZ01.productKey ->
                    F59BCZ01ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.X8GCZ01.productKey ->
                    X8GCZ01ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.X5BCZ03.productKey ->
                    X5BCZ03ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.X5BC03.productKey ->
                    X5BC03ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.X5BW03.productKey ->
                    X5BW03ModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.ET50BC.productKey ->
                    ET50BCModeParamEnum.getEnumByValue(mode).name_cn
                productKey == DeviceInfoEnum.ET50BCZ.productKey ->
                    ET50BCZModeParamEnum.getEnumByValue(mode).name_cn
                else -> HxrModeUtils.getModeDescById(productKey, mode,productType)
            }
        }

        //检查模式启动条件 参数
        fun checkLeftModeStartEnable(productKey: String, mode: Int,productType:String,errorService: ErrorCodeServiceImpl,iotId:Int): Boolean {
            // The start rule rests on the cook type's hardwareState bit mask, not on the mode id
            // itself. productType is passed on so that fallback models resolve through
            // HxrModeUtils.
            var codeModeType = getModeTypeById(productKey, mode,productType)
            var hardwareState = codeModeType.hardwareState
            // Each set bit requires the matching left-side capability, and the first disabled one
            // returns false at once. Example: hardwareState 3 (bits 1 and 2) needs both
            // isLeftSteamEnable and isLeftRoastEnable to be true, while 0 passes with no service
            // call.
            if(hardwareState and(1)==1){//蒸
                if(!errorService.isLeftSteamEnable(iotId)){
                    return false
                }
            }
            if(hardwareState and(2)==2){//烤
                if(!errorService.isLeftRoastEnable(iotId)){
                    return false
                }
            }
            // Bit 4 is checked through isMicrowaveEnable, which takes no left or right prefix.
            if(hardwareState and(4)==4){//微
                if(!errorService.isMicrowaveEnable(iotId)){
                    return false
                }
            }
            // Reached only when every set bit's capability check has passed.
            return true
        }
        /**
         * Right-side variant that takes several mode ids and checks their combined needs once.
         * Each id resolves through getModeTypeById with the default empty productType.
         */
        fun checkRightModesStartEnable(productKey: String, modes: ArrayList<Int>,errorService: ErrorCodeServiceImpl,iotId:Int): Boolean {
            var hardwareState = 0
            for (cookMode in modes) {
                var codeModeType = getModeTypeById(productKey, cookMode)
                var mode = codeModeType.hardwareState
                // OR-ing merges the masks so that a shared requirement is checked only once.
                // Example: modes with hardwareState 1 and 3 give 3, so steam and roast are each
                // queried once. An empty list leaves 0 and returns true.
                hardwareState = hardwareState or mode
            }
            // Only bits 1, 8 and 2 are read here, tested in that order. The first failing
            // capability returns false, so the later services are not queried.
            if(hardwareState and(1)==1){//蒸
                if(!errorService.isRightSteamEnable(iotId)){
                    return false
                }
            }
            // Bit 8 is tested only on the right side, through isRightFrozenEnable.
            if(hardwareState and(8)==8){//冷冻
                if(!errorService.isRightFrozenEnable(iotId)){
                    return false
                }
            }
            if(hardwareState and(2)==2){//烤
                if(!errorService.isRightRoastEnable(iotId)){
                    return false
                }
            }
            return true
        }
        //SteamLevelEnum
        fun getDefaultSubLevel(productKey: String, mode: Int): SteamLevelEnum {
            // The three X5 models default to level ONE without asking HxrModeUtils.
            return if (productKey == DeviceInfoEnum.X5BC03.productKey ||
                    productKey == DeviceInfoEnum.X5BW03.productKey ||
                    productKey == DeviceInfoEnum.X5BCZ03.productKey) {
                SteamLevelEnum.ONE
            } else {
                // Other keys ask HxrModeUtils, and a null answer there falls back to TWO, so the
                // result is never null.
                HxrModeUtils.getDefaultSubLevel(productKey, mode) ?: SteamLevelEnum.TWO
            }
        }

        /**
         * Builds the column header for a list of modes. If any entry's cookType is MICROWAVE, the
         * header is "温度/波档" (temperature / wave level), returned at the first hit. Otherwise it is
         * "温度", and an empty list gets "温度" too.
         */
        fun getMiddTitleByModes(modes: ArrayList<CookModeEntity>): String {
            modes.forEach {
                if (it.cookType == CookParamStateEnum.MICROWAVE) {
                    return "温度/波档"
                }
            }
           return "温度"
        }
        /**
         * Same rule for HxrCookModeEntity, whose cookType is a nullable Int. A null becomes 0
         * before getEnumByValue maps it, so the result then depends on what that enum returns for
         * 0.
         */
        fun getMiddTitleByModesNew(modes: ArrayList<HxrCookModeEntity>): String {
            modes.forEach {
                if (CookParamStateEnum.getEnumByValue(it.cookType?:0)== CookParamStateEnum.MICROWAVE) {
                    return "温度/波档"
                }
            }
           return "温度"
        }

        /**
         * Gives the unit for a single mode's middle value: "档" (level) for MICROWAVE and "℃" for
         * every other cook type. It uses the same MICROWAVE test as getMiddTitleByModes, so the
         * header and the unit stay in step.
         */
        fun getMiddUnitByMode(mode: CookModeEntity): String {
            if(mode.cookType == CookParamStateEnum.MICROWAVE){
                return "档"
            }else{
                return "℃"
            }
        }
        /**
         * Int-typed counterpart. A null cookType is mapped as 0, the same as in
         * getMiddTitleByModesNew.
         */
        fun getMiddUnitByModeNew(mode: HxrCookModeEntity): String {
            if(CookParamStateEnum.getEnumByValue(mode.cookType?:0) == CookParamStateEnum.MICROWAVE){
                return "档"
            }else{
                return "℃"
            }
        }

        /**
         * Returns the CookParamStateEnum stored as cookType on the model's mode enum entry. Other
         * keys, X50BCZ included, resolve through HxrModeUtils with productType. Its hardwareState
         * drives the start checks above, and its value drives getModeTypeByIds and
         * getModeHoodTips, so a change here alters all of them.
         */
        fun getModeTypeById(productKey: String, mode: Int,productType:String = ""): CookParamStateEnum {
            return when {
                productKey == DeviceInfoEnum.X8BC01.productKey ->
                    X8BC01ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.E70BC01.productKey ->
                    E70BC01ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.T70BC01.productKey ->
                    T70BC01ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.T70BCZ01.productKey ->
                    T70BCZ01ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.E70BCZ01.productKey ->
                    E70BCZ01ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.F59BC01.productKey ->
                    F59BC01ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.F59BCZ01.productKey ->
                    F59BCZ01ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.X8GCZ01.productKey ->
                    X8GCZ01ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.X5BCZ03.productKey ->
                    X5BCZ03ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.X5BC03.productKey ->
                    X5BC03ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.X5BW03.productKey ->
                    X5BW03ModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.ET50BC.productKey ->
                    ET50BCModeParamEnum.getEnumByValue(mode).cookType
                productKey == DeviceInfoEnum.ET50BCZ.productKey ->
                    ET50BCZModeParamEnum.getEnumByValue(mode).cookType
                else -> HxrModeUtils.getModeTypeById(productKey, mode,productType)
            }
        }

        /**
         * Reduces several mode ids to one combined cook type using only STEAM, ROAST and
         * STEAMANDROAST. Any other type, such as MICROWAVE or NONE, is ignored.
         */
        fun getModeTypeByIds(productKey: String, modes: ArrayList<Int>,productType:String = ""): CookParamStateEnum {
            var steamFound = false
            var roastFound = false
            for (mode in modes) {
                when(getModeTypeById(productKey, mode,productType)) {
                    CookParamStateEnum.STEAM -> steamFound = true
                    CookParamStateEnum.ROAST -> roastFound = true
                    // A combined mode already sets both flags, so the loop can stop: the result is
                    // STEAMANDROAST whatever ids follow.
                    CookParamStateEnum.STEAMANDROAST -> {
                        steamFound = true
                        roastFound = true
                        break
                    }
                    else -> {

                    }
                }
            }
            // Example: types [STEAM, ROAST] give STEAMANDROAST, [ROAST, MICROWAVE] give ROAST and
            // [STEAM] gives STEAM. An empty list, or one holding only ignored types, leaves NONE.
            var mode = CookParamStateEnum.NONE
            if (steamFound && roastFound) {
                mode = CookParamStateEnum.STEAMANDROAST
            } else if (roastFound && !steamFound) {
                mode = CookParamStateEnum.ROAST
            } else if (!roastFound && steamFound) {
                mode = CookParamStateEnum.STEAM
            }
            return mode
        }


        //判断该模式是否为对应设备的烘干类模式
        fun isHoodRoastWithSteamSpeed(productKey: String, mode: Int): Boolean {
            // True only when the mode id equals the MODE_HEAT_PRESERVATION_DRYING or
            // MODE_TEMP_DRYING constant used for a listed model. An unlisted key returns false
            // without asking HxrModeUtils. Each branch compares the plain Int with the .mode field
            // of one enum constant, so no getEnumByValue lookup runs here.
            return when {
                productKey == DeviceInfoEnum.T70BC01.productKey ->
                    mode == T70BC01ModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode
                productKey == DeviceInfoEnum.T70BCZ01.productKey ->
                    mode == T70BCZ01ModeParamEnum.MODE_TEMP_DRYING.mode
                productKey == DeviceInfoEnum.X5BCZ03.productKey ->
                    mode == X5BCZ03ModeParamEnum.MODE_TEMP_DRYING.mode
                productKey == DeviceInfoEnum.X5BC03.productKey ->
                    mode == X5BC03ModeParamEnum.MODE_TEMP_DRYING.mode
                productKey == DeviceInfoEnum.X5BW03.productKey ->
                    mode == X5BW03ModeParamEnum.MODE_TEMP_DRYING.mode
                productKey == DeviceInfoEnum.ET50BC.productKey ->
                    mode == ET50BCModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode
                productKey == DeviceInfoEnum.ET50BCZ.productKey ->
                    mode == ET50BCZModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode
                productKey == DeviceInfoEnum.F59BCZ01.productKey ->
                    mode == F59BCZ01ModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode
                productKey == DeviceInfoEnum.F59BC01.productKey ->
                    mode == F59BC01ModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode
                productKey == DeviceInfoEnum.ET70BC.productKey ->
                    mode == F59BC01ModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode
                productKey == DeviceInfoEnum.ET70BCZ.productKey ->
                    mode == F59BC01ModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode
                else -> false
            }
        }

        /**
         * A mode is valid when the model's getEnumByValue returns anything other than that enum's
         * NONE entry, which serves as the not-found result. Keys not listed here are judged by
         * HxrModeUtils.
         */
        fun isModeValid(productKey: String, mode: Int): Boolean {
            return when {
                productKey == DeviceInfoEnum.X8BC01.productKey ->
                    X8BC01ModeParamEnum.getEnumByValue(mode) != X8BC01ModeParamEnum.NONE
                productKey == DeviceInfoEnum.E70BC01.productKey ->
                    E70BC01ModeParamEnum.getEnumByValue(mode) != E70BC01ModeParamEnum.NONE
                productKey == DeviceInfoEnum.E70BCZ01.productKey ->
                    E70BCZ01ModeParamEnum.getEnumByValue(mode) != E70BCZ01ModeParamEnum.NONE
                productKey == DeviceInfoEnum.F59BC01.productKey ->
                    F59BC01ModeParamEnum.getEnumByValue(mode) != F59BC01ModeParamEnum.NONE
                productKey == DeviceInfoEnum.F59BCZ01.productKey ->
                    F59BCZ01ModeParamEnum.getEnumByValue(mode) != F59BCZ01ModeParamEnum.NONE
                productKey == DeviceInfoEnum.T70BC01.productKey ->
                    T70BC01ModeParamEnum.getEnumByValue(mode) != T70BC01ModeParamEnum.NONE
                productKey == DeviceInfoEnum.T70BCZ01.productKey ->
                    T70BCZ01ModeParamEnum.getEnumByValue(mode) != T70BCZ01ModeParamEnum.NONE
                productKey == DeviceInfoEnum.X8GCZ01.productKey ->
                    X8GCZ01ModeParamEnum.getEnumByValue(mode) != X8GCZ01ModeParamEnum.NONE
                productKey == DeviceInfoEnum.X5BCZ03.productKey ->
                    X5BCZ03ModeParamEnum.getEnumByValue(mode) != X5BCZ03ModeParamEnum.NONE
                productKey == DeviceInfoEnum.X5BC03.productKey ->
                    X5BC03ModeParamEnum.getEnumByValue(mode) != X5BC03ModeParamEnum.NONE
                productKey == DeviceInfoEnum.X5BW03.productKey ->
                    X5BW03ModeParamEnum.getEnumByValue(mode) != X5BW03ModeParamEnum.NONE
                productKey == DeviceInfoEnum.ET50BC.productKey ->
                    ET50BCModeParamEnum.getEnumByValue(mode) != ET50BCModeParamEnum.NONE
                productKey == DeviceInfoEnum.ET50BCZ.productKey ->
                    ET50BCZModeParamEnum.getEnumByValue(mode) != ET50BCZModeParamEnum.NONE
                else -> HxrModeUtils.isModeValid(productKey, mode)
            }
        }

        /**
         * Returns the sub-level name from the model's enum, or from HxrModeUtils with productType
         * for other keys. The result is nullable, so callers must handle a null name.
         */
        fun getModeSubLevelName(productKey: String, mode: Int,productType:String = ""): String? {
            return when {
                productKey == DeviceInfoEnum.X8BC01.productKey ->
                    X8BC01ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.E70BC01.productKey ->
                    E70BC01ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.T70BC01.productKey ->
                    T70BC01ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.T70BCZ01.productKey ->
                    T70BCZ01ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.E70BCZ01.productKey ->
                    E70BCZ01ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.F59BC01.productKey ->
                    F59BC01ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.F59BCZ01.productKey ->
                    F59BCZ01ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.X8GCZ01.productKey ->
                    X8GCZ01ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.X5BCZ03.productKey ->
                    X5BCZ03ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.X5BC03.productKey ->
                    X5BC03ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.X5BW03.productKey ->
                    X5BW03ModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.ET50BC.productKey ->
                    ET50BCModeParamEnum.getSubLevelName(mode)
                productKey == DeviceInfoEnum.ET50BCZ.productKey ->
                    ET50BCZModeParamEnum.getSubLevelName(mode)
                else -> HxrModeUtils.getModeSubLevelName(productKey, mode,productType)
            }
        }

        /**
         * True as soon as one mode id maps to STEAM or STEAMANDROAST in the model's enum. Keys not
         * listed here are not sent to HxrModeUtils: they fall through the when and return false,
         * and so does an empty list.
         */
        fun isModesHasSteam(productKey: String, modes: ArrayList<Int>): Boolean {
            when {
                // Each branch repeats the same scan with that model's enum, so adding a model
                // means adding a branch here as well as in the other lookups.
                productKey == DeviceInfoEnum.X8BC01.productKey -> {
                    for (mode in modes) {
                        val cookType = X8BC01ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }
                    }
                }
                productKey == DeviceInfoEnum.E70BC01.productKey -> {
                    for (mode in modes) {
                        val cookType = E70BC01ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }
                    }
                }
                productKey == DeviceInfoEnum.T70BC01.productKey -> {
                    for (mode in modes) {
                        val cookType = T70BC01ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }

                    }
                }
                productKey == DeviceInfoEnum.T70BCZ01.productKey -> {
                    for (mode in modes) {
                        val cookType = T70BCZ01ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }

                    }
                }

                productKey == DeviceInfoEnum.E70BCZ01.productKey -> {
                    for (mode in modes) {
                        val cookType = E70BCZ01ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }
                    }
                }
                productKey == DeviceInfoEnum.F59BC01.productKey -> {
                    for (mode in modes) {
                        val cookType = F59BC01ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }
                    }
                }
                productKey == DeviceInfoEnum.F59BCZ01.productKey -> {
                    for (mode in modes) {
                        val cookType = F59BCZ01ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }
                    }
                }
                productKey == DeviceInfoEnum.X8GCZ01.productKey -> {
                    for (mode in modes) {
                        val cookType = X8GCZ01ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }
                    }
                }
                productKey == DeviceInfoEnum.X5BCZ03.productKey -> {
                    for (mode in modes) {
                        val cookType = X5BCZ03ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }

                    }
                }
                productKey == DeviceInfoEnum.X5BC03.productKey -> {
                    for (mode in modes) {
                        val cookType = X5BC03ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }

                    }
                }
                productKey == DeviceInfoEnum.X5BW03.productKey -> {
                    for (mode in modes) {
                        val cookType = X5BW03ModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }

                    }
                }
                productKey == DeviceInfoEnum.ET50BC.productKey -> {
                    for (mode in modes) {
                        val cookType = ET50BCModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }
                    }
                }
                productKey == DeviceInfoEnum.ET50BCZ.productKey -> {
                    for (mode in modes) {
                        val cookType = ET50BCZModeParamEnum.getEnumByValue(mode).cookType
                        if (cookType == CookParamStateEnum.STEAM || cookType == CookParamStateEnum.STEAMANDROAST) {
                            return true
                        }
                    }
                }
            }
            // Reached when the key is unlisted, when the list is empty, or when no mode maps to a
            // steam type.
            return false
        }

        /**
         * Returns the SubModeLevelEntity for the model's mode, or whatever HxrModeUtils gives for
         * other keys. The type allows null, so callers must check it.
         */
        fun getModeSubLevels(productKey: String, mode: Int): SubModeLevelEntity? {
            return when {
                productKey == DeviceInfoEnum.X8BC01.productKey ->
                    X8BC01ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.E70BC01.productKey ->
                    E70BC01ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.T70BC01.productKey ->
                    T70BC01ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.T70BCZ01.productKey ->
                    T70BCZ01ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.E70BCZ01.productKey ->
                    E70BCZ01ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.F59BC01.productKey ->
                    F59BC01ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.F59BCZ01.productKey ->
                    F59BCZ01ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.X8GCZ01.productKey ->
                    X8GCZ01ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.X5BCZ03.productKey ->
                    X5BCZ03ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.X5BC03.productKey ->
                    X5BC03ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.X5BW03.productKey ->
                    X5BW03ModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.ET50BC.productKey ->
                    ET50BCModeParamEnum.getSubLevels(mode)
                productKey == DeviceInfoEnum.ET50BCZ.productKey ->
                    ET50BCZModeParamEnum.getSubLevels(mode)
                else -> HxrModeUtils.getModeSubLevels(productKey, mode)
            }
        }

        /**
         * Builds the hood warning for a running mode. Steam asks for fan level 3 or higher, and
         * roasting asks for level 5 or higher.
         */
        fun getModeHoodTips(productKey: String, mode: Int,productType:String = ""): String {
            // Only a plain STEAM type takes this branch. STEAMANDROAST and every other type use
            // the roast path below.
            if (getModeTypeById(productKey, mode,productType) == CookParamStateEnum.STEAM) {
                return "蒸模式运行中，需散热，烟机不小于3档"
            } else {
                // The display name is fetched before the model checks, but it appears only in the
                // MODE_HEAT_PRESERVATION_DRYING messages.
                var bakeModeName = getModeDescById(productKey, mode,productType)
                // For the T70 pair, a mode equal to
                // T70BC01ModeParamEnum.MODE_HEAT_PRESERVATION_DRYING keeps the lower level 3 and
                // puts the mode name in the text, while every other mode asks for level 5.
                // Example: that mode gives "<name>模式运行中，需散热，烟机不小于3档".
                if (productKey == DeviceInfoEnum.T70BC01.productKey ||
                        productKey == DeviceInfoEnum.T70BCZ01.productKey) {
                    if (mode == T70BC01ModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode) {
                        return "${bakeModeName}模式运行中，需散热，烟机不小于3档"
                    } else {
                        return "烤模式运行中，需散热，烟机不小于5档"
                    }
                } else if (productKey == DeviceInfoEnum.ET50BC.productKey ||
                        productKey == DeviceInfoEnum.ET50BCZ.productKey) {
                    // Same split for the ET50 pair, keyed on
                    // ET50BCModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.
                    if (mode == ET50BCModeParamEnum.MODE_HEAT_PRESERVATION_DRYING.mode) {
                        return "${bakeModeName}模式运行中，需散热，烟机不小于3档"
                    } else {
                        return "烤模式运行中，需散热，烟机不小于5档"
                    }
                } else {
                    // Any other model, whether listed elsewhere or handled by the fallback, gets
                    // the level 5 roast text for non-steam modes, with no drying exception.
                    return "烤模式运行中，需散热，烟机不小于5档"
                }

            }

        }
    }
}
