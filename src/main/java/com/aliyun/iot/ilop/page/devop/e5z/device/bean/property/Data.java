/*
 * Holds one device property snapshot as 27 independent fields, each typed by a class of the same
 * name, with one setter and one getter per field. Nothing is computed or validated here. A caller
 * fills fields through the setters and readers pull them back through the getters, so any field
 * never set stays null. No field is derived from another, so related values such as a set time and
 * its remaining time are only as consistent as whatever filled them.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.property;

import java.io.Serializable;

/**
 * Because the class is Serializable, serializing a filled instance also needs every non-null
 * field's class to be serializable, otherwise Java serialization throws NotSerializableException.
 */
public class Data implements Serializable {

    /**
     * Each field shares its simple name with its type. Where both could apply in an expression,
     * Java resolves the name to the field, so use the fully qualified class name when the type
     * itself is meant.
     */
    private HoodLight HoodLight;
    private SteameTemperatureSet SteameTemperatureSet;
    private SysVoice SysVoice;
    /**
     * Appointment time and appointment remaining time are stored separately, and setting one does
     * not update the other.
     */
    private AppointmentTime AppointmentTime;
    /**
     * NotificationTime2 and NotificationTime3 are distinct types from NotificationTime further
     * down, and each is held in its own field.
     */
    private NotificationTime2 NotificationTime2;
    private NotificationTime3 NotificationTime3;
    private HoodSpeed HoodSpeed;
    private StreamStatus StreamStatus;
    private VoiceTime VoiceTime;
    /**
     * CountDown and CountDownList are separate fields with no link kept between them.
     */
    private CountDown CountDown;
    /**
     * SteamerTimeRemainingMinute is not derived from SteamerTimeSetMinute; both change only
     * through their own setters.
     */
    private SteamerTimeRemainingMinute SteamerTimeRemainingMinute;
    private DoorState DoorState;
    private StreamPower StreamPower;
    private SteamerPower SteamerPower;
    private HoodoffTime HoodoffTime;
    private SteamerTimeSetMinute SteamerTimeSetMinute;
    private LocalTimer LocalTimer;
    private CountDownList CountDownList;
    private VoiceLevel VoiceLevel;
    private LStoveStatus LStoveStatus;
    private NotificationTime NotificationTime;
    private SteamerMode SteamerMode;
    private RStoveStatus RStoveStatus;
    private AppointmentRemainingTime AppointmentRemainingTime;
    private SysPower SysPower;
    private VoiceChoice VoiceChoice;
    private VoiceVolume VoiceVolume;

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes the
     * assignment reach the field. Every setter follows this pattern and stores the argument as
     * given, null included, with no check.
     */
    public void setHoodLight(HoodLight HoodLight) {
        this.HoodLight = HoodLight;
    }

    /**
     * Returns whatever the last setter call stored, or null if there was none. Every getter here
     * behaves the same way, so callers must null-check before reading a property.
     */
    public HoodLight getHoodLight() {
        return HoodLight;
    }

    public void setSteameTemperatureSet(SteameTemperatureSet SteameTemperatureSet) {
        this.SteameTemperatureSet = SteameTemperatureSet;
    }

    public SteameTemperatureSet getSteameTemperatureSet() {
        return SteameTemperatureSet;
    }

    public void setSysVoice(SysVoice SysVoice) {
        this.SysVoice = SysVoice;
    }

    public SysVoice getSysVoice() {
        return SysVoice;
    }

    public void setAppointmentTime(AppointmentTime AppointmentTime) {
        this.AppointmentTime = AppointmentTime;
    }

    public AppointmentTime getAppointmentTime() {
        return AppointmentTime;
    }

    public void setNotificationTime2(NotificationTime2 NotificationTime2) {
        this.NotificationTime2 = NotificationTime2;
    }

    public NotificationTime2 getNotificationTime2() {
        return NotificationTime2;
    }

    public void setNotificationTime3(NotificationTime3 NotificationTime3) {
        this.NotificationTime3 = NotificationTime3;
    }

    public NotificationTime3 getNotificationTime3() {
        return NotificationTime3;
    }

    public void setHoodSpeed(HoodSpeed HoodSpeed) {
        this.HoodSpeed = HoodSpeed;
    }

    public HoodSpeed getHoodSpeed() {
        return HoodSpeed;
    }

