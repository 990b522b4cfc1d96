/*
 * Holds one snapshot of many appliance property values, each kept as its own typed object, in a
 * mutable Serializable bean. Every field starts as null and changes only through its setter, and
 * each getter hands back the stored reference itself, so a caller that reads an object and then
 * alters it changes what this bean holds. No method reads or combines another field, so the calls
 * can come in any order and any subset of properties may stay null.
 */
package com.aliyun.iot.ilop.page.devop.x5.device.callback;

import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.CountDown;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.LocalTimer;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CountDownList;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.DvlStove;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ElcHWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ElcSWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ErrorCode;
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

import java.io.Serializable;

/**
 * Because the class declares no serialVersionUID, Java serialization derives one from the class
 * structure, so adding, removing or retyping a field makes instances serialized earlier fail to
 * deserialize. Writing an instance also requires the runtime class of every non-null field to be
 * Serializable, or a NotSerializableException is thrown.
 */
public class X5ResponsePropDataBean implements Serializable {
	/**
	 * Each field is named exactly like its type. Inside the methods a bare name such as
	 * HoodOffLeftTime resolves to the field, because Java prefers a variable over a type where
	 * both could fit. Any static reference to one of these types from inside this class would
	 * therefore need the fully qualified name.
	 */
	private HoodOffLeftTime HoodOffLeftTime;
	private LvlSteamer LvlSteamer;
	/**
	 * The types of this field and of LocalTimer come from the e5z bean property package, while
	 * every other field uses the x5 prop package, so edits to either of those two classes also
	 * reach this bean.
	 */
	private CountDown CountDown;
	private LStoveStatus LStoveStatus;
	private ElcSWVersion ElcSWVersion;
	private HoodSpeed HoodSpeed;
	private LocalTimer LocalTimer;
	private OvLeftApTime OvLeftApTime;
	private StLeftApTime StLeftApTime;
	private StRecordName StRecordName;
	private HoodWind HoodWind;
	private ElcHWVersion ElcHWVersion;
	private OilBoxState OilBoxState;
	private HoodStatus HoodStatus;
	private SysStatus SysStatus;
	private OvMode OvMode;
	private LightDefault LightDefault;
	private OvRecordName OvRecordName;
	private StWaterStatus StWaterStatus;
	private OvCookMenuName OvCookMenuName;
	/**
	 * This field is stored separately from CountDown. Setting one never updates or clears the
	 * other, so the two can hold unrelated values at the same time.
	 */
	private CountDownList CountDownList;
	private OvCookParamStage OvCookParamStage;
	private OvCookStatus OvCookStatus;
	private DvlStove DvlStove;
	private OvDoorStatus OvDoorStatus;
	private StCookParamStageCnt StCookParamStageCnt;
	private StDoorStatus StDoorStatus;
	private ComSWVersion ComSWVersion;
	private StTime StTime;
	private OvCookMenuId OvCookMenuId;
	private OvCookParamStageCnt OvCookParamStageCnt;
	private StWaterTankStatus StWaterTankStatus;
	private StCookParamStage StCookParamStage;
	private StApTime StApTime;
	private LvlOven LvlOven;
	private StMode StMode;
	private StCookMenuId StCookMenuId;
	private HoodLight HoodLight;
	private StCookMenuName StCookMenuName;
	private OvStatus OvStatus;
	private LvlStove LvlStove;
	private OtaPro OtaPro;
	private StStatus StStatus;
	private SysPower SysPower;
	private RStoveStatus RStoveStatus;
	private ComHWVersion ComHWVersion;
	private StCookStatus StCookStatus;
	private ErrorCode ErrorCode;

	/**
	 * Returns the stored reference unchanged, or null if the setter has not yet been called on
	 * this instance.
	 */
	public HoodOffLeftTime getHoodOffLeftTime() {
		return HoodOffLeftTime;
	}

	/**
	 * Stores the argument as given, without any check. Passing null clears whatever was there
	 * before.
	 */
	public void setHoodOffLeftTime(HoodOffLeftTime hoodOffLeftTime) {
		HoodOffLeftTime = hoodOffLeftTime;
	}

	public SysStatus getSysStatus() {
		return SysStatus;
	}

	public void setSysStatus(SysStatus sysStatus) {
		SysStatus = sysStatus;
	}

	/**
	 * The returned object is shared with this bean, so changing it changes what later callers of
	 * this getter see.
	 */
	public CountDown getCountDown() {
		return CountDown;
	}

	public void setCountDown(CountDown countDown) {
		CountDown = countDown;
	}

	public HoodWind getHoodWind() {
		return HoodWind;
	}

	public void setHoodWind(HoodWind hoodWind) {
		HoodWind = hoodWind;
	}

	public LocalTimer getLocalTimer() {
		return LocalTimer;
	}

	public void setLocalTimer(LocalTimer localTimer) {
		LocalTimer = localTimer;
	}

	public CountDownList getCountDownList() {
		return CountDownList;
	}

	public void setCountDownList(CountDownList countDownList) {
		CountDownList = countDownList;
	}

