/*
 * Holds one typed value object per device property, such as versions, error codes, hood, stove,
 * oven, timer, voice and cookbook state, with no logic of its own. Lombok generates a public
 * getter and setter for every field, so callers fill the bean through setters and read it back
 * through getters. Any field never set stays null.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.callback;

import com.aliyun.iot.ilop.page.devop.q6.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIDList;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIDListCnt;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIntro;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIntroFlg;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookName;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookParam;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookUpdateState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookVersion;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CountDown;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CountDownList;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.ElcHWVersion;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.ElcSWVersion;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.ErrorCodeShow;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodLight;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffLeftTime;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffTimerStOv;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffTimerStove;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodRunningTime;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LFirewallTemp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LPowerOff;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LSwitchState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LocalTimer;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiMode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageName;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.OilBoxState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RFirewallTemp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingSet;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RSwitchState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvDoorState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvLightState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvMode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimer;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimerLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvRealTemp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTemp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimer;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimerLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.SysPower;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingSet;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceCount;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceMode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceVolume;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.WifiMac;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Q6ResponsePropDataBean implements Serializable {
    /**
     * Each field shares its name with its type. Lombok capitalizes the first letter of the field
     * name, which is already upper case, so this field gets getComHWVersion and setComHWVersion.
     * Inside this class a bare name such as ComHWVersion in an expression resolves to the field,
     * so any static member of the type would need its qualified name.
     */
    private ComHWVersion ComHWVersion;
    private ComSWVersion ComSWVersion;
    private ErrorCode ErrorCode;
    private ErrorCodeShow ErrorCodeShow;
    private ElcHWVersion ElcHWVersion;
    private ElcSWVersion ElcSWVersion;
    private MultiMode MultiMode;
    private MultiStageName MultiStageName;
    private VoiceMode VoiceMode;
    private VoiceCount VoiceCount;
    private VoiceVolume VoiceVolume;
    private HoodLight HoodLight;
    private StOvDoorState StOvDoorState;
    private LPowerOff LPowerOff;
    private StOvState StOvState;
    private StOvOrderTimerLeft StOvOrderTimerLeft;
    private HoodSpeed HoodSpeed;
    /**
     * CountDown and CountDownList are stored separately. Nothing here derives one from the other,
     * so setting one leaves the other unchanged.
     */
    private CountDown CountDown;
    private StOvMode StOvMode;
    private StOvSetTimerLeft StOvSetTimerLeft;
    private HoodOffLeftTime HoodOffLeftTime;
    private HoodRunningTime HoodRunningTime;
    private OilBoxState OilBoxState;
    private RSwitchState RSwitchState;
    private HoodOffTimerStove HoodOffTimerStove;
    /**
     * TimingSet, TimingState and TimingLeft are independent of the RStoveTiming fields declared
     * further down. Each has its own accessor pair, and the bean keeps no link between them.
     */
    private TimingSet TimingSet;
    private RStoveTimingState RStoveTimingState;
    private LocalTimer LocalTimer;
    private CountDownList CountDownList;
    private StOvSetTimer StOvSetTimer;
    private TimingState TimingState;
    private LFirewallTemp LFirewallTemp;
    private LStoveStatus LStoveStatus;
    private CookbookIntroFlg CookbookIntroFlg;
    private TimingLeft TimingLeft;
    private RStoveStatus RStoveStatus;
    private CookbookName CookbookName;
    private HoodOffTimerStOv HoodOffTimerStOv;
    private RStoveTimingSet RStoveTimingSet;
    private StOvSetTemp StOvSetTemp;
    private StOvOrderTimer StOvOrderTimer;
    private SysPower SysPower;
    private LSwitchState LSwitchState;
    private MultiStageState MultiStageState;
    private RStoveTimingLeft RStoveTimingLeft;
    private RFirewallTemp RFirewallTemp;
    private CookbookParam CookbookParam;
    private StOvLightState StOvLightState;
    private StOvRealTemp StOvRealTemp;
    private CookbookIntro CookbookIntro;
    /**
     * The list and its count on the next line are set separately. The bean does not check that the
     * count matches the list, so a reader must not assume they agree.
     */
    private CookbookIDList CookbookIDList;
    private CookbookIDListCnt CookbookIDListCnt;
    private CookbookVersion CookbookVersion;
    private CookbookUpdateState CookbookUpdateState;
    /**
     * The last property, like every other field, has no default value. A caller reading getWifiMac
     * on a bean where it was never set gets null and must check before using it.
     */
    private WifiMac WifiMac;

}
