/*
 * Names the device property keys and the integer codes that the Q6 device pages read and write.
 * String constants are keys. Each key's value equals its field name, so changing a literal changes
 * which property is addressed. Int constants are codes that are only meaningful beside the key
 * they travel with, because the code groups reuse the same numbers: 0x01 is both a steam mode and
 * a menu-cooking mode, and 0 is both single-cook and not-defined. Q6DevUtil and Q6SteamConsts turn
 * these codes into labels, ranges and defaults.
 */
package com.aliyun.iot.ilop.page.devop.q6.consts;

import com.aliyun.iot.ilop.page.devop.devbase.constants.MarsCommonConsts;

/**
 * Because this class extends the shared constants class, callers can reach both the common keys
 * and the Q6 keys through this one class name. A static field declared here with the same name as
 * one in the parent hides the parent's field.
 */
public class MarsQ6CtrlConsts extends MarsCommonConsts {
    //common toggle key
    public static final String Valid = "Valid";
    public static final String Paused = "Paused";
    public static final String ElcHWVersion = "ElcHWVersion";
    public static final String ElcSWVersion = "ElcSWVersion";
    public static final String ComHWVersion = "ComHWVersion";
    public static final String ComSWVersion = "ComSWVersion";

    //common temp and timer key
    public static final String Temp = "Temp";//端部上传，app控制
    public static final String Timer = "Timer";//端部上传，app控制

    //steam mode key
    public static final String Mode = "Mode";//端部上传，app控制
    /**
     * Each cookbook list key is paired with a Cnt key, so the count and the list arrive as two
     * separate properties.
     */
    public static final String CookbookIDListCnt = "CookbookIDListCnt";//cookbook count, app control
    public static final String CookbookIDList = "CookbookIDList";//cookbook ID list, app control
    public static final String CookbookUpdateVersion = "CookbookUpdateVersion";//cookbook update version, app control
    public static final String CookbookUpdateState = "CookbookUpdateState";//cookbook update state, app control
    public static final String CookbookUpdateIDListCnt = "CookbookUpdateIDListCnt";//cookbook update count, app control
    public static final String CookbookUpdateIDList = "CookbookUpdateIDList";//cookbook update ID list, app control
    public static final String CookbookIntro = "CookbookIntro";//cookbook intro key，app control
    public static final String CookbookName = "CookbookName";//cookbook name, app control
    public static final String CookbookParam = "CookbookParam";//steam params, app control
    /**
     * The device cook-mode values 0 and 5 belong to their own code space, separate from the steam
     * and roast mode numbers below.
     */
    public static final int MODE_DEV_SINGLE_COOK_MODE = 0;
    public static final int MODE_DEV_MULTI_COOK_MODE = 5;
    /**
     * These menu-source codes run from 0x01 to 0x04 and share numbers with the steam modes. For
     * example, 0x01 means menu cooking here and classic steam below, so a code must be read
     * together with its key.
     */
    public static final int MODE_MENU_COOKING = 0x01;
    public static final int MODE_ONEKEYCOOK_START = 0x02;
    public static final int MODE_COOKING_COLLECTION = 0x03;
    public static final int MODE_RECOMMEND = 0x04;
    public static final int MODE_NOT_DEFINED = 0x00;
    // steam mode
    public static final int MODE_CLASSIC_STEAM = 0x01;
    public static final int MODE_FAST_STEAM = 0x02;
    public static final int MODE_LOW_TEMP_STEAM = 0x03;//低温蒸
    // ferment mode
    public static final int MODE_FERMENT = 0x42;//发酵功能
    public static final int MODE_STERILIZATION = 0x43;//杀菌功能
    public static final int MODE_INSULATION = 0x44;//保温功能
    public static final int MODE_DRYING = 0x45;//烘干功能
    public static final int MODE_UNFREEZE = 0x41;//解冻功能
    public static final int MODE_COOK_DELAY = 0x47;

    //roast mode
    public static final int MODE_FAN_ROAST = 0x21;
    public static final int MODE_HARD_BBQ = 0x22;
    public static final int MODE_HOTWIND_BBQ = 0x23;
    public static final int MODE_UP_AND_DOWN_ROAST = 0x24;
    public static final int MODE_HOTWIND_ROAST = 0x25;
    public static final int MODE_STEREO_WIND_ROAST = 0x26;
    public static final int MODE_TENDER_ROAST = 0x27;

    //MultiStageKey
    public static final String MultiMode = "MultiMode";//多段烹饪功能,端部上传，app控制
    public static final String MultiStageName = "MultiStageName";//reported and desired,端部上传，app控制
    public static final String MultiStageState = "MultiStageState";//多元烹饪状态

    //H furnace temp
    public static final String HFirewallTemp = "HFirewallTemp";//端部上传，app控制

    public static final String LFirewallTemp = "LFirewallTemp";//端部上传，app控制

    // timing switch
    public static final String TimingSet = "TimingSet";
    public static final String TimingState = "TimingState";
    public static final String TimingOpera = "TimingOpera";
    public static final String TimingLeft = "TimingLeft";
    /**
     * The timing start and cancel codes, 1 and 2, are the same numbers that the right-stove timing
     * operation uses further down.
     */
    public static final int TIMING_START = 1;
    public static final int TIMING_CANCEL = 2;

