/*
 * Collects the string keys for an integrated stove as constants, each equal to its field name.
 * Many come in L- and R-prefixed pairs that differ only in the first letter, sometimes beside an
 * unprefixed base, as with CookbookID, LCookbookID and RCookbookID. Some keys, such as ErrorCode
 * and SysPower, share their exact text with DishWasherDeviceParams. All values are compile-time
 * constants, so callers hold inlined copies and must be recompiled after any change.
 */
package com.aliyun.iot.ilop.device.constant;

import org.jetbrains.annotations.NotNull;

public final class IntegratedStoveParams {
    /**
     * The only key here that starts with a lowercase letter; Java string equality is case
     * sensitive, so "UserId" would not equal it.
     */
    @NotNull
    public static final String userId="userId";
    /**
     * The six Cookbook and MultiStage keys here recur below with L and R prefixes, giving three
     * parallel sets; adding a key to one set does not add it to the others.
     */
    @NotNull
    public static final String CookbookID="CookbookID";
    @NotNull
    public static final String CookbookParam="CookbookParam";
    @NotNull
    public static final String CookbookName="CookbookName";
    @NotNull
    public static final String MultiMode="MultiMode";
    @NotNull
    public static final String MultiStageState="MultiStageState";
    @NotNull
    public static final String MultiStageContent="MultiStageContent";
    /**
     * CookHistory, UpdateHistory and DeleteHistory have no L or R counterparts.
     */
    @NotNull
    public static final String CookHistory="CookHistory";
    @NotNull
    public static final String UpdateHistory="UpdateHistory";
    @NotNull
    public static final String DeleteHistory="DeleteHistory";

    @NotNull
    public static final String CookingCurveSwitch="CookingCurveSwitch";
    @NotNull
    public static final String TempHumiSwitch="TempHumiSwitch";
    @NotNull
    public static final String VoiceSwitch="VoiceSwitch";
    @NotNull
    public static final String VolumeGear="VolumeGear";
    /**
     * An R-prefixed variant, ROilTempSwitch, appears near the end of the class; there is no
     * L-prefixed one.
     */
    @NotNull
    public static final String OilTempSwitch ="OilTempSwitch";
    @NotNull
    public static final String OilBoxState="OilBoxState";

    @NotNull
    public static final String LCookbookID="LCookbookID";
    @NotNull
    public static final String LCookbookParam="LCookbookParam";
    @NotNull
    public static final String LCookbookName="LCookbookName";
    @NotNull
    public static final String LMultiMode="LMultiMode";
    @NotNull
    public static final String LMultiStageState="LMultiStageState";
    @NotNull
    public static final String LMultiStageContent="LMultiStageContent";
    /**
     * Only the L and R sets carry this seventh key; the unprefixed set has six.
     */
    @NotNull
    public static final String LMovePotLowHeatSwitch ="LMovePotLowHeatSwitch";


    @NotNull
    public static final String RCookbookID="RCookbookID";
    @NotNull
    public static final String RCookbookParam="RCookbookParam";
    @NotNull
    public static final String RCookbookName="RCookbookName";
    @NotNull
    public static final String RMultiMode="RMultiMode";
    @NotNull
    public static final String RMultiStageState="RMultiStageState";
    @NotNull
    public static final String RMultiStageContent="RMultiStageContent";
    /**
     * RMovePotLowHeatOffTime near the end extends this key with an OffTime suffix and has no L
     * twin.
     */
    @NotNull
    public static final String RMovePotLowHeatSwitch ="RMovePotLowHeatSwitch";


    @NotNull
    public static final String BalconyHeatSwitch="BalconyHeatSwitch";
    @NotNull
    public static final String DryburnReason="DryburnReason";

    @NotNull
    public static final String SmartSmokeSwitch="SmartSmokeSwitch";
    @NotNull
    public static final String SmartSmokeStart="SmartSmokeStart";
    @NotNull
    public static final String SmartSmokeValid="SmartSmokeValid";
    @NotNull
    public static final String ShowTempLinkSwitch="ShowTempLinkSwitch";
    @NotNull
    public static final String VocAirQuaSwitch="VocAirQuaSwitch";
    @NotNull
    public static final String VocAirQuaStatus="VocAirQuaStatus";

    /**
     * The eight SmartVen keys form one group; SmartVenRunTimeBJ is a separate key, not an alias of
     * SmartVenRunTime.
     */
    @NotNull
    public static final String SmartVenStatus="SmartVenStatus";
    @NotNull
    public static final String SmartVenMode="SmartVenMode";
    @NotNull
    public static final String SmartVenRunTime="SmartVenRunTime";
    @NotNull
    public static final String SmartVenLeftTime="SmartVenLeftTime";
    @NotNull
    public static final String SmartVenWeekDays="SmartVenWeekDays";
    @NotNull
    public static final String SmartVenInterval="SmartVenInterval";
    @NotNull
    public static final String SmartVenValidTime="SmartVenValidTime";
    @NotNull
    public static final String SmartVenRunTimeBJ="SmartVenRunTimeBJ";

