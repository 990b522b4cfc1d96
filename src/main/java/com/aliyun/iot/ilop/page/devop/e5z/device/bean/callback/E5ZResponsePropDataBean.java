/*
 * Holds a device's property data as one object per property, each typed by its own class from the
 * property package. It covers the 27 properties also carried by the request Items, plus
 * LasttimeSet1 to LasttimeSet5 and ErrorCode. Every setter stores its argument unchanged and every
 * getter returns it, so any property never set reads as null. The class is Serializable, and
 * default Java serialization fails with NotSerializableException if a non-null field holds an
 * object whose class is not serializable.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.callback;

import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.AppointmentRemainingTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.AppointmentTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.CountDown;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.CountDownList;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.DoorState;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.ErrorCode;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.HoodLight;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.HoodoffTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.LasttimeSet1;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.LasttimeSet2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.LasttimeSet3;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.LasttimeSet4;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.LasttimeSet5;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.LocalTimer;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.NotificationTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.NotificationTime2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.NotificationTime3;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.SteameTemperatureSet;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.SteamerCurrentTemperature;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.SteamerMode;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.SteamerTimeRemainingMinute;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.SteamerTimeSetMinute;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.StreamPower;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.StreamStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.SysPower;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.SysVoice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.VoiceChoice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.VoiceLevel;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.VoiceTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.VoiceVolume;

import java.io.Serializable;

/**
 * Each field shares the simple name of its type. Inside this class a simple name such as HoodLight
 * used in an expression resolves to the field, not the class, so a static member of a property
 * class needs its qualified name here.
 */
public class E5ZResponsePropDataBean implements Serializable {
    /**
     * These 27 fields follow the same order as E5ZRequestPropertiesBean.Items. There most of them
     * are plain ints, while here each one is an object that stays null until set.
     */
    private HoodLight HoodLight;
    private SteameTemperatureSet SteameTemperatureSet;
    private SysVoice SysVoice;
    private AppointmentTime AppointmentTime;
    private NotificationTime NotificationTime;
    private NotificationTime2 NotificationTime2;
    private NotificationTime3 NotificationTime3;
    private HoodSpeed HoodSpeed;
    private StreamStatus StreamStatus;
    private VoiceTime VoiceTime;
    private CountDown CountDown;
    private SteamerTimeRemainingMinute SteamerTimeRemainingMinute;
    private DoorState DoorState;
    private StreamPower StreamPower;
    private HoodoffTime HoodoffTime;
    private SteamerTimeSetMinute SteamerTimeSetMinute;
    private LocalTimer LocalTimer;
    private CountDownList CountDownList;
    private VoiceLevel VoiceLevel;
    private LStoveStatus LStoveStatus;
    private SteamerMode SteamerMode;
    private RStoveStatus RStoveStatus;
    private AppointmentRemainingTime AppointmentRemainingTime;
    private SysPower SysPower;
    private VoiceChoice VoiceChoice;
    private VoiceVolume VoiceVolume;

    /**
     * SteamerCurrentTemperature is declared apart from the first block but behaves like the other
     * property fields.
     */
    private SteamerCurrentTemperature SteamerCurrentTemperature;

    /**
     * The five LasttimeSet fields and ErrorCode have no counterpart in the request Items, so only
     * this bean can carry them.
     */
    private LasttimeSet1 LasttimeSet1;
    private LasttimeSet2 LasttimeSet2;
    private LasttimeSet3 LasttimeSet3;
    private LasttimeSet4 LasttimeSet4;
    private LasttimeSet5 LasttimeSet5;

    /**
     * A null ErrorCode means no error object was stored, so readers must check for null before
     * using it.
     */
    private ErrorCode ErrorCode;

    /**
     * Each getter returns the stored reference without copying, so changes made to the returned
     * object are visible through this bean.
     */
    public LasttimeSet1 getLasttimeSet1() {
        return LasttimeSet1;
    }

    /**
     * The lower-camel-cased parameter does not shadow the capitalized field, so the left side
     * names the field.
     */
    public void setLasttimeSet1(LasttimeSet1 lasttimeSet1) {
        LasttimeSet1 = lasttimeSet1;
    }

    public LasttimeSet2 getLasttimeSet2() {
        return LasttimeSet2;
    }

    public void setLasttimeSet2(LasttimeSet2 lasttimeSet2) {
        LasttimeSet2 = lasttimeSet2;
    }

    public LasttimeSet3 getLasttimeSet3() {
        return LasttimeSet3;
    }

    public void setLasttimeSet3(LasttimeSet3 lasttimeSet3) {
        LasttimeSet3 = lasttimeSet3;
    }

    public LasttimeSet4 getLasttimeSet4() {
        return LasttimeSet4;
    }

    public void setLasttimeSet4(LasttimeSet4 lasttimeSet4) {
        LasttimeSet4 = lasttimeSet4;
    }

    public LasttimeSet5 getLasttimeSet5() {
        return LasttimeSet5;
    }

    public void setLasttimeSet5(LasttimeSet5 lasttimeSet5) {
        LasttimeSet5 = lasttimeSet5;
    }


