/*
 * Gathers the device's reported properties into one serializable object, with one private field
 * per property, each typed by its own class, and a plain getter and setter per field. Forty-nine
 * fields are declared, all from the x5 prop package except CountDown and LocalTimer, which come
 * from the e5z bean package. Nothing here validates, converts or links fields. A new instance
 * starts with every field null, and each setter replaces one field only, so whatever fills the
 * bean decides which properties are present, and any getter may return null.
 */
package com.aliyun.iot.ilop.page.devop.x5.device.tsl;

import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDown;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LocalTimer;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CountDownList;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.DvlStove;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ElcHWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ElcSWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodLight;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodOffLeftTime;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodWind;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LightDefault;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlOven;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlSteamer;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlStove;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OilBoxState;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OtaPro;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookMenuId;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookMenuName;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookParamStage;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookParamStageCnt;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvDoorStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvLeftApTime;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvMode;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvRecordName;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StApTime;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookMenuId;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookMenuName;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookParamStage;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookParamStageCnt;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StDoorStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StLeftApTime;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StMode;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StRecordName;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StTime;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StWaterStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StWaterTankStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.SysPower;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.SysStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.WifiMac;

import java.io.Serializable;

/**
 * Java serialization of an instance writes every non-null field, so each property object stored
 * here must itself be serializable or writeObject throws NotSerializableException. Null fields are
 * written as null and need no such support, so a non-serializable field type only fails once that
 * field is set.
 */
public class X5ResponsePropDataBean implements Serializable {

    /**
     * Each field is named exactly like its type; inside this class a bare name such as
     * ComHWVersion in an expression means the field, because Java lets a variable obscure a type
     * of the same simple name.
     */
    private ComHWVersion ComHWVersion;
    private ComSWVersion ComSWVersion;
    /**
     * CountDown is the e5z bean class imported above, not an x5 prop type, so its getter and
     * setter spell out the e5z package; moving this field to another type means changing the
     * import and both signatures together.
     */
    private CountDown CountDown;
    private CountDownList CountDownList;
    private DvlStove DvlStove;
    private ElcHWVersion ElcHWVersion;
    private ElcSWVersion ElcSWVersion;
    /**
     * ErrorCode has no import, so its type is written in full; that keeps it bound to the x5 prop
     * ErrorCode even though the field shares the simple name.
     */
    private com.aliyun.iot.ilop.page.devop.x5.device.prop.ErrorCode ErrorCode;
    private HoodLight HoodLight;
    private HoodOffLeftTime HoodOffLeftTime;
    private HoodSpeed HoodSpeed;
    private HoodStatus HoodStatus;
    private HoodWind HoodWind;
    private LStoveStatus LStoveStatus;
    private LightDefault LightDefault;
    /**
     * LocalTimer, like CountDown, is the e5z bean class, the second of the two fields typed
     * outside the x5 prop package.
     */
    private LocalTimer LocalTimer;
    private LvlOven LvlOven;
    private LvlSteamer LvlSteamer;
    private LvlStove LvlStove;
    private OilBoxState OilBoxState;
    private OtaPro OtaPro;
    /**
     * The Ov-prefixed fields and the St-prefixed block below mirror each other for cook menu id
     * and name, parameter stage and its count, cook status, door status, left time, mode, record
     * name and status; each side is stored separately, so setting one never touches its
     * counterpart.
     */
    private OvCookMenuId OvCookMenuId;
    private OvCookMenuName OvCookMenuName;
    private OvCookParamStage OvCookParamStage;
    private OvCookParamStageCnt OvCookParamStageCnt;
    private OvCookStatus OvCookStatus;
    private OvDoorStatus OvDoorStatus;
    private OvLeftApTime OvLeftApTime;
    private OvMode OvMode;
    private OvRecordName OvRecordName;
    private OvStatus OvStatus;
    private RStoveStatus RStoveStatus;
    /**
     * StApTime, StTime, StWaterStatus and StWaterTankStatus have no Ov-prefixed counterpart in
     * this class, so code that handles both families alike must treat these four as St-only.
     */
    private StApTime StApTime;
    private StCookMenuId StCookMenuId;
    private StCookMenuName StCookMenuName;
    private StCookParamStage StCookParamStage;
    private StCookParamStageCnt StCookParamStageCnt;
    private StCookStatus StCookStatus;
    private StDoorStatus StDoorStatus;
    private StLeftApTime StLeftApTime;
    private StMode StMode;
    private StRecordName StRecordName;
    private StStatus StStatus;
    private StTime StTime;
    private StWaterStatus StWaterStatus;
    private StWaterTankStatus StWaterTankStatus;
    private SysPower SysPower;
    private SysStatus SysStatus;
    private WifiMac WifiMac;


