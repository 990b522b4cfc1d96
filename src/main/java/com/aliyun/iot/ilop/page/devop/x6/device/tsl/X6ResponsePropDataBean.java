/*
 * Collects the current value of each device property in one object, with one field per property
 * type and a plain getter and setter for each. Most fields start as a wrapper built around 0, an
 * empty string, an empty ArrayList or a fresh MultiStageStateProp, so reading them before any
 * setter runs gives a non-null object. The four Cookbook fields, srcCtrl and UartFrame start null
 * instead. Getters hand out the stored object itself, and setters store whatever they receive,
 * including null, so the bean shares its property objects with callers rather than copying them.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.tsl;

import com.aliyun.iot.ilop.page.devop.x6.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.CookbookID;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.CookbookIntro;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.CookbookName;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.CookbookParam;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ElcHWVersion;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ElcSWVersion;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ErrorCodeShow;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodLight;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodLightLink;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodOffLeftTime;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodOffTimer;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodStoveLink;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.LPowerOff;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.LSwitchState;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiMode;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageContent;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageName;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageState;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageStateProp;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.RPowerOff;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.RSwitchState;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.SrcCtrl;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvDoorState;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvLightState;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvMode;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvOperation;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvOrderTimer;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvOrderTimerLeft;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvRealTemp;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvSetTemp;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvSetTimer;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvSetTimerLeft;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvState;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.SysPower;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.UartFrame;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.VoiceVolume;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.WifiMac;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this bean also writes each non-null field object, so writeObject throws
 * NotSerializableException if any of those field classes does not implement Serializable.
 */
public class X6ResponsePropDataBean implements Serializable{
    /**
     * Most field names repeat their type names. Inside this class a bare name such as ErrorCode in
     * an expression refers to the field, not the type, because Java picks the variable when a
     * simple name could mean either.
     */
    private ComHWVersion ComHWVersion = new ComHWVersion("");
    private ComSWVersion ComSWVersion= new ComSWVersion("");
    /**
     * CookbookID through CookbookParam have no initializer, unlike most fields here, so their
     * getters return null until a setter runs and callers must check for null.
     */
    private CookbookID CookbookID;
    private CookbookIntro CookbookIntro;
    private CookbookName CookbookName;
    private CookbookParam CookbookParam;
    /**
     * ErrorCode and ErrorCodeShow both start as wrappers around 0, so a fresh bean holds matching
     * values for the two.
     */
    private ErrorCode ErrorCode = new ErrorCode(0);
    private ErrorCodeShow ErrorCodeShow = new ErrorCodeShow(0);
    private HoodLight HoodLight = new HoodLight(0);
    private HoodLightLink HoodLightLink = new HoodLightLink(0);
    private HoodOffLeftTime HoodOffLeftTime = new HoodOffLeftTime(0);
    private HoodOffTimer HoodOffTimer = new HoodOffTimer(0);
    private HoodSpeed HoodSpeed = new HoodSpeed(0);
    private HoodStoveLink HoodStoveLink = new HoodStoveLink(0);
    /**
     * Both version fields start as wrappers around an empty string, the same default used for the
     * Com versions above.
     */
    private ElcHWVersion ElcHWVersion = new ElcHWVersion("");
    private ElcSWVersion ElcSWVersion= new ElcSWVersion("");
    private LPowerOff LPowerOff = new LPowerOff(0);
    private LStoveStatus LStoveStatus = new LStoveStatus(0);
    private LSwitchState LSwitchState = new LSwitchState(0);
    private RPowerOff RPowerOff = new RPowerOff(0);
    private RStoveStatus RStoveStatus = new RStoveStatus(0);
    private RSwitchState RSwitchState = new RSwitchState(0);
    /**
     * Spelled lowercase, unlike its neighbours, and left null until setSrcCtrl is called.
     */
    private SrcCtrl srcCtrl;
    private MultiMode MultiMode = new MultiMode(0);
    /**
     * The initializer runs once per bean, so each instance gets its own empty ArrayList and adding
     * to one bean's content never affects another's.
     */
    private MultiStageContent MultiStageContent = new MultiStageContent(new ArrayList<>());
    private MultiStageName MultiStageName = new MultiStageName("");
    /**
     * Each bean likewise gets its own MultiStageStateProp, so a fresh bean's multi-stage state is
     * never null.
     */
    private MultiStageState MultiStageState = new MultiStageState(new MultiStageStateProp());
    private StOvDoorState StOvDoorState = new StOvDoorState(0);
    private StOvLightState StOvLightState = new StOvLightState(0);
    private StOvMode StOvMode = new StOvMode(0);
    private StOvOperation StOvOperation = new StOvOperation(0);
    private StOvOrderTimer StOvOrderTimer = new StOvOrderTimer(0);
    private StOvOrderTimerLeft StOvOrderTimerLeft = new StOvOrderTimerLeft(0);
    private StOvRealTemp StOvRealTemp = new StOvRealTemp(0);
    private StOvSetTemp StOvSetTemp = new StOvSetTemp(0);
    private StOvSetTimer StOvSetTimer = new StOvSetTimer(0);
    private StOvSetTimerLeft StOvSetTimerLeft = new StOvSetTimerLeft(0);
    private StOvState StOvState = new StOvState(0);
    private SysPower SysPower = new SysPower(0);
    /**
     * UartFrame has no default and stays null until setUartFrame runs.
     */
    private UartFrame UartFrame;
    private VoiceVolume VoiceVolume = new VoiceVolume(0);
    /**
     * Starts as a wrapper around an empty string.
     */
    private WifiMac WifiMac = new WifiMac("");

