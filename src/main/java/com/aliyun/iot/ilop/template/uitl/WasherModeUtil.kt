/*
 * Turns a washer's raw state into display text and numbers: the main wash mode name, the mode
 * detail, the names and requirements of attach options, the cycle time and the temperature. Every
 * product-specific method picks a mode enum the same way. The D75PRO case is matched on the
 * product model resolved from productKey and deviceName, while D75, D60 and W80 are matched on the
 * raw productKey. The attach value is a bit field: bit 0 (value 1) is extra degerming, bit 1
 * (value 2) is extra drying and bit 2 (value 4) is smart dehumidification. The overloads without
 * deviceName pass an empty deviceName to the full versions.
 */
package com.aliyun.iot.ilop.template.uitl

import android.text.TextUtils
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.ParaAttachModeEnum
import com.aliyun.iot.ilop.device.model.washer.D60ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.washer.D75ProParaWashModeEnum
import com.aliyun.iot.ilop.device.model.washer.W80ParaWashModeEnum
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil

/**
 * A stateless holder: all the helpers live in the companion object, so callers use them without
 * making an instance.
 */
class WasherModeUtil {
    companion object{
        /**
         * 是否智能除湿：二进制第三位为1表示需要，为0 表示不需要
         */
        @Deprecated("改为单独物模型", replaceWith = ReplaceWith("ParaKeepStatusImpl"))
         fun isSmartDehumidification(attach: Int): Boolean =
             ((attach shr 2) and 1) == 1

        /**
         * Turning on sets bit 2 (attach or 4). Turning off masks with 3, which keeps only bits 0
         * and 1, so any higher bits are also cleared: 12 (binary 1100) becomes 0, and 7 becomes 3.
         */
        @Deprecated("改为单独物模型", replaceWith = ReplaceWith("ParaKeepStatusImpl"))
        fun setAttachTableWearState(attach: Int, on: Boolean): Int {
            return if (on) attach or 4 else attach and 3
        }

        /**
         * 获取主模式和配搭模式的组合模式名称
         */
        fun getMainPlusAttachModeName(productKey: String,mode: Int, attach: Int,halfCleaning: Boolean): String {
            return getMainPlusAttachModeName(productKey,"",mode,attach,halfCleaning)
        }

        /**
         * Joins the main mode name and the attach name with "+", or returns the main name alone
         * when the attach name is empty. For example, a main name of A and an attach text of B
         * give "A+B".
         */
        fun getMainPlusAttachModeName(productKey: String,deviceName: String, mode: Int, attach: Int,halfCleaning: Boolean): String {
            val mainModelName = getMainModeName(productKey,deviceName,mode)
            val attachModelName = getAttachModeName(productKey,deviceName,mode, attach,halfCleaning)
            return if (TextUtils.isEmpty(attachModelName)){
                mainModelName
            }else{
                "$mainModelName+$attachModelName"
            }
        }

        /**
         * 获取配搭模式名称
         */
        fun getAttachModeName(productKey: String, mode: Int, attach: Int,halfCleaning: Boolean): String {
            return getAttachName(productKey, mode, attach, halfCleaning)
        }

        fun getAttachModeName(productKey: String, deviceName: String, mode: Int, attach: Int,halfCleaning: Boolean): String {
            return getAttachName(productKey, deviceName, mode, attach, halfCleaning)
        }

        /**
         * 获取配搭模式对应的执行条件
         * mode: 主模式
         * attach: 配搭模式(二进制存储)
         * time: 加强烘干时长(分钟)
         */
        fun getAttachRequire(productKey: String, mode: Int, attach: Int, time: Int, halfCleaning: Boolean): String {
            return getAttachRequire(productKey, "", mode, attach, time, halfCleaning)
        }

        /**
         * The bits are read from the lowest up by reversing Integer.toBinaryString, so index 0 is
         * bit 0. Only indexes 0 to 2 can map to true, and any higher bit maps to false. attach 0
         * gives the string "0", so one false entry is added and the result starts empty.
         */
        fun getAttachRequire(productKey: String, deviceName: String, mode: Int, attach: Int, time: Int, halfCleaning: Boolean): String {
            val map = HashMap<ParaAttachModeEnum, Boolean>()
            // 二进制位序号，从最低位开始
            var index = 0
            for (char in StringBuilder(Integer.toBinaryString(attach)).reversed()) {
                if (char == '1' && index <= 2) {
                    map[ParaAttachModeEnum.getEnumByValue(index)] = true
                } else {
                    map[ParaAttachModeEnum.getEnumByValue(index)] = false
                }
                index++
            }
            // The support flags stay false for a product that no branch matches, so every attach
            // entry is skipped. Only "少量餐具" can then appear, and only if its flag is set, so an
            // unknown product returns "".
            val productModel = HxrDeviceProductModelUtil.getProductModelByKey(productKey,deviceName)
            // 用来存储返回执行条件
            val result = StringBuilder()
            // 根据不同的产品KEY获取不同的序列
            var isSupport = false
            // These flags come from the mode's enum entry: extra drying, extra degerming and the
            // small-load (half) option.
            var isSterilizationSupport = false
            var isHalfCleaningSupport = false
            if (productModel == DeviceInfoEnum.D75PRO.productType) {
                isSupport = D75ProParaWashModeEnum.getEnumByValue(mode).isSuperDryingSupport
                isSterilizationSupport = D75ProParaWashModeEnum.getEnumByValue(mode).isSuperDegermingSupport
                isHalfCleaningSupport = D75ProParaWashModeEnum.getEnumByValue(mode).isHalfCleaningSupport
            } else if (productKey == DeviceInfoEnum.D75.productKey) {
                isSupport = D75ParaWashModeEnum.getEnumByValue(mode).isSuperDryingSupport
                isSterilizationSupport = D75ParaWashModeEnum.getEnumByValue(mode).isSuperDegermingSupport
                isHalfCleaningSupport = D75ParaWashModeEnum.getEnumByValue(mode).isHalfCleaningSupport
            } else if (productKey == DeviceInfoEnum.D60.productKey) {
                isSupport = D60ParaWashModeEnum.getEnumByValue(mode).isSuperDryingSupport
                isSterilizationSupport = D60ParaWashModeEnum.getEnumByValue(mode).isSuperDegermingSupport
                isHalfCleaningSupport = D60ParaWashModeEnum.getEnumByValue(mode).isHalfCleaningSupport
            }else if (productKey == DeviceInfoEnum.W80.productKey) {
                isSupport = W80ParaWashModeEnum.getEnumByValue(mode).isSuperDryingSupport
                isSterilizationSupport = W80ParaWashModeEnum.getEnumByValue(mode).isSuperDegermingSupport
                isHalfCleaningSupport = W80ParaWashModeEnum.getEnumByValue(mode).isHalfCleaningSupport
            }
            // The items follow HashMap iteration order, not bit order, and each one ends with "、".
            // Drying also carries the time, as desc（30分钟）、 when time is 30. Entries set to true
            // but not supported by the mode are skipped.
            for (mutableEntry in map) {
                if (mutableEntry.value) {
                    if (mutableEntry.key == ParaAttachModeEnum.STRONG_DRYING && isSupport) {
                        result.append(mutableEntry.key.desc)
                        result.append("（")
                        result.append(time.toString())
                        result.append("分钟）")
                        result.append("、")
                    } else if (mutableEntry.key == ParaAttachModeEnum.STRONG_DEGERMING && isSterilizationSupport) {
                        result.append(mutableEntry.key.desc)
                        result.append("、")
                    } else {
                        continue
                    }
                }
            }
            // "少量餐具" is appended after any "、" already written, so that separator stays between
            // the items. Only a trailing "、" is removed below.
            if (isHalfCleaningSupport && halfCleaning) {
                result.append("少量餐具")
            }
            // A result such as "X、" becomes "X", while "X、少量餐具" is left as it is.
            return if (result.endsWith("、")) {
                result.deleteCharAt(result.length - 1).toString()
            } else {
                result.toString()
            }
        }

        /**
         * 获取快捷模式名称
         * quick: 是否是快捷模式
         * mode: 模式值
         * attach: 配搭模式
         * halfCleaning: 是否少量餐具
         * name: 已有的模式名称
         *
         * 快捷模式直接返回主模式名称。
         * 非快捷模式且name为空时，返回【主模式名称+ “+” + 配搭模式】
         */
        fun getQuickModeName(productKey: String, quick: Boolean,
                             mode: Int, attach: Int,halfCleaning: Boolean, name: String): String {
            // A quick mode always gets the main mode name and ignores name. A non-quick mode keeps
            // a non-empty name and builds main+attach only when name is empty.
            var modeName = name
            if (quick) {
                modeName = getMainModeName(productKey, mode)
            } else {
                if (TextUtils.isEmpty(modeName)) {
                    modeName = getMainPlusAttachModeName(productKey, mode, attach,halfCleaning)
                }
            }
            return modeName
        }

        /**
         * 获取主模式名称，通过productKey来区分，返回不同的模式名称
         * mode: 主模式枚举的value
         */
        fun getMainModeName(productKey: String, mode: Int): String {
            return getMainModeName(productKey,"",mode)
        }

        /**
         * Returns the desc of the matching enum entry, or "--" when the product is none of the
         * four handled ones.
         */
        fun getMainModeName(productKey: String,deviceName: String, mode: Int): String {
            val productModel = HxrDeviceProductModelUtil.getProductModelByKey(productKey,deviceName)
            return if (productModel == DeviceInfoEnum.D75PRO.productType) {
                D75ProParaWashModeEnum.getEnumByValue(mode).desc
            } else if (productKey == DeviceInfoEnum.D75.productKey) {
                D75ParaWashModeEnum.getEnumByValue(mode).desc
            } else if (productKey == DeviceInfoEnum.D60.productKey) {
                D60ParaWashModeEnum.getEnumByValue(mode).desc
            } else if (productKey == DeviceInfoEnum.W80.productKey) {
                W80ParaWashModeEnum.getEnumByValue(mode).desc
            } else {
                "--"
            }
        }

        /**
         * 获取主模式详情：主模式名称+温度+时间
         * mode: 主模式枚举的value
         *
         * 通过productKey来区分，返回不同的模式详情
         */
        fun getMainModeDetail(productKey: String,mode: Int): String {
            return getMainModeDetail(productKey,"",mode)
        }
        /**
         * The text has the form desc（temp time分钟）. temp defaults to "常温 " and is replaced with
         * temperature plus "℃ " unless the entry's temperature is "--". For example, temperature
         * "65" and time 120 give desc（65℃ 120分钟）. An unknown product gives "--".
         */
        fun getMainModeDetail(productKey: String,deviceName: String, mode: Int): String {
            var temp = "常温 "
            val productModel = HxrDeviceProductModelUtil.getProductModelByKey(productKey,deviceName)
            return if (productModel == DeviceInfoEnum.D75PRO.productType){
                val modeEnum = D75ProParaWashModeEnum.getEnumByValue(mode)
                if (modeEnum.temperature != "--") {
                    temp = modeEnum.temperature + "℃ "
                }
                modeEnum.desc + "（" + temp + modeEnum.time + "分钟" + "）"
            }else if (productKey == DeviceInfoEnum.D75.productKey) {
                val modeEnum = D75ParaWashModeEnum.getEnumByValue(mode)
                if (modeEnum.temperature != "--") {
                    temp = modeEnum.temperature + "℃ "
                }
                modeEnum.desc + "（" + temp + modeEnum.time + "分钟" + "）"
            } else if (productKey == DeviceInfoEnum.D60.productKey) {
                val modeEnum = D60ParaWashModeEnum.getEnumByValue(mode)
                if (modeEnum.temperature != "--") {
                    temp = modeEnum.temperature + "℃ "
                }
                modeEnum.desc + "（" + temp + modeEnum.time + "分钟" + "）"
            }else if (productKey == DeviceInfoEnum.W80.productKey) {
                val modeEnum = W80ParaWashModeEnum.getEnumByValue(mode)
                if (modeEnum.temperature != "--") {
                    temp = modeEnum.temperature + "℃ "
                }
                modeEnum.desc + "（" + temp + modeEnum.time + "分钟" + "）"
            }else {
                "--"
            }
        }


        /**
         * 获取配搭模式名称
         * mode: 主模式
         * attach: 附加模式
         */
        private fun getAttachName(productKey: String, mode: Int, attach: Int, halfCleaning: Boolean): String {
            return getAttachName(productKey,"",mode,attach,halfCleaning)
        }
        /**
         * Uses the same bit reading and support lookup as getAttachRequire, but items are joined
         * with "+" and no drying time is added. For example, drying and degerming both set and
         * supported give "a+b", in HashMap order.
         */
        private fun getAttachName(productKey: String,deviceName: String , mode: Int, attach: Int, halfCleaning: Boolean): String {
            val map = HashMap<ParaAttachModeEnum, Boolean>()
            // 二进制位序号，从最低位开始
            var index = 0
            // 从低位到高位逐位读取二进制的值(1 || 0)，组成对应的map
            for (char in StringBuilder(Integer.toBinaryString(attach)).reversed()) {
                if (char == '1' && index <= 2) {
                    map[ParaAttachModeEnum.getEnumByValue(index)] = true
                } else {
                    map[ParaAttachModeEnum.getEnumByValue(index)] = false
                }
                index++
            }
            val result = StringBuilder()
            // 根据不同的产品KEY获取不同的序列
            var isSupport = false      //加强烘干
            // Each flag is read from the mode enum entry selected for the product.
            var isSterilizationSupport = false     //加强除菌
            var isHalfCleaningSupport = false      //少量餐具
            val productModel = HxrDeviceProductModelUtil.getProductModelByKey(productKey,deviceName)
            if (productModel == DeviceInfoEnum.D75PRO.productType){
                isSupport = D75ProParaWashModeEnum.getEnumByValue(mode).isSuperDryingSupport
                isSterilizationSupport = D75ProParaWashModeEnum.getEnumByValue(mode).isSuperDegermingSupport
                isHalfCleaningSupport = D75ProParaWashModeEnum.getEnumByValue(mode).isHalfCleaningSupport
            } else if (productKey == DeviceInfoEnum.D75.productKey) {
                isSupport = D75ParaWashModeEnum.getEnumByValue(mode).isSuperDryingSupport
                isSterilizationSupport = D75ParaWashModeEnum.getEnumByValue(mode).isSuperDegermingSupport
                isHalfCleaningSupport = D75ParaWashModeEnum.getEnumByValue(mode).isHalfCleaningSupport
            } else if (productKey == DeviceInfoEnum.D60.productKey) {
                isSupport = D60ParaWashModeEnum.getEnumByValue(mode).isSuperDryingSupport
                isSterilizationSupport = D60ParaWashModeEnum.getEnumByValue(mode).isSuperDegermingSupport
                isHalfCleaningSupport = D60ParaWashModeEnum.getEnumByValue(mode).isHalfCleaningSupport
            }else if (productKey == DeviceInfoEnum.W80.productKey) {
                isSupport = W80ParaWashModeEnum.getEnumByValue(mode).isSuperDryingSupport
                isSterilizationSupport = W80ParaWashModeEnum.getEnumByValue(mode).isSuperDegermingSupport
                isHalfCleaningSupport = W80ParaWashModeEnum.getEnumByValue(mode).isHalfCleaningSupport
            }
            for (mutableEntry in map) {
                if (mutableEntry.value) {
                    if (mutableEntry.key == ParaAttachModeEnum.STRONG_DRYING && isSupport) {
                        result.append(mutableEntry.key.desc)
                        result.append("+")
                    } else if (mutableEntry.key == ParaAttachModeEnum.STRONG_DEGERMING && isSterilizationSupport) {
                        result.append(mutableEntry.key.desc)
                        result.append("+")
                    } else {
                        continue
                    }
                }
            }
            if (isHalfCleaningSupport && halfCleaning) {
                result.append("少量餐具")
            }
            // Only a trailing "+" is removed. When "少量餐具" is appended, the last "+" before it
            // stays and works as the separator.
            return if (result.endsWith("+")) {
                result.deleteCharAt(result.length - 1).toString()
            } else {
                result.toString()
            }
        }




        /**
         * 保鲜模式场景名词翻译
         */
        fun getHistoryKeepModeName(mode: Int): String {
            // Any value other than 1, 2 or 3 gives an empty string.
            return when (mode) {
                1 -> "标准"
                2 -> "节能"
                3 -> "强力"
                else -> ""
            }
        }

        /**
         * 产品类型翻译
         */
        fun getPartType(part: Int): String {
            // Any value other than 0 or 1 gives an empty string.
            return when (part) {
                0 -> "洗碗机"
                1 -> "果蔬机"
                else -> ""
            }
        }


        /**
         * 根据已有配搭模式，设置加强除菌
         */
        fun setAttachDegermingState(attach: Int, enable: Boolean): Int {
            // Enabling ORs in bit 0. Disabling masks with 2, so only the drying bit survives and
            // bit 2 and higher are cleared too: 7 becomes 2.
            val degerming: Int = 1
            val drying: Int = 2
            return if (enable) attach or degerming else attach and drying
        }

        /**
         * 根据已有配搭模式，设置加强干燥
         */
        fun setAttachDryingState(attach: Int, on: Boolean): Int {
            // Enabling ORs in bit 1. Disabling masks with 1, so only the degerming bit survives: 7
            // becomes 1, and 6 becomes 0.
            val degerming: Int = 1
            val drying: Int = 2
            return if (on) attach or drying else attach and degerming
        }

        /**
         * 获取主模式的模式时间
         * mode: 主模式枚举的value
         */
        fun getModeTime(productKey: String, mode: Int, attach: Int, halfCleaning: Boolean,
                        DRYTIME: Int): Int {
            return getModeTime(productKey,"",mode,attach,halfCleaning,DRYTIME)
        }

        /**
         * The total is base time plus extra drying plus extra degerming. The base is DRYTIME for
         * the DRYING mode, otherwise halfTime when halfCleaning is set (without checking the
         * mode's half-cleaning flag), otherwise time. For example, time 90, attach 3 with both
         * options supported and DRYTIME 30 give 90+30+15=135. An unknown product returns 0.
         */
        fun getModeTime(productKey: String,deviceName: String, mode: Int, attach: Int, halfCleaning: Boolean,
                        DRYTIME: Int): Int {
            var time: Int
            var Dtime: Int
            var Stime: Int
            val productModel = HxrDeviceProductModelUtil.getProductModelByKey(productKey,deviceName)
            if (productModel == DeviceInfoEnum.D75PRO.productType) {
                val enum: D75ProParaWashModeEnum = D75ProParaWashModeEnum.getEnumByValue(mode)
                // In the DRYING mode, DRYTIME is the base, and it is added a second time through
                // Dtime only if that mode also supports extra drying and bit 1 is set.
                time = if (enum == D75ProParaWashModeEnum.DRYING) DRYTIME else if(halfCleaning) enum.halfTime else enum.time
                Dtime = if (enum.isSuperDryingSupport && isDryAttach(attach)) DRYTIME else 0
                // Extra degerming always adds a fixed 15 when the mode supports it and bit 0 is
                // set.
                Stime = if (enum.isSuperDegermingSupport&& isDEGERMINGAttach(attach)) 15 else 0
            } else
            if (productKey == DeviceInfoEnum.D75.productKey) {
                val enum: D75ParaWashModeEnum = D75ParaWashModeEnum.getEnumByValue(mode)
                time = if (enum == D75ParaWashModeEnum.DRYING) DRYTIME else if(halfCleaning) enum.halfTime else enum.time
                Dtime = if (enum.isSuperDryingSupport && isDryAttach(attach)) DRYTIME else 0
                Stime = if (enum.isSuperDegermingSupport&& isDEGERMINGAttach(attach)) 15 else 0
            } else if (
                productKey == DeviceInfoEnum.D60.productKey) {
                val enum: D60ParaWashModeEnum = D60ParaWashModeEnum.getEnumByValue(mode)
                time = if (enum == D60ParaWashModeEnum.DRYING) DRYTIME else if(halfCleaning) enum.halfTime else enum.time
                Dtime = if (enum.isSuperDryingSupport && isDryAttach(attach)) DRYTIME else 0
                Stime = if (enum.isSuperDegermingSupport&& isDEGERMINGAttach(attach)) 15 else 0
            } else if (productKey == DeviceInfoEnum.W80.productKey) {
                val enum: W80ParaWashModeEnum = W80ParaWashModeEnum.getEnumByValue(mode)
                time = if (enum == W80ParaWashModeEnum.DRYING) DRYTIME else if(halfCleaning) enum.halfTime else enum.time
                Dtime = if (enum.isSuperDryingSupport && isDryAttach(attach)) DRYTIME else 0
                Stime = if (enum.isSuperDegermingSupport&& isDEGERMINGAttach(attach)) 15 else 0
            } else {
                return 0
            }
            return time + Dtime + Stime
        }

        /**
         * 获取主模式的模式温度
         */
        fun getModeTemp(productKey: String,mode: Int, attach: Int): String {
            return getModeTemp(productKey,"",mode,attach)
        }

        /**
         * Returns the mode enum's temperature string. When bit 0 (degerming) is set, the
         * STRONG_DEGERMING temperature replaces it, whether or not the mode's
         * isSuperDegermingSupport is true. An unknown product gives "--".
         */
        fun getModeTemp(productKey: String,deviceName: String, mode: Int, attach: Int): String {
            var temp: String
            val productModel = HxrDeviceProductModelUtil.getProductModelByKey(productKey,deviceName)
            if (productModel == DeviceInfoEnum.D75PRO.productType) {
                val enum = D75ProParaWashModeEnum.getEnumByValue(mode)
                val sterilization = isDEGERMINGAttach(attach)
                temp = enum.temperature
                if (sterilization) {
                    temp = ParaAttachModeEnum.STRONG_DEGERMING.temperature
                }
            } else if (productKey == DeviceInfoEnum.D75.productKey) {
                val enum = D75ParaWashModeEnum.getEnumByValue(mode)
                val sterilization = isDEGERMINGAttach(attach)
                temp = enum.temperature
                if (sterilization) {
                    temp = ParaAttachModeEnum.STRONG_DEGERMING.temperature
                }
            } else if (productKey == DeviceInfoEnum.D60.productKey) {
                val enum = D60ParaWashModeEnum.getEnumByValue(mode)
                val sterilization = isDEGERMINGAttach(attach)
                temp = enum.temperature
                if (sterilization) {
                    temp = ParaAttachModeEnum.STRONG_DEGERMING.temperature
                }
            } else if (productKey == DeviceInfoEnum.W80.productKey) {
                val enum = W80ParaWashModeEnum.getEnumByValue(mode)
                val sterilization = isDEGERMINGAttach(attach)
                temp = enum.temperature
                if (sterilization) {
                    temp = ParaAttachModeEnum.STRONG_DEGERMING.temperature
                }
            } else {
                return "--"
            }
            return temp
        }


        /**
         * Tests bit 0 only, so any odd attach value, such as 1, 3, 5 or 7, counts as degerming.
         */
        fun isDEGERMINGAttach(attach: Int): Boolean {
            return (attach and 1) == 1
        }

        /**
         * Tests bit 1 only: 2, 3, 6 and 7 are true, and 1, 4 and 5 are false.
         */
        fun isDryAttach(attach: Int): Boolean {
            return (attach and 2) == 2
        }
    }


}
