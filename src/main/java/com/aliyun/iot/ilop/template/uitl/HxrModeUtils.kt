/*
 * Looks up the cooking modes defined for stove products and turns them into entities for cavity
 * mode lists and steam levels. Each product's mode definitions come from a device info object's
 * getStoveModesForJson list. getAcceptModes reads that list through HxrDeviceInfoHelper, and the
 * other lookups read it through BindDeviceHelper. Fixed per-product id lists narrow which modes a
 * cavity offers. findModeInfoById is the shared lookup behind the steam, type, name and validity
 * helpers. The getters hand out the companion's own ArrayList instances, so a caller that changes
 * one also changes what getAcceptModes filters with.
 */
package com.aliyun.iot.ilop.template.uitl

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SteamLevelEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeItemEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.model.integratedstove.TypeEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.HxrDeviceInfoHelper
import com.aliyun.iot.ilop.model.HxrCookModeEntity

/**
 * @description 模式数据管理工具类
 */
class HxrModeUtils {

    /**
     * Holds the fixed allowed-mode id lists per product and cavity. In each list, the order of ids
     * sets the order of getAcceptModes' result.
     */
    companion object {

        /**
         * q50bc01 一级模式
         */
        private val Q50BC01_TYPE_1_MODES: ArrayList<Int> = arrayListOf()

        /**
         * X8GCZ02 左腔模式
         */
        private val X8GCZ02_LEFT_MODES: ArrayList<Int> = arrayListOf(4, 35, 36, 38, 40, 42)

        /**
         * X8GCZ02 右腔模式 1
         * 一级模式
         */
        private val X8GCZ02_RIGHT_1_MODES: ArrayList<Int> = arrayListOf(3, 4, 1, 66, 65, 68)

        /**
         * X8GCZ02 右腔模式 2
         * 二级模式
         */
        private val X8GCZ02_RIGHT_2_MODES: ArrayList<Int> = arrayListOf()

        /**
         * ET70BCZ左腔模式
         */
        private val ET70BCZ_LEFT_MODES: ArrayList<Int> = arrayListOf(1, 4, 36, 42, 40, 35, 72)

        /**
         * ET70BCZ右腔模式
         */
        private val ET70BCZ_RIGHT_MODES: ArrayList<Int> = arrayListOf(100)

        /**
         * 根据产品key查找
         */
        private fun findModesByProduceKey(productKey: String): ArrayList<HxrCookModeEntity>? {
            // Returns null when no device info exists for the key or it yields no list.
            // getAcceptModes then returns an empty result.
            return HxrDeviceInfoHelper.get()
                .getHxrDeviceInfoByProductKey(productKey)?.getStoveModesForJson()
        }

        //根据产品key、腔体、返回可以使用的模式
        private fun getAcceptModesValue(productKey: String, side: Int, subIndex: Int): ArrayList<Int> {
            // Q50BC01 and any unlisted product get an empty list, which sends getAcceptModes into
            // its stoveType-based fallback. Matched branches return the shared companion list
            // itself, while empty branches return a new one.
            return if (productKey == DeviceInfoEnum.Q50BC01.productKey) {
                ArrayList()
            } else if (productKey == DeviceInfoEnum.X8GCZ02.productKey) {
                when {
                    side == SideEnum.RIGHT_CAVITY.value -> {
                        // Only subIndex 1 has a right-cavity list. Any other subIndex, including
                        // 2, gives an empty list, so X8GCZ02_RIGHT_2_MODES is not consulted here.
                        when (subIndex) {
                            1 -> X8GCZ02_RIGHT_1_MODES
                            else -> ArrayList()
                        }
                    }
                    side == SideEnum.LEFT_CAVITY.value -> {
                        X8GCZ02_LEFT_MODES
                    }
                    else -> {
                        ArrayList()
                    }
                }
            }else if (productKey == DeviceInfoEnum.ET70BCZ.productKey) {
                when {
                    side == SideEnum.RIGHT_CAVITY.value -> {
                        when (subIndex) {
                            // ET70BCZ right cavity with subIndex 1 allows only mode 100. Other
                            // subIndex values fall back to the stoveType filter.
                            1 -> ET70BCZ_RIGHT_MODES
                            else -> ArrayList()
                        }
                    }
                    side == SideEnum.LEFT_CAVITY.value -> {
                        ET70BCZ_LEFT_MODES
                    }
                    else -> {
                        ArrayList()
                    }
                }
            }
            else {
                ArrayList()
            }
        }

        /**
         * 获取当前烤模式列表
         */
        private fun getCurrentDevRoastModes(productKey: String): ArrayList<HxrCookModeEntity> {
            val hxrBindDeviceInfo = BindDeviceHelper.get()
                .getHxrDeviceInfoByProductKey(productKey)
            val currentModes = hxrBindDeviceInfo?.getStoveModesForJson()
            val tempModes: ArrayList<HxrCookModeEntity> = arrayListOf()
            currentModes?.forEach {
                // Keeps only entries whose cookType is 2. An entry with a null cookType is dropped
                // because the nullable comparison is false.
                if (it.cookType == 2) {
                    tempModes.add(it)
                }
            }
            return tempModes
        }

        /**
         * 获取当前蒸模式列表
         */
        private fun getCurrentDevSteamModes(productKey: String): ArrayList<HxrCookModeEntity> {
            val hxrBindDeviceInfo = BindDeviceHelper.get()
                .getHxrDeviceInfoByProductKey(productKey)
            val currentModes = hxrBindDeviceInfo?.getStoveModesForJson()
            val tempModes: ArrayList<HxrCookModeEntity> = arrayListOf()
            currentModes?.forEach {
                // Same walk as the roast list, keeping entries whose cookType is 1.
                if (it.cookType == 1) {
                    tempModes.add(it)
                }
            }
            return tempModes
        }

        /**
         * 根据模式id查找模式信息
         */
        fun findModeInfoById(mode: Int, productKey: String, productType: String=""): HxrCookModeEntity? {
            var hxrBindDeviceInfo = BindDeviceHelper.get()
                .getHxrDeviceInfoByProductKey(productKey)
            // A device found by productType replaces the one found by productKey, so with a
            // non-empty productType the key only matters when no type match exists.
            var productTypeDevice = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productType)
            if(productTypeDevice != null) {
                hxrBindDeviceInfo = productTypeDevice
            }
            // Returns the first entry whose mode equals the id, so later duplicates are ignored.
            // Returns null when there is no device, no list or no match.
            hxrBindDeviceInfo?.getStoveModesForJson()?.forEach {
                if (it.mode == mode) {
                    return it
                }
            }
            return null
        }