    //OilBox
    public static final String OilBoxState = "OilBoxState";

    // device operation
    public static final String LPowerOff = "LPowerOff";
    public static final String RPowerOff = "RPowerOff";
    /**
     * The operation codes run 0–4 and the state codes below run 0–5. They are separate scales, so
     * 3 means finish as an operation but running as a state.
     */
    public static final int DEV_OPERATION_START = 0;
    public static final int DEV_OPERATION_PAUSE = 1;
    public static final int DEV_OPERATION_CANCEL = 2;
    public static final int DEV_OPERATION_FINISH = 3;
    public static final int DEV_OPERATION_START_IMMETIATELLY = 4;

    //device status
    public static final int DEV_STATE_STOP = 0;
    public static final int DEV_STATE_APPOINTMENT = 1;
    public static final int DEV_STATE_HEATING = 2;
    public static final int DEV_STATE_RUNNING = 3;
    public static final int DEV_STATE_FINISHED = 4;
    public static final int DEV_STATE_PAUSE = 5;

    /**
     * The oil-box state is binary: 0 means empty and 1 means full.
     */
    public static final int DEV_OILBOX_STATE_EMPTY = 0;
    public static final int DEV_OILBOX_STATE_FULL = 1;

    /**
     * The voice modes go from all prompts (0) to notices only (1) to mute (2).
     */
    public static final int VOCAL_MODE_ALL = 0;
    public static final int VOCAL_MODE_NOTICE = 1;
    public static final int VOCAL_MODE_MUTE = 2;

    //device status
    public static final String ErrorCode = "ErrorCode";
    public static final String RemindText = "RemindText";

    //sound
    public static final String VoiceVolume = "VoiceVolume";
    public static final String VoiceMode = "VoiceMode";
    //voice count
    public static final String VoiceCount = "VoiceCount";

    //       roast
    //common search temp and cook time
    public static final String StOvSetTemp = "StOvSetTemp";//设定温度，app控制
    public static final String StOvSetTimer = "StOvSetTimer";//设定时间，app控制
    public static final String StOvSetTimerLeft = "StOvSetTimerLeft";//剩余时间，端部上传
    public static final String StOvState = "StOvState";//状态，端部上传
    public static final String StOvMode = "StOvMode";//模式，端部上传
    public static final String StOvOperation = "StOvOperation";//操作，端部上传

    public static final String StOvRealTemp = "StOvRealTemp";//实时的温度，端部上传
    public static final String StOvLightState = "StOvLightState";//灯的状态，端部上传

    //reserve search
    public static final String StOvOrderTimer = "StOvOrderTimer";//预约时间，app控制
    public static final String StOvOrderTimerLeft = "StOvOrderTimerLeft";//预约剩余时间，端部上传
    //door state
    public static final String StOvDoorState = "StOvDoorState";//门的状态，端部上传，0为关，1为开

    //    setting
    public static final String LSwitchState = "LSwitchState";//端部上传
    public static final String RSwitchState = "RSwitchState";
    /**
     * The start and cancel codes for the right-stove timing operation key are 1 and 2.
     */
    public static final int RSTOVETIMINGOPERA_START = 1;
    public static final int RSTOVETIMINGOPERA_CANCEL = 2;
    // timing switch
    public static final String RStoveTimingOpera = "RStoveTimingOpera";
    public static final String RStoveTimingSet = "RStoveTimingSet";
    public static final String RStoveTimingState = "RStoveTimingState";
    public static final String RStoveTimingLeft = "RStoveTimingLeft";
    /**
     * The right-stove timing states run 0–3, where cancel (2) and finish (3) are distinct end
     * states.
     */
    public static final int RStoveTimingState_STOP = 0;
    public static final int RStoveTimingState_RUNNING = 1;
    public static final int RStoveTimingState_CANCEL = 2;
    public static final int RStoveTimingState_FINISH = 3;
    //hood close timing
    public static final String HoodOffTimerStove = "HoodOffTimerStove";//app控制
    public static final String HoodOffTimerStOv = "HoodOffTimerStOv";//app控制
    public static final String HoodOffLeftTime = "HoodOffLeftTime";//端部上传
    //hood Running time
    public static final String HoodRunningTime = "HoodRunningTime";//端部上传
    public static final String FMType = "FMType";
    public static final String FMProgramID = "FMProgramID";
    //favorite cooking
    public static final String CollectCBID = "CollectCBID";
    public static final String CollectCBNO = "CollectCBNO";
    public static final String CollectCBIntro = "CollectCBIntro";
    public static final String CollectCBName = "CollectCBName";
    public static final String CollectCBParam = "CollectCBParam";
    public static final String CollectCBIntroFlg = "CollectCBIntroFlg";
    public static final String CollectCBWeight = "CollectCBWeight";
    //radio
    public static final String RadioUserID = "RadioUserID";
    public static final String FirstDirID = "FirstDirID";
    public static final String SecondDirID = "SecondDirID";
    public static final String DirName = "DirName";
    public static final String RadioDirName = "RadioDirName";
}
