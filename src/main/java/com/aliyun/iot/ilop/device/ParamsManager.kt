/*
 * Maps property names, given as plain strings, to the BaseProperty classes that stand for them,
 * and builds a fresh property object for any name asked for. One ParamsManager is created lazily
 * through the companion object and reached with get(). Its constructor fills the params map once,
 * and after that createParamImpl only reads from it. A registered name yields a new instance of
 * its mapped class, made through that class's no-argument constructor. Any other name yields a
 * CommonProperty, built through reflection with the name passed in. Each call returns a new object
 * and nothing is cached between calls, so callers own what they receive.
 */
package com.aliyun.iot.ilop.device

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.CommonProperty
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.common.ComHWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.ComSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.DisplaySWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.DriBoardHWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.DriBoardSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.ElcHWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.ElcSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.LogPostSwitchImpl
import com.aliyun.iot.ilop.device.properties.common.LogSwitchUrlImpl
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.device.properties.common.PwrHWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.PwrSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.RebootInfoImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.common.cookhistorypost_enableImpl
import com.aliyun.iot.ilop.device.properties.common.cookhistorypost_urlImpl
import com.aliyun.iot.ilop.device.properties.common.temppost_enableImpl
import com.aliyun.iot.ilop.device.properties.common.temppost_urlImpl
import com.aliyun.iot.ilop.device.properties.d50.CmdWashActionImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftAppointmentTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftRunTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataWashStepImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitDataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitDataLeftAppointmentTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitDataLeftRunTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitDataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitParaWashModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAgentGearImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAppointTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaKeepStatusImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaOnlyAgentStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaOnlySaltStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSaltGearImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSmartKeepModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.device.properties.d50.RunSmartKeepTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.BalconyHeatSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.BirthdayInfoImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.BoardMotorModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CamStainStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookHistoryImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookbookIDImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookbookParamImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookingCurveSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CurrentBirthdayInfoImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.DeleteHistoryImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodAutoCruiseImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffLeftTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HumMoveLinkDisSrcImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HumMoveLinkHeadScrImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HumMoveLinkLightImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookIDImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookParamImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LDryFireStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LKongFireStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMicroWaveGearImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LModeMiniGearImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMovePotLowHeatSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LOilTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvAutoSteSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvLightStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSmartDeoSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LSteamGearImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveTimingLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveTimingSetImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveTimingStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LightStoveLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiStageContentImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.NfcStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OilBoxStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OilTempSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OtaCmdPushTypeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RAuxiliarySwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RAuxiliaryTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RDryBurnSenImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RDryFireStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RDryFireSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RKongFireStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RMovePotLowHeatOffTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RMovePotLowHeatSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RMultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RMultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROilTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROilTempSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvLightStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingOperaImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingSetImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RadCloFireSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RadCloFireTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RadarSensiImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ShowTempLinkSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmaHumMoveSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartSmokeSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartSmokeValidImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenIntervalImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenLeftTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenRunTimeBJImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenRunTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenValidTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenWeekDaysImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.StOvImageReqImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.StOvVideoSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SteamOffLeftTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SteamOffTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SterActionImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SterDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SterLeftRunTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SterRunModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SterRunStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SterSetTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SterStoveWarmLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.TempHumiSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.UpdateHistoryImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.VocAirQuaStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.VocAirQuaSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.VoiceSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.VolumeGearImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.userIdImpl
import com.aliyun.iot.ilop.device.properties.washer.LiquidDishWashGearImpl
import com.aliyun.iot.ilop.device.properties.washer.ParaOnlyLiquidDishWashStateImpl
import com.aliyun.iot.ilop.device.properties.washer.ParaTrashCanStatusImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.CoolingAppointTimeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.CoolingSetTempImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.CoolingSwitchImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeTimePercent2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeTimePercentImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeUsableTime2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeUsableTimeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterPop2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterPopImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterReset2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterResetImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FinishedWaterTDSImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FinishedWaterTempImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FirstFilterLifeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FourthFilterLifeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.HeatImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.RawWaterTDSImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.RemainTimeScheCoolImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.SecondFilterLifeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.TasteGradeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.TempGearImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.ThirdFilterLifeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WashingSwitchImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterCleanerRunStatusImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterConsumptionImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterInTemperatureImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterLevelImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterProducingStateImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterQualityImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WorkStatusImpl