    @NotNull
    public static final String SmaHumMoveSwitch="SmaHumMoveSwitch";
    /**
     * Has the same text as DishWasherDeviceParams.DataReportReason, so the two constants are equal
     * strings.
     */
    @NotNull
    public static final String DataReportReason="DataReportReason";
    @NotNull
    public static final String RadCloFireSwitch="RadCloFireSwitch";
    @NotNull
    public static final String RadCloFireTime="RadCloFireTime";
    @NotNull
    public static final String RadarSensi="RadarSensi";

    @NotNull
    public static final String HoodLightLink="HoodLightLink";

    @NotNull
    public static final String HoodStoveLink="HoodStoveLink";

    @NotNull
    public static final String LightStoveLink="LightStoveLink";

    //动力级别
    @NotNull
    public static final String HoodSpeed="HoodSpeed";
    /**
     * RSteamGear and LSteamGear form a pair, while LMicroWaveGear and LModeMiniGear below have no
     * R twin.
     */
    @NotNull
    public static final String RSteamGear="RSteamGear";

    @NotNull
    public static final String LSteamGear="LSteamGear";
    //微波档位
    @NotNull
    public static final String LMicroWaveGear = "LMicroWaveGear";
    /**
     * ROilTemp and LOilTemp form a pair; each value keeps its R or L prefix, so each side has its
     * own key.
     */
    @NotNull
    public static final String ROilTemp="ROilTemp";

    @NotNull
    public static final String LOilTemp="LOilTemp";


    @NotNull
    public static final String LModeMiniGear = "LModeMiniGear";
    /**
     * The L and R DryFireState, KongFireState, AuxiliarySwitch and AuxiliaryTemp keys form four
     * matched pairs across the two groups.
     */
    @NotNull
    public static final String LDryFireState = "LDryFireState";
    @NotNull
    public static final String LKongFireState = "LKongFireState";
    @NotNull
    public static final String LAuxiliarySwitch="LAuxiliarySwitch";
    @NotNull
    public static final String LAuxiliaryTemp="LAuxiliaryTemp";

    @NotNull
    public static final String RDryFireState = "RDryFireState";
    @NotNull
    public static final String RKongFireState = "RKongFireState";
    @NotNull
    public static final String RAuxiliarySwitch="RAuxiliarySwitch";
    @NotNull
    public static final String RAuxiliaryTemp="RAuxiliaryTemp";


    /**
     * The Ster keys here and below share one prefix and have no L or R split.
     */
    @NotNull
    public static final String SterAction="SterAction";

    @NotNull
    public static final String NfcStatus="NfcStatus";

    /**
     * ROneKeyRecipe and ROneKeyRecipeState exist only with the R prefix.
     */
    @NotNull
    public static final String ROneKeyRecipe="ROneKeyRecipe";

    @NotNull
    public static final String ROneKeyRecipeState="ROneKeyRecipeState";

    @NotNull
    public static final String SterRunMode="SterRunMode";
    @NotNull
    public static final String SterRunState="SterRunState";
    @NotNull
    public static final String SterLeftRunTime="SterLeftRunTime";//表示剩余时间
    @NotNull
    public static final String SterSetTime="SterSetTime";//表示设置时间
    @NotNull
    public static final String SterDoorState="SterDoorState";// 消毒柜门状态
    @NotNull
    public static final String SterStoveWarmLink="SterStoveWarmLink";


    // 左灶状态
    public static final String LStoveStatus="LStoveStatus";
    // 右灶状态
    public static final String RStoveStatus="RStoveStatus";

    // 操作状态
    public static final String LStoveTimingOpera="LStoveTimingOpera";
    public static final String RStoveTimingOpera="RStoveTimingOpera";

    /**
     * These keys, together with the Opera, Set and Left Timing keys nearby, form four L/R pairs
     * that differ only in the first letter.
     */
    public static final String LStoveTimingState="LStoveTimingState";
    public static final String RStoveTimingState="RStoveTimingState";


    // 设置时间
    public static final String LStoveTimingSet="LStoveTimingSet";
    public static final String RStoveTimingSet="RStoveTimingSet";


    // 剩余时间
    public static final String LStoveTimingLeft="LStoveTimingLeft";
    public static final String RStoveTimingLeft="RStoveTimingLeft";



    @NotNull
    public static final String CurrentBirthdayInfo="CurrentBirthdayInfo";
    @NotNull
    public static final String BirthdayInfo="BirthdayInfo";

