/*
 * Builds the payload of a property request: a device id plus an Items object that carries one
 * value per device property, 27 in all. Most of those values are plain ints, while CountDown and
 * CountDownList are Value objects and LocalTimer is a list of strings. Items has only an
 * all-arguments constructor, so a payload is made by passing every value at once and then changing
 * single values through setters. The outer bean can be built empty and filled through setIotId and
 * setItems, or built in one step. Nothing validates or links the values, since each accessor only
 * reads or writes its own field.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.callback;

import com.aliyun.iot.ilop.page.devop.e5z.device.bean.property.Value;

import java.util.List;

/**
 * Unlike E5ZResponsePropDataBean, this class and its Items do not implement Serializable, so
 * default Java serialization rejects an instance of either.
 */
public class E5ZRequestPropertiesBean {
    private String iotId;
    private Items items;
    /**
     * The empty constructor leaves iotId and items null, so getItems returns null until setItems
     * has run.
     */
    public E5ZRequestPropertiesBean() {
    }

    /**
     * Both arguments are stored as given, null included, with no check that items belongs to this
     * iotId.
     */
    public E5ZRequestPropertiesBean(String iotId, Items items) {
        this.iotId = iotId;
        this.items = items;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public String getIotId() {
        return iotId;
    }

    public Items getItems() {
        return items;
    }

    /**
     * Items is static, so it can be created without an outer instance. Its fields keep a
     * capitalized spelling such as HoodLight, while JavaBeans introspection of getHoodLight
     * reports the property as hoodLight. Mapping by field and mapping by accessor therefore see
     * different key spellings.
     */
    public static class Items{
        private int HoodLight;
        private int SteameTemperatureSet;
        private int SysVoice;
        private int AppointmentTime;
        private int NotificationTime;
        private int NotificationTime2;
        private int NotificationTime3;
        private int HoodSpeed;
        private int StreamStatus;
        private int VoiceTime;
        /**
         * CountDown and CountDownList are object references, so unlike the int fields they can
         * hold null.
         */
        private Value CountDown;
        private int SteamerTimeRemainingMinute;
        private int DoorState;
        private int StreamPower;
        private int HoodoffTime;
        private int SteamerTimeSetMinute;
        /**
         * The list is kept by reference, so later changes the caller makes to the same list appear
         * in this payload.
         */
        private List<String> LocalTimer;
        private Value CountDownList;
        private int VoiceLevel;
        private int LStoveStatus;
        private int SteamerMode;
        private int RStoveStatus;
        private int AppointmentRemainingTime;
        private int SysPower;
        private int VoiceChoice;
        private int VoiceVolume;
        private int SteamerCurrentTemperature;

        /**
         * The 27 parameters follow the field declaration order, and all but three are int.
         * Swapping two int arguments still compiles: passing hoodSpeed in the first slot puts the
         * speed value into HoodLight and the light value into HoodSpeed. A caller must pass every
         * argument, because no shorter constructor exists.
         */
        public Items(int hoodLight, int steameTemperatureSet, int sysVoice, int appointmentTime, int notificationTime, int notificationTime2, int notificationTime3, int hoodSpeed, int streamStatus, int voiceTime, Value countDown, int steamerTimeRemainingMinute, int doorState, int streamPower, int hoodoffTime, int steamerTimeSetMinute, List<String> localTimer, Value countDownList, int voiceLevel, int LStoveStatus, int SteamerMode, int rStoveStatus, int appointmentRemainingTime, int sysPower, int voiceChoice, int voiceVolume,int steamerCurrentTemperature) {
            HoodLight = hoodLight;
            SteameTemperatureSet = steameTemperatureSet;
            SysVoice = sysVoice;
            AppointmentTime = appointmentTime;
            NotificationTime = notificationTime;
            NotificationTime2 = notificationTime2;
            NotificationTime3 = notificationTime3;
            HoodSpeed = hoodSpeed;
            StreamStatus = streamStatus;
            VoiceTime = voiceTime;
            CountDown = countDown;
            SteamerTimeRemainingMinute = steamerTimeRemainingMinute;
            DoorState = doorState;
            StreamPower = streamPower;
            HoodoffTime = hoodoffTime;
            SteamerTimeSetMinute = steamerTimeSetMinute;
            LocalTimer = localTimer;
            CountDownList = countDownList;
            VoiceLevel = voiceLevel;
            // this. is required because the parameters LStoveStatus and SteamerMode share the
            // fields' names. Without it, each line would assign the parameter to itself and leave
            // the field at 0.
            this.LStoveStatus = LStoveStatus;
            this.SteamerMode = SteamerMode;
            // The remaining parameters are lower-camel-cased, so a plain assignment reaches the
            // capitalized field.
            RStoveStatus = rStoveStatus;
            AppointmentRemainingTime = appointmentRemainingTime;
            SysPower = sysPower;
            VoiceChoice = voiceChoice;
            VoiceVolume = voiceVolume;
            SteamerCurrentTemperature = steamerCurrentTemperature;
        }

        /**
         * SteamerCurrentTemperature is the constructor's last argument, even though its accessors
         * come first here.
         */
        public int getSteamerCurrentTemperature() {
            return SteamerCurrentTemperature;
        }

        public void setSteamerCurrentTemperature(int steamerCurrentTemperature) {
            SteamerCurrentTemperature = steamerCurrentTemperature;
        }

        public int getHoodLight() {
            return HoodLight;
        }

        public void setHoodLight(int hoodLight) {
            HoodLight = hoodLight;
        }

        public int getSteameTemperatureSet() {
            return SteameTemperatureSet;
        }

        public void setSteameTemperatureSet(int steameTemperatureSet) {
            SteameTemperatureSet = steameTemperatureSet;
        }

        public int getSysVoice() {
            return SysVoice;
        }

        public void setSysVoice(int sysVoice) {
            SysVoice = sysVoice;
        }

        public int getAppointmentTime() {
            return AppointmentTime;
        }

        public void setAppointmentTime(int appointmentTime) {
            AppointmentTime = appointmentTime;
        }

        public int getNotificationTime() {
            return NotificationTime;
        }

        public void setNotificationTime(int notificationTime) {
            NotificationTime = notificationTime;
        }

        public int getNotificationTime2() {
            return NotificationTime2;
        }

        public void setNotificationTime2(int notificationTime2) {
            NotificationTime2 = notificationTime2;
        }

        public int getNotificationTime3() {
            return NotificationTime3;
        }

        public void setNotificationTime3(int notificationTime3) {
            NotificationTime3 = notificationTime3;
        }

        public int getHoodSpeed() {
            return HoodSpeed;
        }

        public void setHoodSpeed(int hoodSpeed) {
            HoodSpeed = hoodSpeed;
        }

        public int getStreamStatus() {
            return StreamStatus;
        }

        public void setStreamStatus(int streamStatus) {
            StreamStatus = streamStatus;
        }

        public int getVoiceTime() {
            return VoiceTime;
        }

        public void setVoiceTime(int voiceTime) {
            VoiceTime = voiceTime;
        }

        public Value getCountDown() {
            return CountDown;
        }

        public void setCountDown(Value countDown) {
            CountDown = countDown;
        }

        public int getSteamerTimeRemainingMinute() {
            return SteamerTimeRemainingMinute;
        }

        public void setSteamerTimeRemainingMinute(int steamerTimeRemainingMinute) {
            SteamerTimeRemainingMinute = steamerTimeRemainingMinute;
        }

        public int getDoorState() {
            return DoorState;
        }

        public void setDoorState(int doorState) {
            DoorState = doorState;
        }

        public int getStreamPower() {
            return StreamPower;
        }

        public void setStreamPower(int streamPower) {
            StreamPower = streamPower;
        }

        public int getHoodoffTime() {
            return HoodoffTime;
        }

        public void setHoodoffTime(int hoodoffTime) {
            HoodoffTime = hoodoffTime;
        }

        public int getSteamerTimeSetMinute() {
            return SteamerTimeSetMinute;
        }

        public void setSteamerTimeSetMinute(int steamerTimeSetMinute) {
            SteamerTimeSetMinute = steamerTimeSetMinute;
        }

        /**
         * Returns the stored list itself, so edits through the returned reference change this
         * payload.
         */
        public List<String> getLocalTimer() {
            return LocalTimer;
        }

        public void setLocalTimer(List<String> localTimer) {
            LocalTimer = localTimer;
        }

        /**
         * Returns the stored Value reference, or null if none was given.
         */
        public Value getCountDownList() {
            return CountDownList;
        }

        public void setCountDownList(Value countDownList) {
            CountDownList = countDownList;
        }

        public int getVoiceLevel() {
            return VoiceLevel;
        }

        public void setVoiceLevel(int voiceLevel) {
            VoiceLevel = voiceLevel;
        }

        public int getLStoveStatus() {
            return LStoveStatus;
        }

        /**
         * The parameter again shadows the field, so this. is what makes the assignment reach
         * LStoveStatus.
         */
        public void setLStoveStatus(int LStoveStatus) {
            this.LStoveStatus = LStoveStatus;
        }

        public int getSteamerMode() {
            return SteamerMode;
        }

        /**
         * The parameter here is steamerMode, lower-camel-cased, so it does not shadow the field
         * and plain assignment works, unlike in the constructor.
         */
        public void setSteamerMode(int steamerMode) {
            SteamerMode = steamerMode;
        }

        public int getRStoveStatus() {
            return RStoveStatus;
        }

        /**
         * Same shadowing as in setLStoveStatus: without this., RStoveStatus would keep its old
         * value.
         */
        public void setRStoveStatus(int RStoveStatus) {
            this.RStoveStatus = RStoveStatus;
        }

        public int getAppointmentRemainingTime() {
            return AppointmentRemainingTime;
        }

        public void setAppointmentRemainingTime(int appointmentRemainingTime) {
            AppointmentRemainingTime = appointmentRemainingTime;
        }

        public int getSysPower() {
            return SysPower;
        }

        public void setSysPower(int sysPower) {
            SysPower = sysPower;
        }

        public int getVoiceChoice() {
            return VoiceChoice;
        }

        public void setVoiceChoice(int voiceChoice) {
            VoiceChoice = voiceChoice;
        }

        public int getVoiceVolume() {
            return VoiceVolume;
        }

        /**
         * No range is enforced, so any int, including negatives, is stored as given.
         */
        public void setVoiceVolume(int voiceVolume) {
            VoiceVolume = voiceVolume;
        }
    }
}
