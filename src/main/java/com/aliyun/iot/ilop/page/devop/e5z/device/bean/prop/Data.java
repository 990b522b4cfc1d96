/*
 * Serializable aggregate of per-property holder objects, one field per property, each exposed
 * through a getter and a setter that store and return the reference unchanged. Every field starts
 * null, and each getter returns null until its matching setter has run. Nothing here validates,
 * copies or links the fields, so callers fill and read the holders one by one. Serializing an
 * instance also writes each non-null holder, so those holder types must be serializable, as
 * CountDown, CountDownList and LocalTimer are.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop;

import java.io.Serializable;

/**
 * Each field carries its type's simple name, which is why many getters and setters spell the type
 * fully qualified; those qualified names refer to the same package classes as the field
 * declarations.
 */
public class Data implements Serializable {
    /**
     * Inside the setters, the bare capitalised name refers to this field, because each parameter
     * is spelled differently, except in setLStoveStatus and setRStoveStatus.
     */
    private AppointmentRemainingTime AppointmentRemainingTime;
    private AppointmentTime AppointmentTime;
    private CountDown CountDown;
    private HoodSpeed HoodSpeed;
    private HoodoffTime HoodoffTime;
    private NotificationTime NotificationTime;
    private NotificationTime2 NotificationTime2;
    private NotificationTime3 NotificationTime3;
    private SteamerMode SteamerMode;
    /**
     * SteamerPower has no counterpart in E5ZRequestPropertiesBean.Items, and the
     * SteamerCurrentTemperature that Items carries has no holder here, so the two shapes do not
     * map one-to-one.
     */
    private SteamerPower SteamerPower;
    private SteamerTimeSetMinute SteamerTimeSetMinute;
    private SteamerTimeRemainingMinute SteamerTimeRemainingMinute;
    private SysPower SysPower;
    private StreamPower StreamPower;
    private StreamStatus StreamStatus;
    private SteameTemperatureSet SteameTemperatureSet;
    private SysVoice SysVoice;
    private VoiceChoice VoiceChoice;
    private VoiceLevel VoiceLevel;
    private VoiceTime VoiceTime;
    private VoiceVolume VoiceVolume;
    private DoorState DoorState;
    /**
     * Holds a list of strings plus a time, unlike CountDown and CountDownList, which carry a
     * single Value.
     */
    private LocalTimer LocalTimer;
    private LStoveStatus LStoveStatus;
    private RStoveStatus RStoveStatus;
    /**
     * Built the same way as CountDown: a Value plus a time, with time left at 0 until set.
     */
    private CountDownList CountDownList;
    private HoodLight HoodLight;

    /**
     * Returns the stored reference as is, or null when setAppointmentRemainingTime has not been
     * called.
     */
    public AppointmentRemainingTime getAppointmentRemainingTime() {
        return AppointmentRemainingTime;
    }