    /**
     * StOvImageReq and StOvVideoSwitch carry no L or R prefix, unlike the StOv state keys further
     * down.
     */
    public static final String StOvImageReq="StOvImageReq";

    public static final String OtaCmdPushType="OtaCmdPushType";
    public static final String CamStainStatus="CamStainStatus";
    public static final String BoardMotorMode="BoardMotorMode";
    public static final String ROilTempSwitch="ROilTempSwitch";
    // 摄像头视频开关
    public static final String StOvVideoSwitch="StOvVideoSwitch";
    public static final String RDryFireSwitch="RDryFireSwitch";
    public static final String RDryBurnSen="RDryBurnSen";
    /**
     * ComSWVersion, ElcSWVersion and SysPower repeat strings that DishWasherDeviceParams also
     * defines; HisiSWVersion and the two Display version keys exist only here.
     */
    public static final String ComSWVersion="ComSWVersion";
    public static final String ElcSWVersion="ElcSWVersion";
    public static final String HisiSWVersion="HisiSWVersion";
    public static final String DisplaySWVersion="DisplaySWVersion";
    public static final String DisplayHWVersion="DisplayHWVersion";
    public static final String SysPower="SysPower";
    public static final String HoodAutoCruise="HoodAutoCruise";
    public static final String HoodLight="HoodLight";
    public static final String HoodOffTimer="HoodOffTimer";
    public static final String HoodFireTurnOff="HoodFireTurnOff";

    /**
     * Has the same text as the ErrorCode and ErrorCodeShow constants in DishWasherDeviceParams.
     */
    public static final String ErrorCode="ErrorCode";
    public static final String ErrorCodeShow="ErrorCodeShow";
    public static final String HumMoveLinkHeadScr="HumMoveLinkHeadScr";
    public static final String HumMoveLinkDisSrc="HumMoveLinkDisSrc";
    public static final String HumMoveLinkLight="HumMoveLinkLight";
    /**
     * From here the StOv keys alternate R then L for each suffix, from LightState through
     * Operation, so each R key's twin sits on the next line. LStOvSmartDeoSwitch and
     * LStOvAutoSteSwitch break this pattern and have no R twin.
     */
    public static final String RStOvLightState="RStOvLightState";
    public static final String LStOvLightState="LStOvLightState";
    public static final String RStOvState="RStOvState";
    public static final String LStOvState="LStOvState";
    public static final String RStOvMode="RStOvMode";
    public static final String LStOvMode="LStOvMode";
    public static final String RStOvOrderTimer="RStOvOrderTimer";
    public static final String LStOvOrderTimer="LStOvOrderTimer";
    public static final String RStOvSetTimer="RStOvSetTimer";
    public static final String LStOvSetTimer="LStOvSetTimer";
    public static final String RStOvSetTemp="RStOvSetTemp";
    public static final String LStOvSetTemp="LStOvSetTemp";
    public static final String RStOvRealTemp="RStOvRealTemp";
    public static final String LStOvRealTemp="LStOvRealTemp";
    public static final String RStOvOrderTimerLeft="RStOvOrderTimerLeft";
    public static final String LStOvOrderTimerLeft="LStOvOrderTimerLeft";
    public static final String RStOvSetTimerLeft="RStOvSetTimerLeft";
    public static final String LStOvSetTimerLeft="LStOvSetTimerLeft";
    public static final String RStOvDoorState="RStOvDoorState";
    public static final String LStOvDoorState="LStOvDoorState";
    public static final String LStOvSmartDeoSwitch="LStOvSmartDeoSwitch";
    public static final String LStOvAutoSteSwitch="LStOvAutoSteSwitch";
    public static final String RStOvOperation="RStOvOperation";
    public static final String LStOvOperation="LStOvOperation";
    public static final String HoodOffLeftTime = "HoodOffLeftTime";
    public static final String RMovePotLowHeatOffTime="RMovePotLowHeatOffTime";
    /**
     * SteamOffLeftTime and SteamOffTime are separate keys with no L or R variants.
     */
    public static final String SteamOffLeftTime="SteamOffLeftTime";
    public static final String SteamOffTime="SteamOffTime";
    /**
     * The three Mem keys end the list; MemUsedMaxSize is its own key and is not derived from
     * MemUsedSize here.
     */
    public static final String MemFreeSize="MemFreeSize";
    public static final String MemUsedSize="MemUsedSize";
    public static final String MemUsedMaxSize="MemUsedMaxSize";

    /**
     * The single instance; the private constructor prevents any other from being created.
     */
    @NotNull
    public static final IntegratedStoveParams INSTANCE = new IntegratedStoveParams();

    private IntegratedStoveParams() {
    }
}