    /**
     * Each getter hands back the stored reference itself, not a copy, so changes made through the
     * returned object are seen by every later call; before setComHWVersion runs, or after it is
     * given null, this returns null.
     */
    public com.aliyun.iot.ilop.page.devop.x5.device.prop.ComHWVersion getComHWVersion() {
        return ComHWVersion;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.ComSWVersion getComSWVersion() {
        return ComSWVersion;
    }

    /**
     * Its return type is the e5z CountDown named in full, the same class as the imported field
     * type; the x5 CountDownList is a separate field with its own getter below.
     */
    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDown getCountDown() {
        return CountDown;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.CountDownList getCountDownList() {
        return CountDownList;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.DvlStove getDvlStove() {
        return DvlStove;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.ElcHWVersion getElcHWVersion() {
        return ElcHWVersion;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.ElcSWVersion getElcSWVersion() {
        return ElcSWVersion;
    }

    /**
     * This bean has no error check of its own, so a caller deciding whether an error object was
     * reported must test this result for null.
     */
    public com.aliyun.iot.ilop.page.devop.x5.device.prop.ErrorCode getErrorCode() {
        return ErrorCode;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodLight getHoodLight() {
        return HoodLight;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodOffLeftTime getHoodOffLeftTime() {
        return HoodOffLeftTime;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodSpeed getHoodSpeed() {
        return HoodSpeed;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodStatus getHoodStatus() {
        return HoodStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodWind getHoodWind() {
        return HoodWind;
    }

    /**
     * JavaBeans introspection keeps a name unchanged when its first two letters are capitals, so
     * this getter exposes a property named LStoveStatus, while getComHWVersion exposes
     * comHWVersion.
     */
    public com.aliyun.iot.ilop.page.devop.x5.device.prop.LStoveStatus getLStoveStatus() {
        return LStoveStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.LightDefault getLightDefault() {
        return LightDefault;
    }

    /**
     * The return type names the e5z LocalTimer in full; if only the import at the top changed, the
     * field and this return type would name different classes and the return would no longer
     * compile.
     */
    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LocalTimer getLocalTimer() {
        return LocalTimer;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlOven getLvlOven() {
        return LvlOven;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlSteamer getLvlSteamer() {
        return LvlSteamer;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlStove getLvlStove() {
        return LvlStove;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OilBoxState getOilBoxState() {
        return OilBoxState;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OtaPro getOtaPro() {
        return OtaPro;
    }

    /**
     * OvCookMenuId and OvCookMenuName are unlinked fields, so a bean may hold an id without a name
     * or the reverse, and callers that use both must check each for null.
     */
    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookMenuId getOvCookMenuId() {
        return OvCookMenuId;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookMenuName getOvCookMenuName() {
        return OvCookMenuName;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookParamStage getOvCookParamStage() {
        return OvCookParamStage;
    }

    /**
     * Nothing ties this count to the object from getOvCookParamStage; they are set independently,
     * so a caller cannot assume the two agree.
     */
    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookParamStageCnt getOvCookParamStageCnt() {
        return OvCookParamStageCnt;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookStatus getOvCookStatus() {
        return OvCookStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvDoorStatus getOvDoorStatus() {
        return OvDoorStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvLeftApTime getOvLeftApTime() {
        return OvLeftApTime;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvMode getOvMode() {
        return OvMode;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvRecordName getOvRecordName() {
        return OvRecordName;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.OvStatus getOvStatus() {
        return OvStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.RStoveStatus getRStoveStatus() {
        return RStoveStatus;
    }

    /**
     * StApTime is one of the four St-only properties; there is no getOvApTime to pair it with.
     */
    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StApTime getStApTime() {
        return StApTime;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookMenuId getStCookMenuId() {
        return StCookMenuId;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookMenuName getStCookMenuName() {
        return StCookMenuName;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookParamStage getStCookParamStage() {
        return StCookParamStage;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookParamStageCnt getStCookParamStageCnt() {
        return StCookParamStageCnt;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookStatus getStCookStatus() {
        return StCookStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StDoorStatus getStDoorStatus() {
        return StDoorStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StLeftApTime getStLeftApTime() {
        return StLeftApTime;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StMode getStMode() {
        return StMode;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StRecordName getStRecordName() {
        return StRecordName;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StStatus getStStatus() {
        return StStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StTime getStTime() {
        return StTime;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StWaterStatus getStWaterStatus() {
        return StWaterStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.StWaterTankStatus getStWaterTankStatus() {
        return StWaterTankStatus;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.SysPower getSysPower() {
        return SysPower;
    }

    public com.aliyun.iot.ilop.page.devop.x5.device.prop.SysStatus getSysStatus() {
        return SysStatus;
    }

    /**
     * Each of the 49 fields has exactly one getter, in the same order as the field list, and the
     * setters below follow that order again.
     */
    public com.aliyun.iot.ilop.page.devop.x5.device.prop.WifiMac getWifiMac() {
        return WifiMac;
    }

    /**
     * Setters store the argument as given, with no copy, null check or range check; passing null
     * clears the property, and the caller keeps sharing the object it passed, so its later changes
     * show up here.
     */
    public void setComHWVersion(com.aliyun.iot.ilop.page.devop.x5.device.prop.ComHWVersion comHWVersion) {
        ComHWVersion = comHWVersion;
    }

    public void setComSWVersion(com.aliyun.iot.ilop.page.devop.x5.device.prop.ComSWVersion comSWVersion) {
        ComSWVersion = comSWVersion;
    }

    /**
     * Takes the e5z CountDown; an x5 CountDownList has to go through setCountDownList, since the
     * two are distinct fields and types.
     */
    public void setCountDown(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDown countDown) {
        CountDown = countDown;
    }

    public void setCountDownList(com.aliyun.iot.ilop.page.devop.x5.device.prop.CountDownList countDownList) {
        CountDownList = countDownList;
    }

    public void setDvlStove(com.aliyun.iot.ilop.page.devop.x5.device.prop.DvlStove dvlStove) {
        DvlStove = dvlStove;
    }

    public void setElcHWVersion(com.aliyun.iot.ilop.page.devop.x5.device.prop.ElcHWVersion elcHWVersion) {
        ElcHWVersion = elcHWVersion;
    }

    public void setElcSWVersion(com.aliyun.iot.ilop.page.devop.x5.device.prop.ElcSWVersion elcSWVersion) {
        ElcSWVersion = elcSWVersion;
    }

    /**
     * Replacing the ErrorCode leaves every other field as it was; nothing here resets status
     * fields when an error is stored or cleared.
     */
    public void setErrorCode(com.aliyun.iot.ilop.page.devop.x5.device.prop.ErrorCode errorCode) {
        ErrorCode = errorCode;
    }

    public void setHoodLight(com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodLight hoodLight) {
        HoodLight = hoodLight;
    }

    public void setHoodOffLeftTime(com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodOffLeftTime hoodOffLeftTime) {
        HoodOffLeftTime = hoodOffLeftTime;
    }

    public void setHoodSpeed(com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodSpeed hoodSpeed) {
        HoodSpeed = hoodSpeed;
    }

    public void setHoodStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodStatus hoodStatus) {
        HoodStatus = hoodStatus;
    }

    public void setHoodWind(com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodWind hoodWind) {
        HoodWind = hoodWind;
    }

    /**
     * The parameter has the same name as the field, so this. is required: a bare LStoveStatus =
     * LStoveStatus would assign the parameter to itself and leave the field unchanged. Setters
     * whose parameter starts lower-case, such as setHoodWind, can drop this. only because the
     * names differ.
     */
    public void setLStoveStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.LStoveStatus LStoveStatus) {
        this.LStoveStatus = LStoveStatus;
    }

    public void setLightDefault(com.aliyun.iot.ilop.page.devop.x5.device.prop.LightDefault lightDefault) {
        LightDefault = lightDefault;
    }

    /**
     * Stores the e5z LocalTimer; together with setCountDown it is one of the two setters taking a
     * type from outside the x5 prop package.
     */
    public void setLocalTimer(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LocalTimer localTimer) {
        LocalTimer = localTimer;
    }

    public void setLvlOven(com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlOven lvlOven) {
        LvlOven = lvlOven;
    }

    public void setLvlSteamer(com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlSteamer lvlSteamer) {
        LvlSteamer = lvlSteamer;
    }

    public void setLvlStove(com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlStove lvlStove) {
        LvlStove = lvlStove;
    }

    public void setOilBoxState(com.aliyun.iot.ilop.page.devop.x5.device.prop.OilBoxState oilBoxState) {
        OilBoxState = oilBoxState;
    }

    public void setOtaPro(com.aliyun.iot.ilop.page.devop.x5.device.prop.OtaPro otaPro) {
        OtaPro = otaPro;
    }

    public void setOvCookMenuId(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookMenuId ovCookMenuId) {
        OvCookMenuId = ovCookMenuId;
    }

    public void setOvCookMenuName(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookMenuName ovCookMenuName) {
        OvCookMenuName = ovCookMenuName;
    }

    public void setOvCookParamStage(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookParamStage ovCookParamStage) {
        OvCookParamStage = ovCookParamStage;
    }

    /**
     * Setting the stage count does not touch OvCookParamStage, so keeping the count and the stage
     * data consistent is left to the caller.
     */
    public void setOvCookParamStageCnt(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookParamStageCnt ovCookParamStageCnt) {
        OvCookParamStageCnt = ovCookParamStageCnt;
    }

    public void setOvCookStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvCookStatus ovCookStatus) {
        OvCookStatus = ovCookStatus;
    }

    public void setOvDoorStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvDoorStatus ovDoorStatus) {
        OvDoorStatus = ovDoorStatus;
    }

    public void setOvLeftApTime(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvLeftApTime ovLeftApTime) {
        OvLeftApTime = ovLeftApTime;
    }

    public void setOvMode(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvMode ovMode) {
        OvMode = ovMode;
    }

    public void setOvRecordName(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvRecordName ovRecordName) {
        OvRecordName = ovRecordName;
    }

    public void setOvStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.OvStatus ovStatus) {
        OvStatus = ovStatus;
    }

    /**
     * Same shadowing as setLStoveStatus: without this. the parameter RStoveStatus would be
     * assigned to itself.
     */
    public void setRStoveStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.RStoveStatus RStoveStatus) {
        this.RStoveStatus = RStoveStatus;
    }

    public void setStApTime(com.aliyun.iot.ilop.page.devop.x5.device.prop.StApTime stApTime) {
        StApTime = stApTime;
    }

    public void setStCookMenuId(com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookMenuId stCookMenuId) {
        StCookMenuId = stCookMenuId;
    }

    public void setStCookMenuName(com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookMenuName stCookMenuName) {
        StCookMenuName = stCookMenuName;
    }

    public void setStCookParamStage(com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookParamStage stCookParamStage) {
        StCookParamStage = stCookParamStage;
    }

    /**
     * As with the Ov pair, the St stage count and StCookParamStage are set independently and never
     * checked against each other.
     */
    public void setStCookParamStageCnt(com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookParamStageCnt stCookParamStageCnt) {
        StCookParamStageCnt = stCookParamStageCnt;
    }

    public void setStCookStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookStatus stCookStatus) {
        StCookStatus = stCookStatus;
    }

    public void setStDoorStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.StDoorStatus stDoorStatus) {
        StDoorStatus = stDoorStatus;
    }

    public void setStLeftApTime(com.aliyun.iot.ilop.page.devop.x5.device.prop.StLeftApTime stLeftApTime) {
        StLeftApTime = stLeftApTime;
    }

    public void setStMode(com.aliyun.iot.ilop.page.devop.x5.device.prop.StMode stMode) {
        StMode = stMode;
    }

    public void setStRecordName(com.aliyun.iot.ilop.page.devop.x5.device.prop.StRecordName stRecordName) {
        StRecordName = stRecordName;
    }

    public void setStStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.StStatus stStatus) {
        StStatus = stStatus;
    }

    public void setStTime(com.aliyun.iot.ilop.page.devop.x5.device.prop.StTime stTime) {
        StTime = stTime;
    }

    public void setStWaterStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.StWaterStatus stWaterStatus) {
        StWaterStatus = stWaterStatus;
    }

    /**
     * StWaterTankStatus and StWaterStatus, set just above, are distinct fields; neither setter
     * updates the other.
     */
    public void setStWaterTankStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.StWaterTankStatus stWaterTankStatus) {
        StWaterTankStatus = stWaterTankStatus;
    }

    public void setSysPower(com.aliyun.iot.ilop.page.devop.x5.device.prop.SysPower sysPower) {
        SysPower = sysPower;
    }

    public void setSysStatus(com.aliyun.iot.ilop.page.devop.x5.device.prop.SysStatus sysStatus) {
        SysStatus = sysStatus;
    }

    /**
     * A field whose setter is never called stays null, so all 49 properties are filled only once
     * every setter has received a non-null value.
     */
    public void setWifiMac(com.aliyun.iot.ilop.page.devop.x5.device.prop.WifiMac wifiMac) {
        WifiMac = wifiMac;
    }
}
