/*
 * Gathers a device's reported properties into one serializable object, with one field and one
 * getter and setter pair per property. Every field holds an object of the same-named class from
 * the prop package, so each property is an object reference that reads back as null until it is
 * set. The accessors only store and return references: nothing is validated, copied, derived or
 * cross-checked between related fields, and the setters can be called in any order or not at all.
 * Readers must therefore null-check each property on its own and cannot assume related fields were
 * filled together.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.tsl;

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

/**
 * Serializable covers the whole object graph: writing this bean with ObjectOutputStream also
 * writes every non-null property object, which must itself be Serializable or the write fails with
 * NotSerializableException. No serialVersionUID is declared, so the runtime computes one from the
 * class structure; adding, removing or retyping a field changes it, and copies serialized before
 * the change no longer deserialize.
 */
public class Q6ResponsePropDataBean implements Serializable {

    /**
     * 硬件版本号
     */
    private ComHWVersion ComHWVersion;

    /**
     * Returns the stored reference, or null if the setter was never called or was given null;
     * every getter in this class follows the same rule.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.ComHWVersion getComHWVersion() {
        return ComHWVersion;
    }

    /**
     * Keeps only the reference, with no copy, so if the passed object is changed later this bean
     * sees the change; passing null clears the property.
     */
    public void setComHWVersion(com.aliyun.iot.ilop.page.devop.q6.device.prop.ComHWVersion comHWVersion) {
        ComHWVersion = comHWVersion;
    }

    /**
     * 软件版本号
     */
    private ComSWVersion ComSWVersion;

    /**
     * Under the JavaBeans naming rule, getComSWVersion exposes the property comSWVersion while the
     * field is ComSWVersion. A mapper that works by field name and one that works by accessor
     * therefore use different keys for the same value.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.ComSWVersion getComSWVersion() {
        return ComSWVersion;
    }

    public void setComSWVersion(com.aliyun.iot.ilop.page.devop.q6.device.prop.ComSWVersion comSWVersion) {
        ComSWVersion = comSWVersion;
    }

    /**
     * 菜谱ID列表
     */
    private CookbookIDList CookbookIDList;

    /**
     * The ID list and its count are separate fields set by separate calls, so nothing here keeps
     * CookbookIDListCnt in step with CookbookIDList; a reader can find one set and the other null
     * or out of date.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIDList getCookbookIDList() {
        return CookbookIDList;
    }

    public void setCookbookIDList(com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIDList cookbookIDList) {
        CookbookIDList = cookbookIDList;
    }

    /**
     * 菜谱ID列表个数
     */
    private CookbookIDListCnt CookbookIDListCnt;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIDListCnt getCookbookIDListCnt() {
        return CookbookIDListCnt;
    }

    /**
     * This parameter type is written by its simple name, unlike the other setters; being a type
     * position, it resolves to the imported class. The bare CookbookIDListCnt in the body is the
     * field, because the parameter name differs in case.
     */
    public void setCookbookIDListCnt(CookbookIDListCnt cookbookIDListCnt) {
        CookbookIDListCnt = cookbookIDListCnt;
    }

    /**
     * 菜谱简介
     */
    private CookbookIntro CookbookIntro;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIntro getCookbookIntro() {
        return CookbookIntro;
    }

    public void setCookbookIntro(com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIntro cookbookIntro) {
        CookbookIntro = cookbookIntro;
    }

    /**
     * 菜谱简介标志
     */
    private CookbookIntroFlg CookbookIntroFlg;

    /**
     * The intro flag is stored apart from CookbookIntro; no code here ties the flag to whether an
     * intro object is present.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIntroFlg getCookbookIntroFlg() {
        return CookbookIntroFlg;
    }

    public void setCookbookIntroFlg(com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIntroFlg cookbookIntroFlg) {
        CookbookIntroFlg = cookbookIntroFlg;
    }

    /**
     * 菜谱名称
     */
    private CookbookName CookbookName;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookName getCookbookName() {
        return CookbookName;
    }

    public void setCookbookName(com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookName cookbookName) {
        CookbookName = cookbookName;
    }

    /**
     * 菜谱参数
     */
    private CookbookParam CookbookParam;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookParam getCookbookParam() {
        return CookbookParam;
    }

    public void setCookbookParam(com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookParam cookbookParam) {
        CookbookParam = cookbookParam;
    }

    /**
     * 菜谱更新值
     */
    private CookbookUpdateState CookbookUpdateState;