    public void setStreamStatus(StreamStatus StreamStatus) {
        this.StreamStatus = StreamStatus;
    }

    public StreamStatus getStreamStatus() {
        return StreamStatus;
    }

    public void setVoiceTime(VoiceTime VoiceTime) {
        this.VoiceTime = VoiceTime;
    }

    public VoiceTime getVoiceTime() {
        return VoiceTime;
    }

    public void setCountDown(CountDown CountDown) {
        this.CountDown = CountDown;
    }

    public CountDown getCountDown() {
        return CountDown;
    }

    public void setSteamerTimeRemainingMinute(SteamerTimeRemainingMinute SteamerTimeRemainingMinute) {
        this.SteamerTimeRemainingMinute = SteamerTimeRemainingMinute;
    }

    public SteamerTimeRemainingMinute getSteamerTimeRemainingMinute() {
        return SteamerTimeRemainingMinute;
    }

    public void setDoorState(DoorState DoorState) {
        this.DoorState = DoorState;
    }

    public DoorState getDoorState() {
        return DoorState;
    }

    public void setStreamPower(StreamPower StreamPower) {
        this.StreamPower = StreamPower;
    }

    public StreamPower getStreamPower() {
        return StreamPower;
    }

    public void setSteamerPower(SteamerPower SteamerPower) {
        this.SteamerPower = SteamerPower;
    }

    public SteamerPower getSteamerPower() {
        return SteamerPower;
    }

    public void setHoodoffTime(HoodoffTime HoodoffTime) {
        this.HoodoffTime = HoodoffTime;
    }

    public HoodoffTime getHoodoffTime() {
        return HoodoffTime;
    }

    public void setSteamerTimeSetMinute(SteamerTimeSetMinute SteamerTimeSetMinute) {
        this.SteamerTimeSetMinute = SteamerTimeSetMinute;
    }

    public SteamerTimeSetMinute getSteamerTimeSetMinute() {
        return SteamerTimeSetMinute;
    }

    public void setLocalTimer(LocalTimer LocalTimer) {
        this.LocalTimer = LocalTimer;
    }

    public LocalTimer getLocalTimer() {
        return LocalTimer;
    }

    public void setCountDownList(CountDownList CountDownList) {
        this.CountDownList = CountDownList;
    }

    public CountDownList getCountDownList() {
        return CountDownList;
    }

    public void setVoiceLevel(VoiceLevel VoiceLevel) {
        this.VoiceLevel = VoiceLevel;
    }

    public VoiceLevel getVoiceLevel() {
        return VoiceLevel;
    }

    public void setLStoveStatus(LStoveStatus LStoveStatus) {
        this.LStoveStatus = LStoveStatus;
    }

    public LStoveStatus getLStoveStatus() {
        return LStoveStatus;
    }

    public void setNotificationTime(NotificationTime NotificationTime) {
        this.NotificationTime = NotificationTime;
    }

    public NotificationTime getNotificationTime() {
        return NotificationTime;
    }

    public void setSteamerMode(SteamerMode SteamerMode) {
        this.SteamerMode = SteamerMode;
    }

    public SteamerMode getSteamerMode() {
        return SteamerMode;
    }

    public void setRStoveStatus(RStoveStatus RStoveStatus) {
        this.RStoveStatus = RStoveStatus;
    }

    public RStoveStatus getRStoveStatus() {
        return RStoveStatus;
    }

    public void setAppointmentRemainingTime(AppointmentRemainingTime AppointmentRemainingTime) {
        this.AppointmentRemainingTime = AppointmentRemainingTime;
    }

    public AppointmentRemainingTime getAppointmentRemainingTime() {
        return AppointmentRemainingTime;
    }

    public void setSysPower(SysPower SysPower) {
        this.SysPower = SysPower;
    }

    public SysPower getSysPower() {
        return SysPower;
    }

    public void setVoiceChoice(VoiceChoice VoiceChoice) {
        this.VoiceChoice = VoiceChoice;
    }

    public VoiceChoice getVoiceChoice() {
        return VoiceChoice;
    }

    public void setVoiceVolume(VoiceVolume VoiceVolume) {
        this.VoiceVolume = VoiceVolume;
    }

    public VoiceVolume getVoiceVolume() {
        return VoiceVolume;
    }

}