    /**
     * Returns null when no ErrorCode was set.
     */
    public ErrorCode getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        ErrorCode = errorCode;
    }

    public SteamerCurrentTemperature getSteamerCurrentTemperature() {
        return SteamerCurrentTemperature;
    }

    public void setSteamerCurrentTemperature(SteamerCurrentTemperature steamerCurrentTemperature) {
        SteamerCurrentTemperature = steamerCurrentTemperature;
    }

    public HoodLight getHoodLight() {
        return HoodLight;
    }

    public void setHoodLight(HoodLight hoodLight) {
        HoodLight = hoodLight;
    }

    public SteameTemperatureSet getSteameTemperatureSet() {
        return SteameTemperatureSet;
    }

    public void setSteameTemperatureSet(SteameTemperatureSet steameTemperatureSet) {
        SteameTemperatureSet = steameTemperatureSet;
    }

    public SysVoice getSysVoice() {
        return SysVoice;
    }

    public void setSysVoice(SysVoice sysVoice) {
        SysVoice = sysVoice;
    }

    public AppointmentTime getAppointmentTime() {
        return AppointmentTime;
    }

    public void setAppointmentTime(AppointmentTime appointmentTime) {
        AppointmentTime = appointmentTime;
    }

    public NotificationTime getNotificationTime() {
        return NotificationTime;
    }

    public void setNotificationTime(NotificationTime notificationTime) {
        NotificationTime = notificationTime;
    }

    public NotificationTime2 getNotificationTime2() {
        return NotificationTime2;
    }

    public void setNotificationTime2(NotificationTime2 notificationTime2) {
        NotificationTime2 = notificationTime2;
    }

    public NotificationTime3 getNotificationTime3() {
        return NotificationTime3;
    }

    public void setNotificationTime3(NotificationTime3 notificationTime3) {
        NotificationTime3 = notificationTime3;
    }

    public HoodSpeed getHoodSpeed() {
        return HoodSpeed;
    }

    public void setHoodSpeed(HoodSpeed hoodSpeed) {
        HoodSpeed = hoodSpeed;
    }

    public StreamStatus getStreamStatus() {
        return StreamStatus;
    }

    public void setStreamStatus(StreamStatus streamStatus) {
        StreamStatus = streamStatus;
    }

    public VoiceTime getVoiceTime() {
        return VoiceTime;
    }

    public void setVoiceTime(VoiceTime voiceTime) {
        VoiceTime = voiceTime;
    }

    /**
     * CountDown here is its own property class, while the request Items holds CountDown as a
     * Value. This bean offers no conversion between the two.
     */
    public CountDown getCountDown() {
        return CountDown;
    }

    public void setCountDown(CountDown countDown) {
        CountDown = countDown;
    }

    public SteamerTimeRemainingMinute getSteamerTimeRemainingMinute() {
        return SteamerTimeRemainingMinute;
    }

    public void setSteamerTimeRemainingMinute(SteamerTimeRemainingMinute steamerTimeRemainingMinute) {
        SteamerTimeRemainingMinute = steamerTimeRemainingMinute;
    }

    public DoorState getDoorState() {
        return DoorState;
    }

    public void setDoorState(DoorState doorState) {
        DoorState = doorState;
    }

    public StreamPower getStreamPower() {
        return StreamPower;
    }

    public void setStreamPower(StreamPower streamPower) {
        StreamPower = streamPower;
    }

    public HoodoffTime getHoodoffTime() {
        return HoodoffTime;
    }

    public void setHoodoffTime(HoodoffTime hoodoffTime) {
        HoodoffTime = hoodoffTime;
    }

    public SteamerTimeSetMinute getSteamerTimeSetMinute() {
        return SteamerTimeSetMinute;
    }

    public void setSteamerTimeSetMinute(SteamerTimeSetMinute steamerTimeSetMinute) {
        SteamerTimeSetMinute = steamerTimeSetMinute;
    }

    /**
     * LocalTimer here is a single LocalTimer object, while the request carries it as a List of
     * strings, so a value read here cannot be passed straight to Items.
     */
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

    public VoiceLevel getVoiceLevel() {
        return VoiceLevel;
    }

    public void setVoiceLevel(VoiceLevel voiceLevel) {
        VoiceLevel = voiceLevel;
    }

    public LStoveStatus getLStoveStatus() {
        return LStoveStatus;
    }

    /**
     * this. is required because the parameter LStoveStatus has the same name as the field. Without
     * it, the field would keep its old value.
     */
    public void setLStoveStatus(LStoveStatus LStoveStatus) {
        this.LStoveStatus = LStoveStatus;
    }

    public SteamerMode getSteamerMode() {
        return SteamerMode;
    }

    public void setSteamerMode(SteamerMode steamerMode) {
        SteamerMode = steamerMode;
    }

    public RStoveStatus getRStoveStatus() {
        return RStoveStatus;
    }

    /**
     * Same shadowing as in setLStoveStatus, which this. resolves.
     */
    public void setRStoveStatus(RStoveStatus RStoveStatus) {
        this.RStoveStatus = RStoveStatus;
    }

    public AppointmentRemainingTime getAppointmentRemainingTime() {
        return AppointmentRemainingTime;
    }

    public void setAppointmentRemainingTime(AppointmentRemainingTime appointmentRemainingTime) {
        AppointmentRemainingTime = appointmentRemainingTime;
    }

    public SysPower getSysPower() {
        return SysPower;
    }

    public void setSysPower(SysPower sysPower) {
        SysPower = sysPower;
    }

    public VoiceChoice getVoiceChoice() {
        return VoiceChoice;
    }

    public void setVoiceChoice(VoiceChoice voiceChoice) {
        VoiceChoice = voiceChoice;
    }

    public VoiceVolume getVoiceVolume() {
        return VoiceVolume;
    }

    /**
     * Stores the reference as given with no check, so passing null clears VoiceVolume.
     */
    public void setVoiceVolume(VoiceVolume voiceVolume) {
        VoiceVolume = voiceVolume;
    }

}