    /**
     * CookbookUpdateState and CookbookVersion are independent fields. Updating one through its
     * setter leaves the other and the rest of the cookbook fields exactly as they were.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookUpdateState getCookbookUpdateState() {
        return CookbookUpdateState;
    }

    public void setCookbookUpdateState(com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookUpdateState cookbookUpdateState) {
        CookbookUpdateState = cookbookUpdateState;
    }

    /**
     * 菜谱版本
     */
    private CookbookVersion CookbookVersion;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookVersion getCookbookVersion() {
        return CookbookVersion;
    }

    public void setCookbookVersion(com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookVersion cookbookVersion) {
        CookbookVersion = cookbookVersion;
    }

    /**
     * 启动时快启倒计时
     */
    private CountDown CountDown;

    /**
     * CountDown and CountDownList are stored separately; setting one never touches the other, so a
     * caller needing both must set both.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CountDown getCountDown() {
        return CountDown;
    }

    public void setCountDown(com.aliyun.iot.ilop.page.devop.q6.device.prop.CountDown countDown) {
        CountDown = countDown;
    }

    /**
     * 快启倒计时列表
     */
    private CountDownList CountDownList;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.CountDownList getCountDownList() {
        return CountDownList;
    }

    public void setCountDownList(com.aliyun.iot.ilop.page.devop.q6.device.prop.CountDownList countDownList) {
        CountDownList = countDownList;
    }

    /**
     * 电控硬件版本号
     */
    private ElcHWVersion ElcHWVersion;

    /**
     * The Elc version pair sits beside the Com version pair as four unrelated fields, each filled
     * only by its own setter; reading one says nothing about whether the others are present.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.ElcHWVersion getElcHWVersion() {
        return ElcHWVersion;
    }

    public void setElcHWVersion(com.aliyun.iot.ilop.page.devop.q6.device.prop.ElcHWVersion elcHWVersion) {
        ElcHWVersion = elcHWVersion;
    }

    /**
     * 电控软件版本号
     */
    private ElcSWVersion ElcSWVersion;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.ElcSWVersion getElcSWVersion() {
        return ElcSWVersion;
    }

    public void setElcSWVersion(com.aliyun.iot.ilop.page.devop.q6.device.prop.ElcSWVersion elcSWVersion) {
        ElcSWVersion = elcSWVersion;
    }

    /**
     * 故障代码
     */
    private ErrorCode ErrorCode;

    /**
     * This ErrorCode is an object of the prop class, not the int code held in
     * Q6EventCallbackErrorBean.Value; the two beans share no state and nothing here converts
     * between them.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.ErrorCode getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(com.aliyun.iot.ilop.page.devop.q6.device.prop.ErrorCode errorCode) {
        ErrorCode = errorCode;
    }

    /**
     * 故障代码显示
     */
    private ErrorCodeShow ErrorCodeShow;

    /**
     * ErrorCodeShow is kept separate from ErrorCode, so either can be null while the other is set.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.ErrorCodeShow getErrorCodeShow() {
        return ErrorCodeShow;
    }

    public void setErrorCodeShow(com.aliyun.iot.ilop.page.devop.q6.device.prop.ErrorCodeShow errorCodeShow) {
        ErrorCodeShow = errorCodeShow;
    }

    /**
     * 吸油烟机呼吸灯
     */
    private HoodLight HoodLight;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodLight getHoodLight() {
        return HoodLight;
    }

    public void setHoodLight(com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodLight hoodLight) {
        HoodLight = hoodLight;
    }

    /**
     * 油烟机延迟关闭剩余时间
     */
    private HoodOffLeftTime HoodOffLeftTime;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffLeftTime getHoodOffLeftTime() {
        return HoodOffLeftTime;
    }

    public void setHoodOffLeftTime(com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffLeftTime hoodOffLeftTime) {
        HoodOffLeftTime = hoodOffLeftTime;
    }

    /**
     * 关炸烤箱延迟关闭
     */
    private HoodOffTimerStOv HoodOffTimerStOv;

    /**
     * The two hood-off timers, one for the oven and one for the stove, are distinct fields, and
     * HoodOffLeftTime above is a third; none is computed from another here.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffTimerStOv getHoodOffTimerStOv() {
        return HoodOffTimerStOv;
    }

    public void setHoodOffTimerStOv(com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffTimerStOv hoodOffTimerStOv) {
        HoodOffTimerStOv = hoodOffTimerStOv;
    }

    /**
     * 关灶延迟关闭
     */
    private HoodOffTimerStove HoodOffTimerStove;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffTimerStove getHoodOffTimerStove() {
        return HoodOffTimerStove;
    }