        /**
         * 获取可以使用的模式
         */
        fun getAcceptModes(productKey: String, side: Int, subIndex: Int): ArrayList<CookModeEntity> {
            val modes = findModesByProduceKey(productKey)
            val modesTemp = getAcceptModesValue(productKey, side, subIndex)
            val tempModes = ArrayList<CookModeEntity>()
            // currentSideEnum is stored on every produced entity, whatever stoveType the source
            // entry had.
            val currentSideEnum = SideEnum.getEnumByValue(side)

            // 模式对应的side，0未知 1左  2右 3双
            //如果备选模式为空
            if (modesTemp.isEmpty()) {
                //有些设备如T50BCZ01左单腔一机一品，模式为多个腔共用，所以当其需要获取list时，需要返回全部
                modes?.forEach {
                    // stoveType 3 entries go to both cavities, 2 only to the right and 1 only to
                    // the left. A null stoveType compares false and is dropped. For example, side
                    // RIGHT_CAVITY keeps entries with stoveType 3 or 2.
                    if (it.stoveType == 3 ||
                        (it.stoveType == 2 && currentSideEnum == SideEnum.RIGHT_CAVITY) ||
                        (it.stoveType == 1 && currentSideEnum == SideEnum.LEFT_CAVITY)
                    ) {
                        // TODO 最大值最小值？
                        val cookModeEntity = CookModeEntity(
                            it.modeName ?: "",
                            it.mode ?: 0,
                            it.defaultTemp ?: 0,
                            it.defaultTime ?: 0,
                            it.minTemp ?: 0,
                            it.maxTemp ?: 0,
                            it.minTime ?: 0,
                            it.maxTime ?: 0,
                            currentSideEnum,
                            true,
                            CookParamStateEnum.getEnumByValue(it.cookType ?: 0)
                        )
                        // The constructor takes no type, so it is set afterwards; a null type is
                        // passed on as 0.
                        cookModeEntity.type = TypeEnum.getEnumByValue(it.type?:0)
                        tempModes.add(cookModeEntity)
                    }
                }
            } else {
                // Output follows the allowed-id order, not the device list order. For X8GCZ02
                // left, ids are tried as 4, 35, 36, 38, 40, 42. A device list with two entries for
                // one id yields that mode twice.
                modesTemp.forEach { modeTempValue ->
                    modes?.forEach { mode ->
                        if (mode.mode != null && modeTempValue == mode.mode) {
                            // Maps stoveType onto the side numbering by subtracting one: 1 becomes
                            // 0, 2 becomes 1, 3 becomes 2, and null is treated as 1 and becomes 0.
                            // For example, side 1 keeps only entries with stoveType 2, and a
                            // stoveType 3 entry passes only when side is 2.
                            var sideResult = (mode.stoveType ?: 1) - 1
                            if (side != sideResult) {
                                // This labelled return leaves only the innermost lambda, so it
                                // skips this device entry and continues with the next one.
                                return@forEach
                            }
                            // TODO 最大值最小值？
                            val cookModeEntity = CookModeEntity(
                                mode.modeName ?: "",
                                mode.mode ?: 0,
                                mode.defaultTemp ?: 0,
                                mode.defaultTime ?: 0,
                                mode.minTemp ?: 0,
                                mode.maxTemp ?: 0,
                                mode.minTime ?: 0,
                                mode.maxTime ?: 0,
                                currentSideEnum,
                                true,
                                CookParamStateEnum.getEnumByValue(mode.cookType ?: 0)
                            )
                            cookModeEntity.type = TypeEnum.getEnumByValue(mode.type?:0)
                            tempModes.add(cookModeEntity)
                        }
                    }
                }
            }
            return tempModes
        }

