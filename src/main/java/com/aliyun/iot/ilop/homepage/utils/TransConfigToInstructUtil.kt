/*
 * Turns config JSON strings into device property-set JSON strings. Each function parses its input
 * with JsonParser, reads fixed field names, writes device property keys into a new HashMap and
 * serializes it with Gson, so calls share no state and can run in any order. A missing field makes
 * the accessor throw because the lookup yields null, and a non-numeric string makes toInt throw
 * NumberFormatException; nothing is caught here, so callers get the exception. Key order in the
 * output follows HashMap iteration and is not fixed.
 */
package com.aliyun.iot.ilop.homepage.utils

import com.aliyun.iot.ilop.device.model.CmdWashActionEnum
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStoveTimingOperaEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.google.gson.Gson
import com.google.gson.JsonParser

object TransConfigToInstructUtil {

    /**
     * Builds a start-cooking command for one oven cavity. Cavity 0 uses the L-prefixed keys with a
     * START operation and LMultiMode set; any other cavity value uses the R-prefixed keys with
     * operation 0. Mode, temp and time may arrive as JSON strings or numbers, since asString
     * accepts both and toInt parses the result. Example: cavity 0, mode "5", temp "100", time
     * "30", steamGear 0 gives LStOvMode 5, LStOvSetTemp 100, LStOvSetTimer 30 and no LSteamGear.
     */
    fun transFoodOrderConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val cavity = jsonObj["cavity"].asInt
        val cabinetType = jsonObj["cabinetType"].asInt
        val mode = jsonObj["mode"].asString
        val temp = jsonObj["temp"].asString
        val time = jsonObj["time"].asString
        val steamGear = jsonObj["steamGear"].asInt

        val dataMap = HashMap<String, Any>()
        if (cavity == 0) {
            dataMap["LStOvMode"] = mode.toInt()
            dataMap["LStOvSetTemp"] = temp.toInt()
            dataMap["LStOvSetTimer"] = time.toInt()
            dataMap["LStOvOperation"] = StOvOperationEnum.START.value
            dataMap["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
            // A steam gear of zero or below is left out of the command.
            if (steamGear > 0) {
                dataMap["LSteamGear"] = steamGear
            }
        } else {
            dataMap["RStOvMode"] = mode.toInt()
            dataMap["RStOvSetTemp"] = temp.toInt()
            dataMap["RStOvSetTimer"] = time.toInt()
            dataMap["RStOvOperation"] = 0
        }
        // SysPower 1 is added whichever cavity branch ran.
        dataMap["SysPower"] = 1
        return Gson().toJson(dataMap)
    }

    /**
     * Copies orderOpenVal, parsed from its string form, into HoodOffTimer; the result holds only
     * that key and no SysPower.
     */
    fun transHoodCloseConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val orderOpenVal = jsonObj["orderOpenVal"].asString