    public void setHoodOffTimerStove(com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffTimerStove hoodOffTimerStove) {
        HoodOffTimerStove = hoodOffTimerStove;
    }

    /**
     * 油烟机累计运行时间
     */
    private HoodRunningTime HoodRunningTime;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodRunningTime getHoodRunningTime() {
        return HoodRunningTime;
    }

    public void setHoodRunningTime(com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodRunningTime hoodRunningTime) {
        HoodRunningTime = hoodRunningTime;
    }

    /**
     * 油烟机风速等级
     */
    private HoodSpeed HoodSpeed;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodSpeed getHoodSpeed() {
        return HoodSpeed;
    }

    public void setHoodSpeed(com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodSpeed hoodSpeed) {
        HoodSpeed = hoodSpeed;
    }

    /**
     * 左灶防火传感温度
     */
    private LFirewallTemp LFirewallTemp;

    /**
     * With two leading capitals, the JavaBeans rule leaves the name unchanged, so getLFirewallTemp
     * exposes the property LFirewallTemp, matching the field. Compare getComHWVersion, which
     * exposes comHWVersion. The same holds for the other L- and R-prefixed properties.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.LFirewallTemp getLFirewallTemp() {
        return LFirewallTemp;
    }

    /**
     * The parameter is lFirewallTemp in lower case, so the bare LFirewallTemp on the left of the
     * assignment names the field, and no this qualifier is needed.
     */
    public void setLFirewallTemp(com.aliyun.iot.ilop.page.devop.q6.device.prop.LFirewallTemp lFirewallTemp) {
        LFirewallTemp = lFirewallTemp;
    }

    /**
     * No description is attached to this field; like the other L-prefixed properties, its
     * accessors keep the name LPowerOff under the bean naming rule.
     */
    private LPowerOff LPowerOff;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.LPowerOff getLPowerOff() {
        return LPowerOff;
    }

    public void setLPowerOff(com.aliyun.iot.ilop.page.devop.q6.device.prop.LPowerOff lPowerOff) {
        LPowerOff = lPowerOff;
    }

    /**
     * 左灶状态
     */
    private LStoveStatus LStoveStatus;

    /**
     * Left stove status and left switch state are two fields set independently; nothing here makes
     * them agree.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.LStoveStatus getLStoveStatus() {
        return LStoveStatus;
    }

    public void setLStoveStatus(com.aliyun.iot.ilop.page.devop.q6.device.prop.LStoveStatus lStoveStatus) {
        LStoveStatus = lStoveStatus;
    }

    /**
     * 左灶开关
     */
    private LSwitchState LSwitchState;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.LSwitchState getLSwitchState() {
        return LSwitchState;
    }

    public void setLSwitchState(com.aliyun.iot.ilop.page.devop.q6.device.prop.LSwitchState lSwitchState) {
        LSwitchState = lSwitchState;
    }

    /**
     * 倒计时
     */
    private LocalTimer LocalTimer;

    /**
     * LocalTimer begins with only one capital, so its bean property becomes localTimer. This
     * differs from LPowerOff and LStoveStatus just above, which keep their capital L.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.LocalTimer getLocalTimer() {
        return LocalTimer;
    }

    public void setLocalTimer(com.aliyun.iot.ilop.page.devop.q6.device.prop.LocalTimer localTimer) {
        LocalTimer = localTimer;
    }

    /**
     * 多灶联动模式
     */
    private MultiMode MultiMode;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiMode getMultiMode() {
        return MultiMode;
    }

    public void setMultiMode(com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiMode multiMode) {
        MultiMode = multiMode;
    }

    /**
     * 多段菜谱名称
     */
    private MultiStageName MultiStageName;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageName getMultiStageName() {
        return MultiStageName;
    }

    public void setMultiStageName(com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageName multiStageName) {
        MultiStageName = multiStageName;
    }

    /**
     * 多段菜谱执行状态
     */
    private MultiStageState MultiStageState;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageState getMultiStageState() {
        return MultiStageState;
    }

    public void setMultiStageState(com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageState multiStageState) {
        MultiStageState = multiStageState;
    }

    /**
     * 油盒状态
     */
    private OilBoxState OilBoxState;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.OilBoxState getOilBoxState() {
        return OilBoxState;
    }