        /**
         * 获取蒸汽模式信息
         */
        fun getModeSubLevels(productKey: String, mode: Int): SubModeLevelEntity? {
            // 蒸汽模式
            var subModeLevelEntity: SubModeLevelEntity? = null
            // No productType is passed, so the lookup may still resolve through
            // getHxrDeviceInfoByProductType with an empty type.
            val modeInfo = findModeInfoById(mode, productKey)
            var defaultSteam: Int? = modeInfo?.defaultSteam
            if (modeInfo != null) {
                // 有蒸模式
                if (modeInfo.hasSteam == 1) {
                    var minSteamTemp = modeInfo.minSteam
                    var maxSteamTemp = modeInfo.maxSteam
                    val minSteam = minSteamTemp ?: 0
                    val maxSteam = maxSteamTemp ?: 0
                    val subItems: ArrayList<SubModeItemEntity> = arrayListOf()
                    // The range is inclusive and empty when minSteam exceeds maxSteam. With min 1
                    // and max 3, levels 1, 2 and 3 are tried.
                    var defaultRange = IntRange(minSteam, maxSteam)
                    // A missing or out-of-range default becomes 2. If 2 is also outside the range,
                    // for example 3..5, no item is marked as selected.
                    if(defaultSteam == null || !defaultRange.contains(defaultSteam)){
                        defaultSteam = 2
                    }
                    defaultRange.forEach {
                        // Values with no SteamLevelEnum entry are skipped, so the list may have
                        // gaps or be empty.
                        val value = SteamLevelEnum.getLevelInfoByValue(it)
                        value?.let { levelEnum ->
                            val subModeItemEntity = SubModeItemEntity(
                                levelEnum.value,
                                levelEnum.showText,
                                levelEnum.desc,
                                defaultSteam == levelEnum.value
                            )
                            subItems.add(subModeItemEntity)
                        }
                    }
                    // Returns null rather than an empty level group when no level produced an
                    // item.
                    if(subItems.isNotEmpty()) {
                        subModeLevelEntity = SubModeLevelEntity("蒸汽", subItems)
                    }
                }
            }
            return subModeLevelEntity
        }