    public ComHWVersion getComHWVersion() {
        return ComHWVersion;
    }

    /**
     * The lowercase parameter differs from the field name, so the bare name on the left assigns
     * the field without this.
     */
    public void setComHWVersion(ComHWVersion comHWVersion) {
        ComHWVersion = comHWVersion;
    }

    public ComSWVersion getComSWVersion() {
        return ComSWVersion;
    }

    public void setComSWVersion(ComSWVersion comSWVersion) {
        ComSWVersion = comSWVersion;
    }

    public CookbookID getCookbookID() {
        return CookbookID;
    }

    public void setCookbookID(CookbookID cookbookID) {
        CookbookID = cookbookID;
    }

    public CookbookIntro getCookbookIntro() {
        return CookbookIntro;
    }

    public void setCookbookIntro(CookbookIntro cookbookIntro) {
        CookbookIntro = cookbookIntro;
    }

    public CookbookName getCookbookName() {
        return CookbookName;
    }

    public void setCookbookName(CookbookName cookbookName) {
        CookbookName = cookbookName;
    }

    public CookbookParam getCookbookParam() {
        return CookbookParam;
    }

    public void setCookbookParam(CookbookParam cookbookParam) {
        CookbookParam = cookbookParam;
    }

    /**
     * Returns the stored object itself, so a change made on the returned ErrorCode changes this
     * bean's state too.
     */
    public ErrorCode getErrorCode() {
        return ErrorCode;
    }

    /**
     * No null check: passing null replaces the default object, and getErrorCode then returns null.
     */
    public void setErrorCode(ErrorCode errorCode) {
        ErrorCode = errorCode;
    }

    public ErrorCodeShow getErrorCodeShow() {
        return ErrorCodeShow;
    }

    public void setErrorCodeShow(ErrorCodeShow errorCodeShow) {
        ErrorCodeShow = errorCodeShow;
    }

    public HoodLight getHoodLight() {
        return HoodLight;
    }

    public void setHoodLight(HoodLight hoodLight) {
        HoodLight = hoodLight;
    }

    public HoodLightLink getHoodLightLink() {
        return HoodLightLink;
    }

    public void setHoodLightLink(HoodLightLink hoodLightLink) {
        HoodLightLink = hoodLightLink;
    }

    public HoodOffLeftTime getHoodOffLeftTime() {
        return HoodOffLeftTime;
    }

    public void setHoodOffLeftTime(HoodOffLeftTime hoodOffLeftTime) {
        HoodOffLeftTime = hoodOffLeftTime;
    }

    public HoodOffTimer getHoodOffTimer() {
        return HoodOffTimer;
    }

    public void setHoodOffTimer(HoodOffTimer hoodOffTimer) {
        HoodOffTimer = hoodOffTimer;
    }

    public HoodSpeed getHoodSpeed() {
        return HoodSpeed;
    }

    public void setHoodSpeed(HoodSpeed hoodSpeed) {
        HoodSpeed = hoodSpeed;
    }

    public HoodStoveLink getHoodStoveLink() {
        return HoodStoveLink;
    }

    public void setHoodStoveLink(HoodStoveLink hoodStoveLink) {
        HoodStoveLink = hoodStoveLink;
    }

    public ElcHWVersion getElcHWVersion() {
        return ElcHWVersion;
    }

    public void setElcHWVersion(ElcHWVersion elcHWVersion) {
        ElcHWVersion = elcHWVersion;
    }

    public ElcSWVersion getElcSWVersion() {
        return ElcSWVersion;
    }

    public void setElcSWVersion(ElcSWVersion elcSWVersion) {
        ElcSWVersion = elcSWVersion;
    }