    public void setOilBoxState(com.aliyun.iot.ilop.page.devop.q6.device.prop.OilBoxState oilBoxState) {
        OilBoxState = oilBoxState;
    }

    /**
     * 右灶防火传感温度
     */
    private RFirewallTemp RFirewallTemp;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.RFirewallTemp getRFirewallTemp() {
        return RFirewallTemp;
    }

    public void setRFirewallTemp(com.aliyun.iot.ilop.page.devop.q6.device.prop.RFirewallTemp rFirewallTemp) {
        RFirewallTemp = rFirewallTemp;
    }

    /**
     * 右灶状态
     */
    private RStoveStatus RStoveStatus;

    /**
     * The right-side fields mirror the left-side ones by name but are stored apart, so writing a
     * left property never changes its right counterpart.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveStatus getRStoveStatus() {
        return RStoveStatus;
    }

    public void setRStoveStatus(com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveStatus rStoveStatus) {
        RStoveStatus = rStoveStatus;
    }

    /**
     * 右灶定时剩余时间
     */
    private RStoveTimingLeft RStoveTimingLeft;

    /**
     * RStoveTimingLeft, RStoveTimingSet and RStoveTimingState are three separate references; the
     * remaining time is not derived from the set time here, and the state is not checked against
     * either.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingLeft getRStoveTimingLeft() {
        return RStoveTimingLeft;
    }

    public void setRStoveTimingLeft(com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingLeft rStoveTimingLeft) {
        RStoveTimingLeft = rStoveTimingLeft;
    }

    /**
     * 右灶定时关闭设置
     */
    private RStoveTimingSet RStoveTimingSet;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingSet getRStoveTimingSet() {
        return RStoveTimingSet;
    }

    public void setRStoveTimingSet(com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingSet rStoveTimingSet) {
        RStoveTimingSet = rStoveTimingSet;
    }

    /**
     * 右灶定时使能标志
     */
    private RStoveTimingState RStoveTimingState;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingState getRStoveTimingState() {
        return RStoveTimingState;
    }

    public void setRStoveTimingState(com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingState rStoveTimingState) {
        RStoveTimingState = rStoveTimingState;
    }

    /**
     * 右灶开关
     */
    private RSwitchState RSwitchState;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.RSwitchState getRSwitchState() {
        return RSwitchState;
    }

    public void setRSwitchState(com.aliyun.iot.ilop.page.devop.q6.device.prop.RSwitchState rSwitchState) {
        RSwitchState = rSwitchState;
    }

    /**
     * 炸烤箱-炸烤箱门开关状态
     */
    private StOvDoorState StOvDoorState;

    /**
     * The StOv properties span many fields with no grouping or locking, so a consistent snapshot
     * of the oven depends entirely on the code that filled this bean.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvDoorState getStOvDoorState() {
        return StOvDoorState;
    }

    public void setStOvDoorState(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvDoorState stOvDoorState) {
        StOvDoorState = stOvDoorState;
    }

    /**
     * 炸烤箱-炸烤箱灯开关状态
     */
    private StOvLightState StOvLightState;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvLightState getStOvLightState() {
        return StOvLightState;
    }

    public void setStOvLightState(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvLightState stOvLightState) {
        StOvLightState = stOvLightState;
    }

    /**
     * 炸烤箱-炸烤箱模式
     */
    private StOvMode StOvMode;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvMode getStOvMode() {
        return StOvMode;
    }

    public void setStOvMode(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvMode stOvMode) {
        StOvMode = stOvMode;
    }

    /**
     * 炸烤箱-预约定时时间
     */
    private StOvOrderTimer StOvOrderTimer;

    /**
     * The order timer and its remaining time below are independent fields, as are StOvSetTimer and
     * StOvSetTimerLeft further down; no remaining value is recomputed when its timer is set.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimer getStOvOrderTimer() {
        return StOvOrderTimer;
    }

    public void setStOvOrderTimer(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimer stOvOrderTimer) {
        StOvOrderTimer = stOvOrderTimer;
    }

    /**
     * 炸烤箱-预约定时时间剩余
     */
    private StOvOrderTimerLeft StOvOrderTimerLeft;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimerLeft getStOvOrderTimerLeft() {
        return StOvOrderTimerLeft;
    }

    public void setStOvOrderTimerLeft(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimerLeft stOvOrderTimerLeft) {
        StOvOrderTimerLeft = stOvOrderTimerLeft;
    }

    /**
     * 炸烤箱-烤箱实时温度
     */
    private StOvRealTemp StOvRealTemp;