import java.util.HashMap

/**
 * Registry from property name to BaseProperty subclass. Its only state is the params map filled in
 * init, so once construction finishes the shared instance answers every caller the same way.
 */
class ParamsManager {
    /**
     * Holds the one shared instance. Nothing else in the class is static, so callers reach the
     * params map only through get().
     */
    companion object {
        /**
         * The backing field starts null and the custom getter below fills it on first read. The
         * constructor, and with it the whole init block, therefore runs the first time get() is
         * called, not when the class is loaded.
         */
        private var instance: ParamsManager? = null
            get() {
                // Only a null field triggers construction. Later reads skip to the return and hand
                // back the object made on the first read.
                if (null == field) {
                    field = ParamsManager()
                }
                // On this path field is non-null, because the branch above has just assigned it
                // whenever it was null.
                return field
            }

        /**
         * Public entry point to the registry. The !! does not throw here, because the instance
         * getter always assigns a ParamsManager before returning. The first call also pays for
         * running the init block that fills params.
         */
        fun get(): ParamsManager {
            return instance!!
        }

    }

    /**
     * Keys are the exact strings callers pass to createParamImpl. HashMap compares whole strings
     * with case, so "status" matches only in lowercase and no prefix or partial match is tried.
     * Values are Class objects bounded by BaseProperty, which lets createParamImpl return
     * BaseProperty<*> without a cast. The map is written only in init.
     */
    private val params: HashMap<String, Class<out BaseProperty<*>>> = HashMap()

