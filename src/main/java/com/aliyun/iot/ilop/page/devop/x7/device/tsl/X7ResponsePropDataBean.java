/*
 * Holds one snapshot of an appliance's properties, one typed object per property. The fields are
 * grouped under the source comments for the hood, the stove, the energy module, fault codes,
 * general items and cloud recipes. Each setter stores the reference it is given and each getter
 * returns that same reference, with no validation, copying or cross-field logic. Every field
 * except ErrorCodeShow starts null, so callers must null-check any property that was never set.
 * The class implements Serializable, so whole instances can go through Java serialization.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.tsl;

import com.aliyun.iot.ilop.page.devop.x7.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookID;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookIntro;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookName;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookParam;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.CtrlSrc;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ElcHWVersion;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ElcSWVersion;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ErrorCodeShow;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodLight;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodLightLink;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodOffLeftTime;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodOffTimer;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodStoveLink;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.LPowerOff;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.LSwitchState;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiMode;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContent;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageState;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.NfcStatus;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.RPowerOff;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.RSwitchState;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvDoorState;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvLightState;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvMode;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvOperation;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvOrderTimer;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvOrderTimerLeft;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvRealTemp;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTemp;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTimer;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTimerLeft;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvState;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.SysPower;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.WifiMac;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding, removing or retyping a field changes it, and instances serialized under the old shape
 * then fail to deserialize. Writing an instance also requires every non-null field's object to be
 * Serializable; otherwise writeObject throws NotSerializableException.
 */
public class X7ResponsePropDataBean implements Serializable {
    /**
     * Each field is named exactly like its type. Where a simple name could mean a variable or a
     * type, Java picks the variable, so inside this class SysPower in an expression means this
     * field, and a static member of the type needs its fully qualified name.
     */
    private SysPower SysPower;
    private NfcStatus NfcStatus;
    private CtrlSrc CtrlSrc;
    private ElcHWVersion ElcHWVersion;
    private ComHWVersion ComHWVersion;
    private ElcSWVersion ElcSWVersion;
    private ComSWVersion ComSWVersion;
    private WifiMac WifiMac;

    //智能烟机
    private HoodLight HoodLight;
    /**
     * The hood timer and its left-time value are separate objects; setting HoodOffTimer does not
     * update HoodOffLeftTime or the reverse.
     */
    private HoodLightLink HoodLightLink;
    private HoodOffTimer HoodOffTimer;
    private HoodOffLeftTime HoodOffLeftTime;
    private HoodSpeed HoodSpeed;
    private HoodStoveLink HoodStoveLink;

    //智能灶
    private StOvLightState StOvLightState;
    /**
     * These fields come in independent pairs: StOvSetTemp and StOvRealTemp, StOvSetTimer and
     * StOvSetTimerLeft, StOvOrderTimer and StOvOrderTimerLeft. The bean keeps no link inside a
     * pair, so each member must be set from its own value.
     */
    private StOvState StOvState;
    private StOvSetTemp StOvSetTemp;
    private StOvRealTemp StOvRealTemp;
    private StOvSetTimer StOvSetTimer;
    private StOvSetTimerLeft StOvSetTimerLeft;
    private StOvOrderTimer StOvOrderTimer;
    private StOvOrderTimerLeft StOvOrderTimerLeft;
    private StOvDoorState StOvDoorState;
    private StOvMode StOvMode;
    private StOvOperation StOvOperation;

    //能量模块
    private RSwitchState RSwitchState;
    /**
     * Left and right fields mirror each other (LSwitchState/RSwitchState, LPowerOff/RPowerOff,
     * LStoveStatus/RStoveStatus) but are stored separately; setting one side never touches the
     * other.
     */
    private LSwitchState LSwitchState;
    private LPowerOff LPowerOff;
    private RPowerOff RPowerOff;
    private LStoveStatus LStoveStatus;
    private RStoveStatus RStoveStatus;

    //故障码
    private ErrorCode ErrorCode;
    /**
     * ErrorCodeShow is the only field given an initial object, built with 0, so getErrorCodeShow
     * is non-null on a fresh bean while ErrorCode still starts null. The initializer runs on
     * construction but not on Java deserialization, which restores the stored value instead,
     * possibly null.
     */
    private ErrorCodeShow ErrorCodeShow = new ErrorCodeShow(0);

    //通用
    private MultiMode MultiMode;
    /**
     * Like the cookbook fields below, the multi-stage fields sit outside the appliance groups and
     * start null.
     */
    private MultiStageContent MultiStageContent;
    private MultiStageState MultiStageState;

    //云食谱
    private CookbookID CookbookID;
    private CookbookName CookbookName;
    private CookbookParam CookbookParam;
    private CookbookIntro CookbookIntro;