    /**
     * StOvRealTemp and StOvSetTemp are separate objects; any comparison of actual and target
     * temperature must handle either one being null.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvRealTemp getStOvRealTemp() {
        return StOvRealTemp;
    }

    public void setStOvRealTemp(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvRealTemp stOvRealTemp) {
        StOvRealTemp = stOvRealTemp;
    }

    /**
     * 炸烤箱-烤箱设定温度
     */
    private StOvSetTemp StOvSetTemp;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTemp getStOvSetTemp() {
        return StOvSetTemp;
    }

    public void setStOvSetTemp(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTemp stOvSetTemp) {
        StOvSetTemp = stOvSetTemp;
    }

    /**
     * 炸烤箱-烤箱定时时间
     */
    private StOvSetTimer StOvSetTimer;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimer getStOvSetTimer() {
        return StOvSetTimer;
    }

    public void setStOvSetTimer(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimer stOvSetTimer) {
        StOvSetTimer = stOvSetTimer;
    }

    /**
     * 炸烤箱-烤箱定时时间剩余
     */
    private StOvSetTimerLeft StOvSetTimerLeft;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimerLeft getStOvSetTimerLeft() {
        return StOvSetTimerLeft;
    }

    public void setStOvSetTimerLeft(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimerLeft stOvSetTimerLeft) {
        StOvSetTimerLeft = stOvSetTimerLeft;
    }

    /**
     * 炸烤箱-烤箱状态
     */
    private StOvState StOvState;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvState getStOvState() {
        return StOvState;
    }

    public void setStOvState(com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvState stOvState) {
        StOvState = stOvState;
    }

    /**
     * 设备电源开关
     */
    private SysPower SysPower;

    /**
     * Fields are plain and neither volatile nor synchronized, so if one thread sets properties and
     * another reads them, the callers must supply their own synchronization for the reads to see
     * the writes.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.SysPower getSysPower() {
        return SysPower;
    }

    public void setSysPower(com.aliyun.iot.ilop.page.devop.q6.device.prop.SysPower sysPower) {
        SysPower = sysPower;
    }

    /**
     * 左灶定时功能
     */
    private TimingLeft TimingLeft;

    /**
     * The unprefixed Timing trio matches the RStoveTiming trio field for field but is stored
     * separately; writing one trio never changes the other. Under the bean rule their properties
     * are timingLeft, timingSet and timingState.
     */
    public com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingLeft getTimingLeft() {
        return TimingLeft;
    }

    public void setTimingLeft(com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingLeft timingLeft) {
        TimingLeft = timingLeft;
    }

    /**
     * 左灶定时设置
     */
    private TimingSet TimingSet;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingSet getTimingSet() {
        return TimingSet;
    }

    public void setTimingSet(com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingSet timingSet) {
        TimingSet = timingSet;
    }

    /**
     * 左灶定时标志
     */
    private TimingState TimingState;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingState getTimingState() {
        return TimingState;
    }

    public void setTimingState(com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingState timingState) {
        TimingState = timingState;
    }

    /**
     * 语音播报计数
     */
    private VoiceCount VoiceCount;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceCount getVoiceCount() {
        return VoiceCount;
    }

    public void setVoiceCount(com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceCount voiceCount) {
        VoiceCount = voiceCount;
    }

    /**
     * No description is attached to this field; its bean property name is voiceMode, set and read
     * only through the accessors below.
     */
    private VoiceMode VoiceMode;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceMode getVoiceMode() {
        return VoiceMode;
    }

    public void setVoiceMode(com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceMode voiceMode) {
        VoiceMode = voiceMode;
    }

    /**
     * 语音音量调节
     */
    private VoiceVolume VoiceVolume;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceVolume getVoiceVolume() {
        return VoiceVolume;
    }

    public void setVoiceVolume(com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceVolume voiceVolume) {
        VoiceVolume = voiceVolume;
    }

    /**
     * wifi的mac地址
     */
    private WifiMac WifiMac;

    public com.aliyun.iot.ilop.page.devop.q6.device.prop.WifiMac getWifiMac() {
        return WifiMac;
    }

    /**
     * Here the parameter has the same name as the field, so the this qualifier is required: a bare
     * WifiMac = WifiMac would assign the parameter to itself and leave the field null.
     */
    public void setWifiMac(com.aliyun.iot.ilop.page.devop.q6.device.prop.WifiMac WifiMac) {
        this.WifiMac = WifiMac;
    }

}