    /**
     * The qualified return type is the same class as the field's type, and the method returns the
     * instance field, not a member of that type.
     */
    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.AppointmentTime getAppointmentTime() {
        return AppointmentTime;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDown getCountDown() {
        return CountDown;
    }

    /**
     * Returns the CountDownList holder itself, so changing its time or value through this
     * reference changes what this Data holds.
     */
    public CountDownList getCountDownList() {
        return CountDownList;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.DoorState getDoorState() {
        return DoorState;
    }

    public HoodLight getHoodLight() {
        return HoodLight;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodSpeed getHoodSpeed() {
        return HoodSpeed;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodoffTime getHoodoffTime() {
        return HoodoffTime;
    }

    /**
     * Returns null until setLStoveStatus has stored a holder.
     */
    public LStoveStatus getLStoveStatus() {
        return LStoveStatus;
    }

    /**
     * Returns the LocalTimer holder, whose list is itself kept by reference.
     */
    public LocalTimer getLocalTimer() {
        return LocalTimer;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime getNotificationTime() {
        return NotificationTime;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime2 getNotificationTime2() {
        return NotificationTime2;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime3 getNotificationTime3() {
        return NotificationTime3;
    }

    public RStoveStatus getRStoveStatus() {
        return RStoveStatus;
    }

    public SteameTemperatureSet getSteameTemperatureSet() {
        return SteameTemperatureSet;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerMode getSteamerMode() {
        return SteamerMode;
    }

    public SteamerPower getSteamerPower() {
        return SteamerPower;
    }

    public SteamerTimeRemainingMinute getSteamerTimeRemainingMinute() {
        return SteamerTimeRemainingMinute;
    }

    public SteamerTimeSetMinute getSteamerTimeSetMinute() {
        return SteamerTimeSetMinute;
    }

    public StreamPower getStreamPower() {
        return StreamPower;
    }

    public StreamStatus getStreamStatus() {
        return StreamStatus;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SysPower getSysPower() {
        return SysPower;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SysVoice getSysVoice() {
        return SysVoice;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceChoice getVoiceChoice() {
        return VoiceChoice;
    }

    public VoiceLevel getVoiceLevel() {
        return VoiceLevel;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceTime getVoiceTime() {
        return VoiceTime;
    }

    public com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceVolume getVoiceVolume() {
        return VoiceVolume;
    }

    /**
     * Accepts null, which clears the property. No copy is made, so later changes to the passed
     * object show through the getter.
     */
    public void setAppointmentRemainingTime(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.AppointmentRemainingTime appointmentRemainingTime) {
        AppointmentRemainingTime = appointmentRemainingTime;
    }

    public void setAppointmentTime(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.AppointmentTime appointmentTime) {
        AppointmentTime = appointmentTime;
    }

    public void setCountDown(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDown countDown) {
        CountDown = countDown;
    }

    /**
     * The type is written by simple name here; it resolves to the same package class as the field.
     */
    public void setCountDownList(CountDownList countDownList) {
        CountDownList = countDownList;
    }

    public void setDoorState(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.DoorState doorState) {
        DoorState = doorState;
    }

    public void setHoodLight(HoodLight hoodLight) {
        HoodLight = hoodLight;
    }

    public void setHoodSpeed(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodSpeed hoodSpeed) {
        HoodSpeed = hoodSpeed;
    }

    public void setHoodoffTime(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodoffTime hoodoffTime) {
        HoodoffTime = hoodoffTime;
    }

    /**
     * The parameter has the field's exact name, so this. is needed; a bare LStoveStatus =
     * LStoveStatus would assign the parameter to itself and leave the field null.
     */
    public void setLStoveStatus(LStoveStatus LStoveStatus) {
        this.LStoveStatus = LStoveStatus;
    }

    public void setLocalTimer(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LocalTimer localTimer) {
        LocalTimer = localTimer;
    }

    public void setNotificationTime(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime notificationTime) {
        NotificationTime = notificationTime;
    }

    public void setNotificationTime2(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime2 notificationTime2) {
        NotificationTime2 = notificationTime2;
    }

    public void setNotificationTime3(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime3 notificationTime3) {
        NotificationTime3 = notificationTime3;
    }

    /**
     * Same shadowing as in setLStoveStatus: without this. the field would stay null.
     */
    public void setRStoveStatus(RStoveStatus RStoveStatus) {
        this.RStoveStatus = RStoveStatus;
    }

    /**
     * The property is spelled SteameTemperatureSet, matching its type and the Items field of the
     * same name.
     */
    public void setSteameTemperatureSet(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteameTemperatureSet steameTemperatureSet) {
        SteameTemperatureSet = steameTemperatureSet;
    }

    public void setSteamerMode(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerMode steamerMode) {
        SteamerMode = steamerMode;
    }

    public void setSteamerPower(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerPower steamerPower) {
        SteamerPower = steamerPower;
    }

    public void setSteamerTimeRemainingMinute(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerTimeRemainingMinute steamerTimeRemainingMinute) {
        SteamerTimeRemainingMinute = steamerTimeRemainingMinute;
    }

    public void setSteamerTimeSetMinute(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerTimeSetMinute steamerTimeSetMinute) {
        SteamerTimeSetMinute = steamerTimeSetMinute;
    }

    public void setStreamPower(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.StreamPower streamPower) {
        StreamPower = streamPower;
    }

    public void setStreamStatus(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.StreamStatus streamStatus) {
        StreamStatus = streamStatus;
    }

    /**
     * Replaces the whole SysPower holder; no other property is touched.
     */
    public void setSysPower(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SysPower sysPower) {
        SysPower = sysPower;
    }

    public void setSysVoice(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SysVoice sysVoice) {
        SysVoice = sysVoice;
    }

    public void setVoiceChoice(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceChoice voiceChoice) {
        VoiceChoice = voiceChoice;
    }

    public void setVoiceLevel(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceLevel voiceLevel) {
        VoiceLevel = voiceLevel;
    }

    public void setVoiceTime(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceTime voiceTime) {
        VoiceTime = voiceTime;
    }

    public void setVoiceVolume(com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceVolume voiceVolume) {
        VoiceVolume = voiceVolume;
    }

}