    /**
     * Many accessors spell out the fully qualified prop type. It names the same class as the
     * import, so mixing both styles, as getLSwitchState does, changes nothing.
     */
    public com.aliyun.iot.ilop.page.devop.x7.device.prop.ComHWVersion getComHWVersion() {
        return ComHWVersion;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.ComSWVersion getComSWVersion() {
        return ComSWVersion;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookID getCookbookID() {
        return CookbookID;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookIntro getCookbookIntro() {
        return CookbookIntro;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookName getCookbookName() {
        return CookbookName;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookParam getCookbookParam() {
        return CookbookParam;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.CtrlSrc getCtrlSrc() {
        return CtrlSrc;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.ElcHWVersion getElcHWVersion() {
        return ElcHWVersion;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.ElcSWVersion getElcSWVersion() {
        return ElcSWVersion;
    }

    /**
     * Returns the raw ErrorCode object, null until set; unlike ErrorCodeShow it has no default.
     */
    public com.aliyun.iot.ilop.page.devop.x7.device.prop.ErrorCode getErrorCode() {
        return ErrorCode;
    }

    /**
     * Returns the object set last, or the ErrorCodeShow(0) built at construction if the setter has
     * not run.
     */
    public com.aliyun.iot.ilop.page.devop.x7.device.prop.ErrorCodeShow getErrorCodeShow() {
        return ErrorCodeShow;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodLight getHoodLight() {
        return HoodLight;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodLightLink getHoodLightLink() {
        return HoodLightLink;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodOffLeftTime getHoodOffLeftTime() {
        return HoodOffLeftTime;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodOffTimer getHoodOffTimer() {
        return HoodOffTimer;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodSpeed getHoodSpeed() {
        return HoodSpeed;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodStoveLink getHoodStoveLink() {
        return HoodStoveLink;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.LPowerOff getLPowerOff() {
        return LPowerOff;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.LStoveStatus getLStoveStatus() {
        return LStoveStatus;
    }

    /**
     * LSwitchState in return-type position can only be a type, so Java reads it as the class, not
     * the field with the same name.
     */
    public LSwitchState getLSwitchState() {
        return LSwitchState;
    }

    public MultiMode getMultiMode() {
        return MultiMode;
    }

    public MultiStageContent getMultiStageContent() {
        return MultiStageContent;
    }

    public MultiStageState getMultiStageState() {
        return MultiStageState;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.NfcStatus getNfcStatus() {
        return NfcStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.RPowerOff getRPowerOff() {
        return RPowerOff;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.RStoveStatus getRStoveStatus() {
        return RStoveStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.RSwitchState getRSwitchState() {
        return RSwitchState;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvDoorState getStOvDoorState() {
        return StOvDoorState;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvLightState getStOvLightState() {
        return StOvLightState;
    }

    public StOvMode getStOvMode() {
        return StOvMode;
    }

    public StOvOperation getStOvOperation() {
        return StOvOperation;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvOrderTimer getStOvOrderTimer() {
        return StOvOrderTimer;
    }

    public StOvOrderTimerLeft getStOvOrderTimerLeft() {
        return StOvOrderTimerLeft;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvRealTemp getStOvRealTemp() {
        return StOvRealTemp;
    }

    public StOvSetTemp getStOvSetTemp() {
        return StOvSetTemp;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTimer getStOvSetTimer() {
        return StOvSetTimer;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTimerLeft getStOvSetTimerLeft() {
        return StOvSetTimerLeft;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvState getStOvState() {
        return StOvState;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.SysPower getSysPower() {
        return SysPower;
    }

    public com.aliyun.iot.ilop.page.devop.x7.device.prop.WifiMac getWifiMac() {
        return WifiMac;
    }

    /**
     * The parameter is spelled comHWVersion, so nothing shadows the field; in an expression the
     * name ComHWVersion resolves to the field rather than the type, so no this. is needed.
     */
    public void setComHWVersion(com.aliyun.iot.ilop.page.devop.x7.device.prop.ComHWVersion comHWVersion) {
        ComHWVersion = comHWVersion;
    }

    public void setComSWVersion(com.aliyun.iot.ilop.page.devop.x7.device.prop.ComSWVersion comSWVersion) {
        ComSWVersion = comSWVersion;
    }

    public void setCookbookID(com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookID cookbookID) {
        CookbookID = cookbookID;
    }

    public void setCookbookIntro(com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookIntro cookbookIntro) {
        CookbookIntro = cookbookIntro;
    }

    public void setCookbookName(com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookName cookbookName) {
        CookbookName = cookbookName;
    }

    public void setCookbookParam(com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookParam cookbookParam) {
        CookbookParam = cookbookParam;
    }

    public void setCtrlSrc(com.aliyun.iot.ilop.page.devop.x7.device.prop.CtrlSrc ctrlSrc) {
        CtrlSrc = ctrlSrc;
    }

    public void setElcHWVersion(com.aliyun.iot.ilop.page.devop.x7.device.prop.ElcHWVersion elcHWVersion) {
        ElcHWVersion = elcHWVersion;
    }

    public void setElcSWVersion(com.aliyun.iot.ilop.page.devop.x7.device.prop.ElcSWVersion elcSWVersion) {
        ElcSWVersion = elcSWVersion;
    }

    public void setErrorCode(com.aliyun.iot.ilop.page.devop.x7.device.prop.ErrorCode errorCode) {
        ErrorCode = errorCode;
    }

    /**
     * Passing null replaces the construction-time default, after which getErrorCodeShow returns
     * null.
     */
    public void setErrorCodeShow(com.aliyun.iot.ilop.page.devop.x7.device.prop.ErrorCodeShow errorCodeShow) {
        ErrorCodeShow = errorCodeShow;
    }

    public void setHoodLight(com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodLight hoodLight) {
        HoodLight = hoodLight;
    }

    public void setHoodLightLink(com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodLightLink hoodLightLink) {
        HoodLightLink = hoodLightLink;
    }

    public void setHoodOffLeftTime(com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodOffLeftTime hoodOffLeftTime) {
        HoodOffLeftTime = hoodOffLeftTime;
    }

    public void setHoodOffTimer(com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodOffTimer hoodOffTimer) {
        HoodOffTimer = hoodOffTimer;
    }

    public void setHoodSpeed(com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodSpeed hoodSpeed) {
        HoodSpeed = hoodSpeed;
    }

    public void setHoodStoveLink(com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodStoveLink hoodStoveLink) {
        HoodStoveLink = hoodStoveLink;
    }

    public void setLPowerOff(com.aliyun.iot.ilop.page.devop.x7.device.prop.LPowerOff lPowerOff) {
        LPowerOff = lPowerOff;
    }

    public void setLStoveStatus(com.aliyun.iot.ilop.page.devop.x7.device.prop.LStoveStatus lStoveStatus) {
        LStoveStatus = lStoveStatus;
    }

    /**
     * The parameter has the field's exact name and shadows it, so this. is required; without it
     * the parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setLSwitchState(LSwitchState LSwitchState) {
        this.LSwitchState = LSwitchState;
    }

    public void setMultiMode(MultiMode MultiMode) {
        this.MultiMode = MultiMode;
    }

    public void setMultiStageContent(MultiStageContent MultiStageContent) {
        this.MultiStageContent = MultiStageContent;
    }

    public void setMultiStageState(MultiStageState MultiStageState) {
        this.MultiStageState = MultiStageState;
    }

    public void setNfcStatus(com.aliyun.iot.ilop.page.devop.x7.device.prop.NfcStatus nfcStatus) {
        NfcStatus = nfcStatus;
    }

    public void setRPowerOff(com.aliyun.iot.ilop.page.devop.x7.device.prop.RPowerOff rPowerOff) {
        RPowerOff = rPowerOff;
    }

    public void setRStoveStatus(com.aliyun.iot.ilop.page.devop.x7.device.prop.RStoveStatus rStoveStatus) {
        RStoveStatus = rStoveStatus;
    }

    public void setRSwitchState(com.aliyun.iot.ilop.page.devop.x7.device.prop.RSwitchState rSwitchState) {
        RSwitchState = rSwitchState;
    }

    public void setStOvDoorState(com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvDoorState stOvDoorState) {
        StOvDoorState = stOvDoorState;
    }

    public void setStOvLightState(com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvLightState stOvLightState) {
        StOvLightState = stOvLightState;
    }

    /**
     * The parameter is lower case, so StOvMode here reaches the field without this.
     */
    public void setStOvMode(StOvMode stOvMode) {
        StOvMode = stOvMode;
    }

    public void setStOvOperation(StOvOperation stOvOperation) {
        StOvOperation = stOvOperation;
    }

    public void setStOvOrderTimer(com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvOrderTimer stOvOrderTimer) {
        StOvOrderTimer = stOvOrderTimer;
    }

    public void setStOvOrderTimerLeft(StOvOrderTimerLeft StOvOrderTimerLeft) {
        this.StOvOrderTimerLeft = StOvOrderTimerLeft;
    }

    public void setStOvRealTemp(com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvRealTemp stOvRealTemp) {
        StOvRealTemp = stOvRealTemp;
    }

    /**
     * As in setLSwitchState, the parameter shadows the field, so this. is what makes the
     * assignment reach the field.
     */
    public void setStOvSetTemp(StOvSetTemp StOvSetTemp) {
        this.StOvSetTemp = StOvSetTemp;
    }

    public void setStOvSetTimer(com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTimer stOvSetTimer) {
        StOvSetTimer = stOvSetTimer;
    }

    public void setStOvSetTimerLeft(com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTimerLeft stOvSetTimerLeft) {
        StOvSetTimerLeft = stOvSetTimerLeft;
    }

    public void setStOvState(com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvState stOvState) {
        StOvState = stOvState;
    }

    /**
     * The caller's object is stored as is, so later changes made through another reference to it
     * show through getSysPower.
     */
    public void setSysPower(com.aliyun.iot.ilop.page.devop.x7.device.prop.SysPower sysPower) {
        SysPower = sysPower;
    }

    public void setWifiMac(com.aliyun.iot.ilop.page.devop.x7.device.prop.WifiMac wifiMac) {
        WifiMac = wifiMac;
    }

}