    /**
     * Registers every known name with a HashMap put. A name put twice keeps its last value; the
     * names repeated in this block map to the same class each time, so the repeat adds no key and
     * changes no value. The order of lines has no effect on lookups. Apart from
     * LiquidDishWashState and status, each key is its class name without the Impl suffix.
     */
    init {
        // From here through RunSmartKeepTime the classes come mostly from properties.d50. SysPower
        // comes from the base properties package, and the washer classes are mixed in.
        params["DataRunState"] = DataRunStateImpl::class.java
        params["SysPower"] = SysPowerImpl::class.java

        params["CmdWashAction"] = CmdWashActionImpl::class.java

        // Each Para-prefixed key is its own entry. A lookup for "WashMode" without the prefix
        // matches none of them and falls back to CommonProperty.
        params["ParaWashMode"] = ParaWashModeImpl::class.java
        params["ParaAttachMode"] = ParaAttachModeImpl::class.java
        params["ParaDryTime"] = ParaDryTimeImpl::class.java
        params["ParaHalfWash"] = ParaHalfWashImpl::class.java
        params["ParaKeepStatus"] = ParaKeepStatusImpl::class.java
        params["ParaAppointTime"] = ParaAppointTimeImpl::class.java

        // ParaSaltGear and ParaAgentGear are separate keys with separate classes. Requesting one
        // never yields the other's type.
        params["ParaSaltGear"] = ParaSaltGearImpl::class.java

        params["ParaAgentGear"] = ParaAgentGearImpl::class.java

        params["ParaOnlySaltState"] = ParaOnlySaltStateImpl::class.java

        params["ParaOnlyAgentState"] = ParaOnlyAgentStateImpl::class.java

        // Here the key and the class name differ. Callers must ask for "LiquidDishWashState" to
        // get ParaOnlyLiquidDishWashStateImpl. The string "ParaOnlyLiquidDishWashState" is not
        // registered and would produce a CommonProperty instead.
        params["LiquidDishWashState"] = ParaOnlyLiquidDishWashStateImpl::class.java

        // DataDoorState and the Data-prefixed time entries below are keyed exactly as written.
        // "DataLeftRunTime" and "DataLeftAppointmentTime" are distinct strings, so each has its
        // own class.
        params["DataDoorState"] = DataDoorStateImpl::class.java
        params["DataLeftAppointmentTime"] = DataLeftAppointmentTimeImpl::class.java

        params["DataLeftRunTime"] = DataLeftRunTimeImpl::class.java

        params["DataWashStep"] = DataWashStepImpl::class.java

        // The Fruit-prefixed names are separate keys. "FruitDataDoorState" and "DataDoorState"
        // produce different property types even though the names overlap.
        params["FruitDataDoorState"] = FruitDataDoorStateImpl::class.java
        params["FruitDataLeftAppointmentTime"] = FruitDataLeftAppointmentTimeImpl::class.java
        params["FruitDataLeftRunTime"] = FruitDataLeftRunTimeImpl::class.java
        params["FruitDataRunState"] = FruitDataRunStateImpl::class.java
        params["FruitParaWashMode"] = FruitParaWashModeImpl::class.java


        // LiquidDishWashGear and ParaTrashCanStatus come from properties.washer, placed among the
        // d50 entries. Where an entry sits in this block does not matter to the lookup.
        params["LiquidDishWashGear"] = LiquidDishWashGearImpl::class.java

        params["ParaTrashCanStatus"] = ParaTrashCanStatusImpl::class.java

        params["ParaSmartKeepMode"] = ParaSmartKeepModeImpl::class.java

        params["RunSmartKeepTime"] = RunSmartKeepTimeImpl::class.java

        // Lowercase key mapped to StatusPropertyImpl, whose name does not follow the key. A
        // request for "Status" with a capital S misses this entry and returns a CommonProperty.
        params["status"] = StatusPropertyImpl::class.java

        // ErrorCodeShow and ErrorCode both come from the base properties package. They are two
        // distinct keys, since the lookup compares whole strings.
        params["ErrorCodeShow"] = ErrorCodeShowImpl::class.java
        params["ErrorCode"] = ErrorCodeImpl::class.java

        // From WifiMac through RebootInfo every class comes from properties.common. The SW and HW
        // pairs are separate keys, so "ComSWVersion" and "ComHWVersion" each give their own type.
        params["WifiMac"] = WifiMacImpl::class.java
        params["ComSWVersion"] = ComSWVersionImpl::class.java
        params["ComHWVersion"] = ComHWVersionImpl::class.java
        params["PwrSWVersion"] = PwrSWVersionImpl::class.java
        params["PwrHWVersion"] = PwrHWVersionImpl::class.java
        params["ElcSWVersion"] = ElcSWVersionImpl::class.java
        params["ElcHWVersion"] = ElcHWVersionImpl::class.java
        params["ProductName"] = ProductNameImpl::class.java
        params["DriBoardSWVersion"] = DriBoardSWVersionImpl::class.java
        params["DriBoardHWVersion"] = DriBoardHWVersionImpl::class.java
        // LogSwitchUrl and LogPostSwitch are separate entries. Neither name is derived from the
        // other at lookup time.
        params["LogSwitchUrl"] = LogSwitchUrlImpl::class.java
        params["LogPostSwitch"] = LogPostSwitchImpl::class.java
        // These keys keep their lowercase and underscore form, matching class names such as
        // temppost_enableImpl. A caller must send the string character for character, so
        // "TempPost_Enable" would fall back to CommonProperty.
        params["temppost_enable"] = temppost_enableImpl::class.java
        params["temppost_url"] = temppost_urlImpl::class.java
        params["cookhistorypost_enable"] = cookhistorypost_enableImpl::class.java
        params["cookhistorypost_url"] = cookhistorypost_urlImpl::class.java


        params["RebootInfo"] = RebootInfoImpl::class.java

        // From here most classes come from properties.integratedstove; the waterpurifier block
        // further down and DisplaySWVersion are the exceptions. CookbookID and LCookbookID are
        // registered but RCookbookID is not, so a request for RCookbookID gets a CommonProperty.
        params["CookbookID"] = CookbookIDImpl::class.java
        params["LCookbookID"] = LCookbookIDImpl::class.java

        // All three CookbookName keys are registered. CookbookParam below has only the plain and L
        // forms, so "RCookbookParam" falls back to CommonProperty.
        params["CookbookName"] = CookbookNameImpl::class.java
        params["LCookbookName"] = LCookbookNameImpl::class.java
        params["RCookbookName"] = RCookbookNameImpl::class.java

        params["CookbookParam"] = CookbookParamImpl::class.java
        params["LCookbookParam"] = LCookbookParamImpl::class.java


        // UpdateHistory is put here and again further down with the same class. The second put
        // leaves the mapping as it was.
        params["CookHistory"] = CookHistoryImpl::class.java
        params["UpdateHistory"] = UpdateHistoryImpl::class.java
        params["DeleteHistory"] = DeleteHistoryImpl::class.java

        // Each Hood-prefixed name maps to its own class. A lookup must name the exact property,
        // such as "HoodOffTimer" or "HoodOffLeftTime".
        params["HoodLight"] = HoodLightImpl::class.java
        params["HoodLightLink"] = HoodLightLinkImpl::class.java
        params["HoodOffLeftTime"] = HoodOffLeftTimeImpl::class.java
        params["HoodOffTimer"] = HoodOffTimerImpl::class.java
        params["HoodSpeed"] = HoodSpeedImpl::class.java
        params["HoodStoveLink"] = HoodStoveLinkImpl::class.java
        // The L-prefixed oven entries run from here to LStOvState, and the R-prefixed set follows
        // after the MultiMode group. Each prefixed name is a separate key with its own class.
        params["LStOvDoorState"] = LStOvDoorStateImpl::class.java
        params["LStoveStatus"] = LStoveStatusImpl::class.java
        params["LStOvLightState"] = LStOvLightStateImpl::class.java
        params["LStOvMode"] = LStOvModeImpl::class.java
        params["LStOvOperation"] = LStOvOperationImpl::class.java
        params["LStOvOrderTimer"] = LStOvOrderTimerImpl::class.java
        params["LStOvOrderTimerLeft"] = LStOvOrderTimerLeftImpl::class.java
        params["LStOvRealTemp"] = LStOvRealTempImpl::class.java
        params["LStOvSetTemp"] = LStOvSetTempImpl::class.java
        params["LStOvSetTimer"] = LStOvSetTimerImpl::class.java
        params["LStOvSetTimerLeft"] = LStOvSetTimerLeftImpl::class.java
        params["LStOvState"] = LStOvStateImpl::class.java
        // MultiMode exists in plain, L and R forms, all three registered. MultiStageState below
        // follows the same pattern, while MultiStageContent has only the plain form.
        params["MultiMode"] = MultiModeImpl::class.java
        params["LMultiMode"] = LMultiModeImpl::class.java
        params["RMultiMode"] = RMultiModeImpl::class.java
        params["MultiStageContent"] = MultiStageContentImpl::class.java
        params["MultiStageState"] = MultiStageStateImpl::class.java
        params["LMultiStageState"] = LMultiStageStateImpl::class.java
        params["RMultiStageState"] = RMultiStageStateImpl::class.java
        // R-prefixed counterparts of the L oven entries above. RStoveTimingOpera has no L-prefixed
        // entry, so "LStoveTimingOpera" falls back to CommonProperty.
        params["RStOvMode"] = RStOvModeImpl::class.java
        params["RStOvDoorState"] = RStOvDoorStateImpl::class.java
        params["RStoveStatus"] = RStoveStatusImpl::class.java
        params["RStoveTimingLeft"] = RStoveTimingLeftImpl::class.java
        params["RStoveTimingOpera"] = RStoveTimingOperaImpl::class.java
        params["RStoveTimingSet"] = RStoveTimingSetImpl::class.java
        params["RStoveTimingState"] = RStoveTimingStateImpl::class.java
        params["RStOvLightState"] = RStOvLightStateImpl::class.java
        params["RStOvOperation"] = RStOvOperationImpl::class.java
        params["RStOvOrderTimer"] = RStOvOrderTimerImpl::class.java
        params["RStOvOrderTimerLeft"] = RStOvOrderTimerLeftImpl::class.java
        params["RStOvRealTemp"] = RStOvRealTempImpl::class.java
        params["RStOvSetTemp"] = RStOvSetTempImpl::class.java
        params["RStOvSetTimer"] = RStOvSetTimerImpl::class.java
        params["RStOvSetTimerLeft"] = RStOvSetTimerLeftImpl::class.java
        params["RStOvState"] = RStOvStateImpl::class.java
        // SteamOffLeftTime and SteamOffTime are distinct keys. A shared prefix has no effect on
        // which entry a lookup finds.
        params["SteamOffLeftTime"] = SteamOffLeftTimeImpl::class.java
        params["SteamOffTime"] = SteamOffTimeImpl::class.java
        // Repeat of the UpdateHistory entry above, with the same class, so the map gains no key.
        params["UpdateHistory"] = UpdateHistoryImpl::class.java
        // Only Left, Set and State are registered for the L-prefixed stove timing. The R-prefixed
        // group above also has Opera.
        params["LStoveTimingLeft"] = LStoveTimingLeftImpl::class.java
        params["LStoveTimingSet"] = LStoveTimingSetImpl::class.java
        params["LStoveTimingState"] = LStoveTimingStateImpl::class.java
        params["NfcStatus"] = NfcStatusImpl::class.java
        params["LSteamGear"] = LSteamGearImpl::class.java

        // SmartSmokeSwitch and SmartSmokeValid are separate entries. Each call returns a new
        // object, so reading both gives two unrelated instances.
        params["SmartSmokeSwitch"] = SmartSmokeSwitchImpl::class.java
        params["SmartSmokeValid"] = SmartSmokeValidImpl::class.java

        // OilTempSwitch has plain and R forms, and there is no L form of the switch. The
        // temperature entries below have L and R forms but no plain "OilTemp" key.
        params["OilTempSwitch"] = OilTempSwitchImpl::class.java
        params["ROilTempSwitch"] = ROilTempSwitchImpl::class.java
        params["OilBoxState"] = OilBoxStateImpl::class.java
        params["ROilTemp"] = ROilTempImpl::class.java
        params["LOilTemp"] = LOilTempImpl::class.java

        // Only the R-prefixed auxiliary entries exist. "LAuxiliarySwitch" and "LAuxiliaryTemp"
        // would produce CommonProperty objects.
        params["RAuxiliarySwitch"] = RAuxiliarySwitchImpl::class.java
        params["RAuxiliaryTemp"] = RAuxiliaryTempImpl::class.java


        // RMovePotLowHeatSwitch is put here and again three lines down with the same class,
        // leaving a single key.
        params["RMovePotLowHeatSwitch"] = RMovePotLowHeatSwitchImpl::class.java


        params["CookingCurveSwitch"] = CookingCurveSwitchImpl::class.java
        params["RMovePotLowHeatSwitch"] = RMovePotLowHeatSwitchImpl::class.java

        // BirthdayInfo and CurrentBirthdayInfo are distinct keys mapped to distinct classes.
        params["BirthdayInfo"] = BirthdayInfoImpl::class.java
        params["CurrentBirthdayInfo"] = CurrentBirthdayInfoImpl::class.java


        params["OtaCmdPushType"] = OtaCmdPushTypeImpl::class.java

        // RMovePotLowHeatOffTime has no L-prefixed counterpart here, though LMovePotLowHeatSwitch
        // is registered below.
        params["RMovePotLowHeatOffTime"] = RMovePotLowHeatOffTimeImpl::class.java


        params["HoodAutoCruise"] = HoodAutoCruiseImpl::class.java

        params["BalconyHeatSwitch"] = BalconyHeatSwitchImpl::class.java

        params["VoiceSwitch"] = VoiceSwitchImpl::class.java

        params["VolumeGear"] = VolumeGearImpl::class.java


        // LMicroWaveGear is registered only with the L prefix. LightStoveLink is unprefixed, and a
        // prefix is not stripped during lookup.
        params["LMicroWaveGear"] = LMicroWaveGearImpl::class.java
        params["LightStoveLink"] = LightStoveLinkImpl::class.java


        params["LMovePotLowHeatSwitch"] = LMovePotLowHeatSwitchImpl::class.java

        // ROneKeyRecipe and ROneKeyRecipeState have no L forms in this map.
        params["ROneKeyRecipe"] = ROneKeyRecipeImpl::class.java
        params["ROneKeyRecipeState"] = ROneKeyRecipeStateImpl::class.java


        // RDryFireSwitch is put again near the end of the block with the same class. The later put
        // does not change the result.
        params["RDryFireSwitch"] = RDryFireSwitchImpl::class.java

        params["RDryFireState"] = RDryFireStateImpl::class.java

        // LDryFireState pairs with RDryFireState above. The KongFireState entries below are
        // registered in both L and R forms.
        params["LDryFireState"] = LDryFireStateImpl::class.java

        params["LKongFireState"] = LKongFireStateImpl::class.java
        params["RKongFireState"] = RKongFireStateImpl::class.java


        // From FinishedWaterTDS through SecondFilterLife the classes come from
        // properties.waterpurifier. FinishedWaterTDS and RawWaterTDS are separate keys.
        params["FinishedWaterTDS"] = FinishedWaterTDSImpl::class.java
        params["RawWaterTDS"] = RawWaterTDSImpl::class.java

        // CoolingSwitch, CoolingSetTemp and CoolingAppointTime are three distinct keys, each
        // creating its own class per call.
        params["CoolingSwitch"] = CoolingSwitchImpl::class.java
        params["CoolingSetTemp"] = CoolingSetTempImpl::class.java

        params["CoolingAppointTime"] = CoolingAppointTimeImpl::class.java
        params["RemainTimeScheCool"] = RemainTimeScheCoolImpl::class.java

        params["FinishedWaterTemp"] = FinishedWaterTempImpl::class.java
        // The names with a 2 suffix are separate keys with separate classes.
        // "FilterLifeTimePercent" and "FilterLifeTimePercent2" each return their own type, and the
        // same holds for the Reset, Pop and UsableTime pairs below.
        params["FilterLifeTimePercent"] = FilterLifeTimePercentImpl::class.java
        params["FilterLifeTimePercent2"] = FilterLifeTimePercent2Impl::class.java

        params["WaterCleanerRunStatus"] = WaterCleanerRunStatusImpl::class.java
        params["FilterReset"] = FilterResetImpl::class.java
        params["FilterReset2"] = FilterReset2Impl::class.java
        params["FilterPop"] = FilterPopImpl::class.java
        params["FilterPop2"] = FilterPop2Impl::class.java

        params["WaterConsumption"] = WaterConsumptionImpl::class.java

        params["FilterLifeUsableTime"] = FilterLifeUsableTimeImpl::class.java
        params["FilterLifeUsableTime2"] = FilterLifeUsableTime2Impl::class.java

        // The numbered filter-life entries are spread through the block (First here, Fourth below,
        // Third and Second near the end). All four are registered despite the spacing.
        params["FirstFilterLife"] = FirstFilterLifeImpl::class.java

        params["FourthFilterLife"] = FourthFilterLifeImpl::class.java


        // Heat and TempGear are short keys and must match exactly. "heat" in lowercase would miss
        // this entry.
        params["Heat"] = HeatImpl::class.java

        params["TempGear"] = TempGearImpl::class.java


        params["TasteGrade"] = TasteGradeImpl::class.java

        // The water entries from WaterInTemperature to WaterProducingState each map to their own
        // waterpurifier class.
        params["WaterInTemperature"] = WaterInTemperatureImpl::class.java
        params["WaterLevel"] = WaterLevelImpl::class.java
        params["WaterQuality"] = WaterQualityImpl::class.java
        params["WaterProducingState"] = WaterProducingStateImpl::class.java


        params["WashingSwitch"] = WashingSwitchImpl::class.java

        params["WorkStatus"] = WorkStatusImpl::class.java

        params["ThirdFilterLife"] = ThirdFilterLifeImpl::class.java
        params["SecondFilterLife"] = SecondFilterLifeImpl::class.java
        // The Ster-prefixed entries return to properties.integratedstove.
        params["SterAction"] = SterActionImpl::class.java
        params["SterRunState"] = SterRunStateImpl::class.java
        params["SterRunMode"] = SterRunModeImpl::class.java
        params["SterDoorState"] = SterDoorStateImpl::class.java
        params["SterStoveWarmLink"] = SterStoveWarmLinkImpl::class.java
        params["SterLeftRunTime"] = SterLeftRunTimeImpl::class.java
        params["RDryBurnSen"] = RDryBurnSenImpl::class.java
        // Second put of RDryFireSwitch, with the same class as the first, so the map is unchanged.
        params["RDryFireSwitch"] = RDryFireSwitchImpl::class.java
        params["ShowTempLinkSwitch"] = ShowTempLinkSwitchImpl::class.java
        params["SterSetTime"] = SterSetTimeImpl::class.java

        // The SmartVen entries are spread over this group and the end of the block.
        // SmartVenRunTime and SmartVenRunTimeBJ are different keys with different classes.
        params["SmartVenMode"] = SmartVenModeImpl::class.java
        params["SmartVenInterval"] = SmartVenIntervalImpl::class.java
        params["SmartVenRunTime"] = SmartVenRunTimeImpl::class.java
        params["SmartVenValidTime"] = SmartVenValidTimeImpl::class.java
        // LStOvSmartDeoSwitch and LStOvAutoSteSwitch exist only with the L prefix. R-prefixed
        // requests for them fall back to CommonProperty.
        params["LStOvSmartDeoSwitch"] = LStOvSmartDeoSwitchImpl::class.java
        params["LStOvAutoSteSwitch"] = LStOvAutoSteSwitchImpl::class.java
        params["VocAirQuaSwitch"] = VocAirQuaSwitchImpl::class.java
        params["VocAirQuaStatus"] = VocAirQuaStatusImpl::class.java
        // SmaHumMoveSwitch and the three HumMoveLink keys are separate entries. None is derived
        // from another at lookup.
        params["SmaHumMoveSwitch"] = SmaHumMoveSwitchImpl::class.java
        params["HumMoveLinkLight"] = HumMoveLinkLightImpl::class.java
        params["HumMoveLinkDisSrc"] = HumMoveLinkDisSrcImpl::class.java
        params["HumMoveLinkHeadScr"] = HumMoveLinkHeadScrImpl::class.java
        params["StOvVideoSwitch"] = StOvVideoSwitchImpl::class.java
        params["SmartVenStatus"] = SmartVenStatusImpl::class.java
        params["StOvImageReq"] = StOvImageReqImpl::class.java
        params["CamStainStatus"] = CamStainStatusImpl::class.java
        // userId is another key that starts in lowercase, so callers must use this casing for the
        // lookup to hit.
        params["userId"]  = userIdImpl::class.java
        params["RadarSensi"]  = RadarSensiImpl::class.java
        params["TempHumiSwitch"]  = TempHumiSwitchImpl::class.java
        // DisplaySWVersion comes from properties.common although it sits among integratedstove
        // entries. Its grouping has no effect on lookup.
        params["DisplaySWVersion"]  = DisplaySWVersionImpl::class.java
        params["RadCloFireSwitch"]  = RadCloFireSwitchImpl::class.java
        // RadCloFireSwitch and RadCloFireTime are distinct keys. RadarSensi above is unrelated to
        // them as far as the lookup goes.
        params["RadCloFireTime"] = RadCloFireTimeImpl::class.java
        params["LModeMiniGear"] = LModeMiniGearImpl::class.java
        params["SmartVenRunTimeBJ"]  = SmartVenRunTimeBJImpl::class.java
        params["SmartVenWeekDays"]  = SmartVenWeekDaysImpl::class.java
        params["SmartVenLeftTime"] = SmartVenLeftTimeImpl::class.java
        // Last entry. A name added after this line behaves like the others, because
        // createParamImpl reads the map only after init finishes.
        params["BoardMotorMode"] = BoardMotorModeImpl::class.java
    }