    public LPowerOff getLPowerOff() {
        return LPowerOff;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required. Without it the line
     * would assign the parameter to itself and leave the field unchanged. The other L and R
     * setters below depend on this. in the same way.
     */
    public void setLPowerOff(LPowerOff LPowerOff) {
        this.LPowerOff = LPowerOff;
    }

    public LStoveStatus getLStoveStatus() {
        return LStoveStatus;
    }

    public void setLStoveStatus(LStoveStatus LStoveStatus) {
        this.LStoveStatus = LStoveStatus;
    }

    public LSwitchState getLSwitchState() {
        return LSwitchState;
    }

    public void setLSwitchState(LSwitchState LSwitchState) {
        this.LSwitchState = LSwitchState;
    }

    public RPowerOff getRPowerOff() {
        return RPowerOff;
    }

    public void setRPowerOff(RPowerOff RPowerOff) {
        this.RPowerOff = RPowerOff;
    }

    public RStoveStatus getRStoveStatus() {
        return RStoveStatus;
    }

    public void setRStoveStatus(RStoveStatus RStoveStatus) {
        this.RStoveStatus = RStoveStatus;
    }

    public RSwitchState getRSwitchState() {
        return RSwitchState;
    }

    public void setRSwitchState(RSwitchState RSwitchState) {
        this.RSwitchState = RSwitchState;
    }

    /**
     * Returns null on a fresh bean, because srcCtrl has no initializer.
     */
    public SrcCtrl getSrcCtrl() {
        return srcCtrl;
    }

    public void setSrcCtrl(SrcCtrl srcCtrl) {
        this.srcCtrl = srcCtrl;
    }

    public MultiMode getMultiMode() {
        return MultiMode;
    }

    public void setMultiMode(MultiMode multiMode) {
        MultiMode = multiMode;
    }

    public MultiStageContent getMultiStageContent() {
        return MultiStageContent;
    }

    /**
     * Replaces the whole content wrapper rather than adding to the existing list. The old default
     * list is simply dropped.
     */
    public void setMultiStageContent(MultiStageContent multiStageContent) {
        MultiStageContent = multiStageContent;
    }

    public MultiStageName getMultiStageName() {
        return MultiStageName;
    }

    public void setMultiStageName(MultiStageName multiStageName) {
        MultiStageName = multiStageName;
    }

    public MultiStageState getMultiStageState() {
        return MultiStageState;
    }

    /**
     * Storing null here undoes the default created at construction, and getMultiStageState then
     * returns null.
     */
    public void setMultiStageState(MultiStageState multiStageState) {
        MultiStageState = multiStageState;
    }

    public StOvDoorState getStOvDoorState() {
        return StOvDoorState;
    }

    public void setStOvDoorState(StOvDoorState stOvDoorState) {
        StOvDoorState = stOvDoorState;
    }

    public StOvLightState getStOvLightState() {
        return StOvLightState;
    }

    public void setStOvLightState(StOvLightState stOvLightState) {
        StOvLightState = stOvLightState;
    }

    public StOvMode getStOvMode() {
        return StOvMode;
    }

    public void setStOvMode(StOvMode stOvMode) {
        StOvMode = stOvMode;
    }

    public StOvOperation getStOvOperation() {
        return StOvOperation;
    }

    public void setStOvOperation(StOvOperation stOvOperation) {
        StOvOperation = stOvOperation;
    }

    public StOvOrderTimer getStOvOrderTimer() {
        return StOvOrderTimer;
    }

    public void setStOvOrderTimer(StOvOrderTimer stOvOrderTimer) {
        StOvOrderTimer = stOvOrderTimer;
    }

    public StOvOrderTimerLeft getStOvOrderTimerLeft() {
        return StOvOrderTimerLeft;
    }

    public void setStOvOrderTimerLeft(StOvOrderTimerLeft stOvOrderTimerLeft) {
        StOvOrderTimerLeft = stOvOrderTimerLeft;
    }

    public StOvRealTemp getStOvRealTemp() {
        return StOvRealTemp;
    }

    public void setStOvRealTemp(StOvRealTemp stOvRealTemp) {
        StOvRealTemp = stOvRealTemp;
    }

    public StOvSetTemp getStOvSetTemp() {
        return StOvSetTemp;
    }

    public void setStOvSetTemp(StOvSetTemp stOvSetTemp) {
        StOvSetTemp = stOvSetTemp;
    }

    public StOvSetTimer getStOvSetTimer() {
        return StOvSetTimer;
    }

    public void setStOvSetTimer(StOvSetTimer stOvSetTimer) {
        StOvSetTimer = stOvSetTimer;
    }

    public StOvSetTimerLeft getStOvSetTimerLeft() {
        return StOvSetTimerLeft;
    }

    public void setStOvSetTimerLeft(StOvSetTimerLeft stOvSetTimerLeft) {
        StOvSetTimerLeft = stOvSetTimerLeft;
    }

    public StOvState getStOvState() {
        return StOvState;
    }

    public void setStOvState(StOvState stOvState) {
        StOvState = stOvState;
    }

    public SysPower getSysPower() {
        return SysPower;
    }

    public void setSysPower(SysPower sysPower) {
        SysPower = sysPower;
    }

    public UartFrame getUartFrame() {
        return UartFrame;
    }

    /**
     * Stores the given frame as-is. It may be null, which is also the starting value.
     */
    public void setUartFrame(UartFrame uartFrame) {
        UartFrame = uartFrame;
    }

    public VoiceVolume getVoiceVolume() {
        return VoiceVolume;
    }

    public void setVoiceVolume(VoiceVolume voiceVolume) {
        VoiceVolume = voiceVolume;
    }

    public WifiMac getWifiMac() {
        return WifiMac;
    }

    /**
     * Like every setter in this class, this stores the reference without a copy, so later changes
     * to the passed WifiMac show through getWifiMac.
     */
    public void setWifiMac(WifiMac wifiMac) {
        WifiMac = wifiMac;
    }

}