        val dataMap = HashMap<String, Any>()
        dataMap["HoodOffTimer"] = orderOpenVal.toInt()
        return Gson().toJson(dataMap)
    }

    /**
     * Same shape as transHoodCloseConfig but writes HoodStoveLink.
     */
    fun transHoodStoveAutoConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val orderOpenVal = jsonObj["orderOpenVal"].asString

        val dataMap = HashMap<String, Any>()
        dataMap["HoodStoveLink"] = orderOpenVal.toInt()
        return Gson().toJson(dataMap)
    }

    /**
     * Builds a wash-start command. In drying mode only ParaDryTime goes with the wash mode;
     * otherwise ParaAttachMode is sent and dry time is added only when WasherModeUtil.isDryAttach
     * accepts that attach mode. ParaHalfWash, the START action and SysPower ON are added in every
     * case.
     */
    fun transNightWashConfig(configJson: String): String {
        val dataMap = HashMap<String, Any>()
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val mode = jsonObj["mode"].asInt
        val paraAttachMode = jsonObj["paraAttachMode"].asInt
        val dryTime = jsonObj["dryTime"].asInt
        val region = jsonObj["region"].asInt
        dataMap["ParaWashMode"] = mode
        if (mode == ParaWashModeEnum.DRYING.value) {
            // Dry time is raised to at least 30: 20 becomes 30, 45 stays 45.
            dataMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
        } else {
            dataMap["ParaAttachMode"] = paraAttachMode
            if (WasherModeUtil.isDryAttach(paraAttachMode)) {
                //如果附加选项是烘干类型，才把烘干时间下发
                dataMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
            }
        }
        dataMap["ParaHalfWash"] = region
        dataMap["CmdWashAction"] = CmdWashActionEnum.START.value
        dataMap["SysPower"] = SwitchEnum.ON.value
        return Gson().toJson(dataMap)

    }

    /**
     * The input field paraSmartKeepTime is written under RunSmartKeepTime, while the mode keeps
     * the ParaSmartKeepMode name; both are parsed from strings.
     */
    fun transOutWorkConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val outWorkTime = jsonObj["paraSmartKeepTime"].asString
        val outWorkStyle = jsonObj["paraSmartKeepMode"].asString
        val dataMap = HashMap<String, Any>()
        dataMap["RunSmartKeepTime"] = outWorkTime.toInt()
        dataMap["ParaSmartKeepMode"] = outWorkStyle.toInt()
        return Gson().toJson(dataMap)
    }

    /**
     * Sends only SysPower, parsed from the sysPower field; "0" goes out as 0.
     */
    fun transOutWorkConfig2(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val sysPower = jsonObj["sysPower"].asString
        val dataMap = HashMap<String, Any>()
        dataMap["SysPower"] = sysPower.toInt()
        return Gson().toJson(dataMap)
    }

    /**
     * Produces the same command as transFoodOrderConfig for the same input; the bodies are
     * separate copies, so a change to the key mapping must be made here, there and in
     * transSteamBreadConfig.
     */
    fun transQuickWarmConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val cavity = jsonObj["cavity"].asInt
        val cabinetType = jsonObj["cabinetType"].asInt
        val mode = jsonObj["mode"].asString
        val temp = jsonObj["temp"].asString
        val time = jsonObj["time"].asString
        val steamGear = jsonObj["steamGear"].asInt

        val dataMap = HashMap<String, Any>()
        if (cavity == 0) {
            dataMap["LStOvMode"] = mode.toInt()
            dataMap["LStOvSetTemp"] = temp.toInt()
            dataMap["LStOvSetTimer"] = time.toInt()
            dataMap["LStOvOperation"] = StOvOperationEnum.START.value
            dataMap["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
            if (steamGear > 0) {
                dataMap["LSteamGear"] = steamGear
            }
        } else {
            dataMap["RStOvMode"] = mode.toInt()
            dataMap["RStOvSetTemp"] = temp.toInt()
            dataMap["RStOvSetTimer"] = time.toInt()
            dataMap["RStOvOperation"] = 0
        }
        dataMap["SysPower"] = 1
        return Gson().toJson(dataMap)
    }

    /**
     * Starts the right stove timer: the TIME_SET_START operation with rightStoveTime as the set
     * value, plus SysPower 1.
     */
    fun transRightStoveTimeConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val rightStoveTime = jsonObj["rightStoveTime"].asString
        val dataMap = HashMap<String, Any>()
        dataMap["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_START.value
        dataMap["RStoveTimingSet"] = rightStoveTime.toInt()
        dataMap["SysPower"] = 1
        return Gson().toJson(dataMap)
    }

    /**
     * Same mapping as transFoodOrderConfig and transQuickWarmConfig; see the former for the cavity
     * branches and the steam gear rule.
     */
    fun transSteamBreadConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val cavity = jsonObj["cavity"].asInt
        val cabinetType = jsonObj["cabinetType"].asInt
        val mode = jsonObj["mode"].asString
        val temp = jsonObj["temp"].asString
        val time = jsonObj["time"].asString
        val steamGear = jsonObj["steamGear"].asInt

        val dataMap = HashMap<String, Any>()
        if (cavity == 0) {
            dataMap["LStOvMode"] = mode.toInt()
            dataMap["LStOvSetTemp"] = temp.toInt()
            dataMap["LStOvSetTimer"] = time.toInt()
            dataMap["LStOvOperation"] = StOvOperationEnum.START.value
            dataMap["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
            if (steamGear > 0) {
                dataMap["LSteamGear"] = steamGear
            }
        } else {
            dataMap["RStOvMode"] = mode.toInt()
            dataMap["RStOvSetTemp"] = temp.toInt()
            dataMap["RStOvSetTimer"] = time.toInt()
            dataMap["RStOvOperation"] = 0
        }
        dataMap["SysPower"] = 1
        return Gson().toJson(dataMap)
    }

    /**
     * Reads orderOpenVal with asInt, which accepts a number or a numeric string, and sends it
     * alone as LightStoveLink.
     */
    fun transStoveLightConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val orderOpenVal = jsonObj["orderOpenVal"].asInt
        val dataMap = HashMap<String, Any>()
        dataMap["LightStoveLink"] = orderOpenVal
        return Gson().toJson(dataMap)
    }


    /**
     * Same as transStoveLightConfig but writes SterStoveWarmLink.
     */
    fun transStoveWarmConfig(configJson: String): String {
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val orderOpenVal = jsonObj["orderOpenVal"].asInt
        val dataMap = HashMap<String, Any>()
        dataMap["SterStoveWarmLink"] = orderOpenVal
        return Gson().toJson(dataMap)
    }


    /**
     * Mirrors transNightWashConfig, including the 30 minimum on dry time; keep both in step when
     * the washer mapping changes.
     */
    fun transWashSanitizeConfig(configJson: String): String {
        val dataMap = HashMap<String, Any>()
        var jsonObj = JsonParser.parseString(configJson).asJsonObject
        val mode = jsonObj["mode"].asInt
        val paraAttachMode = jsonObj["paraAttachMode"].asInt
        val dryTime = jsonObj["dryTime"].asInt
        val region = jsonObj["region"].asInt
        dataMap["ParaWashMode"] = mode
        if (mode == ParaWashModeEnum.DRYING.value) {
            dataMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
        } else {
            dataMap["ParaAttachMode"] = paraAttachMode
            if (WasherModeUtil.isDryAttach(paraAttachMode)) {
                dataMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
            }
        }
        dataMap["ParaHalfWash"] = region
        dataMap["CmdWashAction"] = CmdWashActionEnum.START.value
        dataMap["SysPower"] = SwitchEnum.ON.value
        return Gson().toJson(dataMap)
    }

}