    /**
     * Builds a new property object for paramName. For example, "SysPower" returns a new
     * SysPowerImpl, "LiquidDishWashState" a new ParaOnlyLiquidDishWashStateImpl, and an
     * unregistered "Unknown" a CommonProperty built with "Unknown". The result is never shared:
     * two calls with one name give two instances.
     */
    fun createParamImpl(paramName: String): BaseProperty<*> {
        // HashMap.get returns null for a name that was never registered, and that null selects the
        // fallback path below.
        val implClass = params[paramName]
        if (null != implClass) {
            // Class.newInstance calls the mapped class's public no-argument constructor, so each
            // registered class needs one. If the constructor is missing or not accessible, an
            // InstantiationException or IllegalAccessException reaches the caller. Any exception
            // the constructor throws is passed on as it is.
            return implClass.newInstance()
        }

        // Unregistered names fall back to a generic property carrying the name
        val constructor = CommonProperty::class.java.getConstructor(String::class.java)
        // Passes paramName as the only argument, so the CommonProperty carries the requested name.
        // Exceptions from this constructor arrive wrapped in InvocationTargetException, unlike the
        // direct Class.newInstance call above. The getConstructor lookup just above runs again on
        // every fallback call and throws NoSuchMethodException if CommonProperty has no public
        // String constructor.
        return constructor.newInstance(paramName)
    }
}