        /**
         * 获取模式默认子等级
         */
        fun getDefaultSubLevel(productKey: String, mode: Int): SteamLevelEnum? {
            val modeInfo = findModeInfoById(mode, productKey)
            // A missing mode or a defaultSteam of null or 0 leads to a null result. Any other
            // value is looked up directly, and that lookup may itself return null.
            val defaultSteam = modeInfo?.defaultSteam ?:0
            if(defaultSteam != 0){
                return SteamLevelEnum.getLevelInfoByValue(modeInfo?.defaultSteam ?: 2)
            }
            return null
        }

        /**
         * 获取模式类型
         */
        fun getModeTypeById(productKey: String, mode: Int, productType: String = ""): CookParamStateEnum {
            val modeInfo = findModeInfoById(mode, productKey, productType)
            // When no mode is found, -1 is passed to getEnumByValue, so the result for unknown
            // modes depends on that enum.
            return CookParamStateEnum.getEnumByValue(modeInfo?.cookType ?: -1)
        }

        /**
         * 获取模式类型
         */
        fun getModeTypeByIds(productKey: String, modes: ArrayList<Int>): CookParamStateEnum {
            // Returns NONE whatever the product and mode ids are.
            return CookParamStateEnum.NONE
        }

        /**
         * 获取默认模式
         */
        fun getDefaultMode(productKey: String, side: Int, subIndex: Int): Int {
            // Q50BC01, Q36BC01 and Q60BC01 default to 40 on any side. X8GCZ02 uses 1 for right and
            // 36 for left. Q36BCZ01 and Q60BCZ01 use 40 only on the left. Every other combination
            // returns 0.
            if (productKey == DeviceInfoEnum.Q50BC01.productKey
                || productKey == DeviceInfoEnum.Q36BC01.productKey
                || productKey == DeviceInfoEnum.Q60BC01.productKey
            ) {
                return 40
            } else if (productKey == DeviceInfoEnum.X8GCZ02.productKey) {
                if (side == SideEnum.RIGHT_CAVITY.value) {
                    return 1
                } else if (side == SideEnum.LEFT_CAVITY.value) {
                    return 36
                }
            } else if(productKey == DeviceInfoEnum.Q36BCZ01.productKey
                || productKey == DeviceInfoEnum.Q60BCZ01.productKey){
                if(side == SideEnum.LEFT_CAVITY.value) {
                    return 40
                }
            }
            return 0
        }

        /**
         * 获取模式描述
         */
        fun getModeDescById(productKey: String, mode: Int, productType: String=""): String {
            val modeInfo = findModeInfoById(mode, productKey, productType)
            // Returns an empty string when the mode is not found or has no name.
            return modeInfo?.modeName ?: ""
        }

        /**
         * 获取模式子等级名称
         */
        fun getModeSubLevelName(productKey: String, mode: Int, productType: String=""): String? {
            val modeInfo = findModeInfoById(mode, productKey, productType)
            // Returns the "LSteamGear" name only when hasSteam is 1; modes without steam, or
            // unknown modes, give null.
            return if(modeInfo?.hasSteam == 1){
                "LSteamGear"
            } else{
                null
            }
        }

        /**
         * 检查合法模式
         */
        fun isModeValid(productKey: String, mode: Int): Boolean {
            return findModeInfoById(mode, productKey)?.let {
               // This return exits isModeValid itself, so any found mode gives true and only a
               // null lookup reaches false.
               return true
            }?: false
        }

        /**
         * Each getter returns the companion's list instance, not a copy.
         */
        fun getQ50BC01_TYPE_1_MODES(): ArrayList<Int> {
            return Q50BC01_TYPE_1_MODES
        }

        fun getX8GCZ02_LEFT_MODES(): ArrayList<Int> {
            return X8GCZ02_LEFT_MODES
        }

        fun getX8GCZ02_RIGHT_1_MODES(): ArrayList<Int> {
            return X8GCZ02_RIGHT_1_MODES
        }

        fun getX8GCZ02_RIGHT_2_MODES(): ArrayList<Int> {
            return X8GCZ02_RIGHT_2_MODES
        }

        fun getET70BCZ_LEFT_MODES(): ArrayList<Int> {
            return ET70BCZ_LEFT_MODES
        }

        fun getET70BCZ_RIGHT_MODES(): ArrayList<Int> {
            return ET70BCZ_RIGHT_MODES
        }
    }
}
