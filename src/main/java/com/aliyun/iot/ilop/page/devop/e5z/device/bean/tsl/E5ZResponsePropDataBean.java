/*
 * Holds one snapshot of device properties as a plain mutable container. Each of its thirty-three
 * private fields stores one property object of the type with the same name, and a matching getter
 * and setter pair reads or replaces it. No method validates, copies or combines values: a setter
 * stores the reference it is given, and the getter hands that same reference back, so anyone
 * holding the bean or a returned object sees later changes made through it. Fields that are never
 * set stay null. The bean is carried as the data of E5ZResponsePropertiesBean.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl;

import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.AppointmentRemainingTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.AppointmentTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDown;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDownList;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.DoorState;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodLight;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodoffTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LasttimeSet1;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LasttimeSet2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LasttimeSet3;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LasttimeSet4;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LasttimeSet5;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LocalTimer;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime3;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteameTemperatureSet;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerCurrentTemperature;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerMode;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerTimeRemainingMinute;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerTimeSetMinute;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.StreamPower;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.StreamStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SysPower;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SysVoice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceChoice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceLevel;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceVolume;

import java.io.Serializable;

/**
 * Implementing Serializable lets the bean be written with Java serialization as part of
 * E5ZResponsePropertiesBean. That only succeeds at runtime if every non-null property object it
 * holds is serializable too.
 */
public class E5ZResponsePropDataBean implements Serializable {

    /**
     * Each field name repeats its type name with a leading capital. In expressions, such as the
     * setter bodies, Java resolves that bare name to the field. In declarations, such as return
     * and parameter types, it still means the class.
     */
    private AppointmentRemainingTime AppointmentRemainingTime;
    private AppointmentTime AppointmentTime;
    private CountDown CountDown;
    private CountDownList CountDownList;
    private DoorState DoorState;
    /**
     * The fully qualified name here and the imported simple name in the getter and setter denote
     * the same class.
     */
    private com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.ErrorCode ErrorCode;
    private HoodLight HoodLight;
    private HoodSpeed HoodSpeed;
    private HoodoffTime HoodoffTime;
    private LStoveStatus LStoveStatus;
    private LasttimeSet1 LasttimeSet1;
    private LasttimeSet2 LasttimeSet2;
    private LasttimeSet3 LasttimeSet3;
    private LasttimeSet4 LasttimeSet4;
    private LasttimeSet5 LasttimeSet5;
    private LocalTimer LocalTimer;
    private NotificationTime NotificationTime;
    private NotificationTime2 NotificationTime2;
    private NotificationTime3 NotificationTime3;
    private RStoveStatus RStoveStatus;
    private SteameTemperatureSet SteameTemperatureSet;
    private SteamerCurrentTemperature SteamerCurrentTemperature;
    private SteamerMode SteamerMode;
    private SteamerTimeRemainingMinute SteamerTimeRemainingMinute;
    private SteamerTimeSetMinute SteamerTimeSetMinute;
    private StreamPower StreamPower;
    private StreamStatus StreamStatus;
    private SysPower SysPower;
    private SysVoice SysVoice;
    private VoiceChoice VoiceChoice;
    private VoiceLevel VoiceLevel;
    private VoiceTime VoiceTime;
    private VoiceVolume VoiceVolume;

    /**
     * Getters return the stored reference itself. They return null when the matching setter was
     * never called or was last given null, and nothing is created on first access.
     */
    public AppointmentRemainingTime getAppointmentRemainingTime() {
        return AppointmentRemainingTime;
    }

    public AppointmentTime getAppointmentTime() {
        return AppointmentTime;
    }

    public CountDown getCountDown() {
        return CountDown;
    }

    public CountDownList getCountDownList() {
        return CountDownList;
    }

    public DoorState getDoorState() {
        return DoorState;
    }

    public ErrorCode getErrorCode() {
        return ErrorCode;
    }

    public HoodLight getHoodLight() {
        return HoodLight;
    }

    public HoodSpeed getHoodSpeed() {
        return HoodSpeed;
    }

    public HoodoffTime getHoodoffTime() {
        return HoodoffTime;
    }

    public LStoveStatus getLStoveStatus() {
        return LStoveStatus;
    }

    public LasttimeSet1 getLasttimeSet1() {
        return LasttimeSet1;
    }

    public LasttimeSet2 getLasttimeSet2() {
        return LasttimeSet2;
    }

    public LasttimeSet3 getLasttimeSet3() {
        return LasttimeSet3;
    }

    public LasttimeSet4 getLasttimeSet4() {
        return LasttimeSet4;
    }

    public LasttimeSet5 getLasttimeSet5() {
        return LasttimeSet5;
    }

    public LocalTimer getLocalTimer() {
        return LocalTimer;
    }

    public NotificationTime getNotificationTime() {
        return NotificationTime;
    }

    public NotificationTime2 getNotificationTime2() {
        return NotificationTime2;
    }

    public NotificationTime3 getNotificationTime3() {
        return NotificationTime3;
    }

    public RStoveStatus getRStoveStatus() {
        return RStoveStatus;
    }

    public SteameTemperatureSet getSteameTemperatureSet() {
        return SteameTemperatureSet;
    }

    public SteamerCurrentTemperature getSteamerCurrentTemperature() {
        return SteamerCurrentTemperature;
    }