	public OvCookMenuName getOvCookMenuName() {
		return OvCookMenuName;
	}

	public void setOvCookMenuName(OvCookMenuName ovCookMenuName) {
		OvCookMenuName = ovCookMenuName;
	}

	public OtaPro getOtaPro() {
		return OtaPro;
	}

	public void setOtaPro(OtaPro otaPro) {
		OtaPro = otaPro;
	}

	public StDoorStatus getStDoorStatus() {
		return StDoorStatus;
	}

	public void setStDoorStatus(StDoorStatus stDoorStatus) {
		StDoorStatus = stDoorStatus;
	}

	public ComSWVersion getComSWVersion() {
		return ComSWVersion;
	}

	public void setComSWVersion(ComSWVersion comSWVersion) {
		ComSWVersion = comSWVersion;
	}

	public StApTime getStApTime() {
		return StApTime;
	}

	public void setStApTime(StApTime stApTime) {
		StApTime = stApTime;
	}

	public OvCookMenuId getOvCookMenuId() {
		return OvCookMenuId;
	}

	public void setOvCookMenuId(OvCookMenuId ovCookMenuId) {
		OvCookMenuId = ovCookMenuId;
	}

	/**
	 * The four version fields (ElcSWVersion, ElcHWVersion, ComSWVersion, ComHWVersion) are
	 * independent, and nothing here compares them or derives one from another.
	 */
	public ElcSWVersion getElcSWVersion() {
		return ElcSWVersion;
	}

	public void setElcSWVersion(ElcSWVersion elcSWVersion) {
		ElcSWVersion = elcSWVersion;
	}

	public StWaterStatus getStWaterStatus() {
		return StWaterStatus;
	}

	public void setStWaterStatus(StWaterStatus stWaterStatus) {
		StWaterStatus = stWaterStatus;
	}

	public StTime getStTime() {
		return StTime;
	}

	public void setStTime(StTime stTime) {
		StTime = stTime;
	}

	/**
	 * The stage object and OvCookParamStageCnt are set separately, and the bean does nothing to
	 * check that a stage agrees with the stage count.
	 */
	public OvCookParamStage getOvCookParamStage() {
		return OvCookParamStage;
	}

	public void setOvCookParamStage(OvCookParamStage ovCookParamStage) {
		OvCookParamStage = ovCookParamStage;
	}

	/**
	 * Nothing ties the oven status to OvCookStatus, OvMode or OvDoorStatus. Each reflects only the
	 * value last passed to its own setter.
	 */
	public OvStatus getOvStatus() {
		return OvStatus;
	}

	public void setOvStatus(OvStatus ovStatus) {
		OvStatus = ovStatus;
	}

	public HoodLight getHoodLight() {
		return HoodLight;
	}

	public void setHoodLight(HoodLight hoodLight) {
		HoodLight = hoodLight;
	}

	public LvlStove getLvlStove() {
		return LvlStove;
	}

	public void setLvlStove(LvlStove lvlStove) {
		LvlStove = lvlStove;
	}

	public StCookStatus getStCookStatus() {
		return StCookStatus;
	}

	public void setStCookStatus(StCookStatus stCookStatus) {
		StCookStatus = stCookStatus;
	}

	public StLeftApTime getStLeftApTime() {
		return StLeftApTime;
	}

	public void setStLeftApTime(StLeftApTime stLeftApTime) {
		StLeftApTime = stLeftApTime;
	}

	public SysPower getSysPower() {
		return SysPower;
	}

	public void setSysPower(SysPower sysPower) {
		SysPower = sysPower;
	}

	public HoodSpeed getHoodSpeed() {
		return HoodSpeed;
	}

	public void setHoodSpeed(HoodSpeed hoodSpeed) {
		HoodSpeed = hoodSpeed;
	}

	/**
	 * The stage count is kept apart from StCookParamStage. If a caller updates only one of them,
	 * the other keeps its earlier value.
	 */
	public StCookParamStageCnt getStCookParamStageCnt() {
		return StCookParamStageCnt;
	}

	public void setStCookParamStageCnt(StCookParamStageCnt stCookParamStageCnt) {
		StCookParamStageCnt = stCookParamStageCnt;
	}

	public ElcHWVersion getElcHWVersion() {
		return ElcHWVersion;
	}

	public void setElcHWVersion(ElcHWVersion elcHWVersion) {
		ElcHWVersion = elcHWVersion;
	}

	public OvCookParamStageCnt getOvCookParamStageCnt() {
		return OvCookParamStageCnt;
	}

	public void setOvCookParamStageCnt(OvCookParamStageCnt ovCookParamStageCnt) {
		OvCookParamStageCnt = ovCookParamStageCnt;
	}

	public StCookMenuId getStCookMenuId() {
		return StCookMenuId;
	}

	public void setStCookMenuId(StCookMenuId stCookMenuId) {
		StCookMenuId = stCookMenuId;
	}

	public StWaterTankStatus getStWaterTankStatus() {
		return StWaterTankStatus;
	}