    public SteamerMode getSteamerMode() {
        return SteamerMode;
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

    public SysPower getSysPower() {
        return SysPower;
    }

    public SysVoice getSysVoice() {
        return SysVoice;
    }

    public VoiceChoice getVoiceChoice() {
        return VoiceChoice;
    }

    public VoiceLevel getVoiceLevel() {
        return VoiceLevel;
    }

    public VoiceTime getVoiceTime() {
        return VoiceTime;
    }

    public VoiceVolume getVoiceVolume() {
        return VoiceVolume;
    }

    /**
     * The parameter has exactly the field's name, so the this. prefix is what makes the assignment
     * reach the field. Without it, the parameter would be assigned to itself and the field would
     * stay unchanged.
     */
    public void setAppointmentRemainingTime(AppointmentRemainingTime AppointmentRemainingTime) {
        this.AppointmentRemainingTime = AppointmentRemainingTime;
    }

    /**
     * Here the parameter starts lowercase, so the bare capitalized name resolves to the field and
     * no this. is needed. Renaming the parameter to match the field would silently turn this line
     * into a self-assignment.
     */
    public void setAppointmentTime(AppointmentTime appointmentTime) {
        AppointmentTime = appointmentTime;
    }

    public void setCountDown(CountDown countDown) {
        CountDown = countDown;
    }

    public void setCountDownList(CountDownList countDownList) {
        CountDownList = countDownList;
    }

    public void setDoorState(DoorState doorState) {
        DoorState = doorState;
    }

    /**
     * Same case as the first setter: the parameter shadows the field, so this. is required.
     */
    public void setErrorCode(ErrorCode ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public void setHoodLight(HoodLight hoodLight) {
        HoodLight = hoodLight;
    }

    public void setHoodSpeed(HoodSpeed hoodSpeed) {
        HoodSpeed = hoodSpeed;
    }

    public void setHoodoffTime(HoodoffTime hoodoffTime) {
        HoodoffTime = hoodoffTime;
    }

    /**
     * The parameter shadows the field, so the this. prefix is required for the value to be stored.
     */
    public void setLStoveStatus(LStoveStatus LStoveStatus) {
        this.LStoveStatus = LStoveStatus;
    }

    /**
     * The five LasttimeSet fields are stored independently: setting one never touches the others,
     * and a second call simply overwrites the earlier reference.
     */
    public void setLasttimeSet1(LasttimeSet1 lasttimeSet1) {
        LasttimeSet1 = lasttimeSet1;
    }

    public void setLasttimeSet2(LasttimeSet2 lasttimeSet2) {
        LasttimeSet2 = lasttimeSet2;
    }

    public void setLasttimeSet3(LasttimeSet3 lasttimeSet3) {
        LasttimeSet3 = lasttimeSet3;
    }

    public void setLasttimeSet4(LasttimeSet4 lasttimeSet4) {
        LasttimeSet4 = lasttimeSet4;
    }

    public void setLasttimeSet5(LasttimeSet5 lasttimeSet5) {
        LasttimeSet5 = lasttimeSet5;
    }

    public void setLocalTimer(LocalTimer localTimer) {
        LocalTimer = localTimer;
    }

    public void setNotificationTime(NotificationTime notificationTime) {
        NotificationTime = notificationTime;
    }

    public void setNotificationTime2(NotificationTime2 notificationTime2) {
        NotificationTime2 = notificationTime2;
    }

    public void setNotificationTime3(NotificationTime3 notificationTime3) {
        NotificationTime3 = notificationTime3;
    }

    /**
     * As with the other same-named parameters, dropping this. would leave RStoveStatus unset.
     */
    public void setRStoveStatus(RStoveStatus RStoveStatus) {
        this.RStoveStatus = RStoveStatus;
    }

    /**
     * Passing null clears the stored property, after which getSteameTemperatureSet returns null.
     */
    public void setSteameTemperatureSet(SteameTemperatureSet steameTemperatureSet) {
        SteameTemperatureSet = steameTemperatureSet;
    }

    public void setSteamerCurrentTemperature(SteamerCurrentTemperature steamerCurrentTemperature) {
        SteamerCurrentTemperature = steamerCurrentTemperature;
    }

    public void setSteamerMode(SteamerMode steamerMode) {
        SteamerMode = steamerMode;
    }

    public void setSteamerTimeRemainingMinute(SteamerTimeRemainingMinute steamerTimeRemainingMinute) {
        SteamerTimeRemainingMinute = steamerTimeRemainingMinute;
    }

    public void setSteamerTimeSetMinute(SteamerTimeSetMinute steamerTimeSetMinute) {
        SteamerTimeSetMinute = steamerTimeSetMinute;
    }

    public void setStreamPower(StreamPower streamPower) {
        StreamPower = streamPower;
    }

    public void setStreamStatus(StreamStatus streamStatus) {
        StreamStatus = streamStatus;
    }

    public void setSysPower(SysPower sysPower) {
        SysPower = sysPower;
    }

    public void setSysVoice(SysVoice sysVoice) {
        SysVoice = sysVoice;
    }

    public void setVoiceChoice(VoiceChoice voiceChoice) {
        VoiceChoice = voiceChoice;
    }

    public void setVoiceLevel(VoiceLevel voiceLevel) {
        VoiceLevel = voiceLevel;
    }

    public void setVoiceTime(VoiceTime voiceTime) {
        VoiceTime = voiceTime;
    }

    /**
     * Like every setter in the class, it accepts any reference, including null, and performs no
     * check on the value held inside it.
     */
    public void setVoiceVolume(VoiceVolume voiceVolume) {
        VoiceVolume = voiceVolume;
    }
}