	public void setStWaterTankStatus(StWaterTankStatus stWaterTankStatus) {
		StWaterTankStatus = stWaterTankStatus;
	}

	/**
	 * The stage object is returned as stored, so for a consistent pair it should be read together
	 * with getStCookParamStageCnt.
	 */
	public StCookParamStage getStCookParamStage() {
		return StCookParamStage;
	}

	public void setStCookParamStage(StCookParamStage stCookParamStage) {
		StCookParamStage = stCookParamStage;
	}

	public OvCookStatus getOvCookStatus() {
		return OvCookStatus;
	}

	public void setOvCookStatus(OvCookStatus ovCookStatus) {
		OvCookStatus = ovCookStatus;
	}

	public LightDefault getLightDefault() {
		return LightDefault;
	}

	public void setLightDefault(LightDefault lightDefault) {
		LightDefault = lightDefault;
	}

	public OvMode getOvMode() {
		return OvMode;
	}

	public void setOvMode(OvMode ovMode) {
		OvMode = ovMode;
	}

	public OvLeftApTime getOvLeftApTime() {
		return OvLeftApTime;
	}

	public void setOvLeftApTime(OvLeftApTime ovLeftApTime) {
		OvLeftApTime = ovLeftApTime;
	}

	/**
	 * The getter name keeps the capital R of the field, giving getRStoveStatus rather than a
	 * lowercase form.
	 */
	public RStoveStatus getRStoveStatus() {
		return RStoveStatus;
	}

	/**
	 * The parameter starts with a lowercase r, so unlike setLStoveStatus no this qualifier is
	 * needed, and the bare name on the left is the field.
	 */
	public void setRStoveStatus(RStoveStatus rStoveStatus) {
		RStoveStatus = rStoveStatus;
	}

	public OvDoorStatus getOvDoorStatus() {
		return OvDoorStatus;
	}

	public void setOvDoorStatus(OvDoorStatus ovDoorStatus) {
		OvDoorStatus = ovDoorStatus;
	}

	public LvlSteamer getLvlSteamer() {
		return LvlSteamer;
	}

	public void setLvlSteamer(LvlSteamer lvlSteamer) {
		LvlSteamer = lvlSteamer;
	}

	public StMode getStMode() {
		return StMode;
	}

	public void setStMode(StMode stMode) {
		StMode = stMode;
	}

	public HoodStatus getHoodStatus() {
		return HoodStatus;
	}

	public void setHoodStatus(HoodStatus hoodStatus) {
		HoodStatus = hoodStatus;
	}

	public ComHWVersion getComHWVersion() {
		return ComHWVersion;
	}

	public void setComHWVersion(ComHWVersion comHWVersion) {
		ComHWVersion = comHWVersion;
	}

	/**
	 * A null result only means that no value was set on this instance. The bean supplies no
	 * default for this or any other property.
	 */
	public ErrorCode getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(ErrorCode errorCode) {
		ErrorCode = errorCode;
	}

	public StCookMenuName getStCookMenuName() {
		return StCookMenuName;
	}

	public void setStCookMenuName(StCookMenuName stCookMenuName) {
		StCookMenuName = stCookMenuName;
	}

	public StRecordName getStRecordName() {
		return StRecordName;
	}

	public void setStRecordName(StRecordName stRecordName) {
		StRecordName = stRecordName;
	}

	public OvRecordName getOvRecordName() {
		return OvRecordName;
	}

	public void setOvRecordName(OvRecordName ovRecordName) {
		OvRecordName = ovRecordName;
	}

	public LvlOven getLvlOven() {
		return LvlOven;
	}

	public void setLvlOven(LvlOven lvlOven) {
		LvlOven = lvlOven;
	}

	public OilBoxState getOilBoxState() {
		return OilBoxState;
	}

	public void setOilBoxState(OilBoxState oilBoxState) {
		OilBoxState = oilBoxState;
	}

	public StStatus getStStatus() {
		return StStatus;
	}

	public void setStStatus(StStatus stStatus) {
		StStatus = stStatus;
	}

	/**
	 * Reads the field directly, because inside this getter no local name shadows it.
	 */
	public LStoveStatus getLStoveStatus() {
		return LStoveStatus;
	}

	/**
	 * The parameter has the same name as the field, so inside this method it shadows the field.
	 * The this qualifier is what makes the assignment reach the field; without it the parameter
	 * would be assigned to itself and the field would stay unchanged.
	 */
	public void setLStoveStatus(LStoveStatus LStoveStatus) {
		this.LStoveStatus = LStoveStatus;
	}

	/**
	 * Like the other getters, this returns the current reference with no copy and no null check.
	 */
	public DvlStove getDvlStove() {
		return DvlStove;
	}

	/**
	 * Like every setter except setLStoveStatus, this relies on the lowercase parameter name
	 * differing from the field name, so the bare name on the left of the assignment is the field.
	 */
	public void setDvlStove(DvlStove dvlStove) {
		DvlStove = dvlStove;
	}
}
