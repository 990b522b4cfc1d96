/*
 * Request payload pairing a device iotId with an Items object that holds one value per device
 * property. Most values are plain ints, with Value for the two countdown entries and a string list
 * for LocalTimer. The outer bean can be built empty and filled through setters, or built in one
 * step from both parts. Items has only its all-argument constructor, so every property must be
 * supplied at once and can be changed afterwards through setters. Neither class is Serializable,
 * unlike the prop holders, and nothing checks ranges or nulls.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl;

import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.Value;

import java.util.List;

/**
 * Its getters and setters store and return references unchanged, so iotId and items stay null
 * until they are set.
 */
public class E5ZRequestPropertiesBean {
    private String iotId;
    private Items items;

    /**
     * Leaves iotId and items null, so callers must set both before reading them.
     */
    public E5ZRequestPropertiesBean() {
    }

    public String getIotId() {
        return iotId;
    }

    public Items getItems() {
        return items;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    /**
     * Fills both fields in one step; neither argument is checked for null.
     */
    public E5ZRequestPropertiesBean(String iotId, Items items) {
        this.iotId = iotId;
        this.items = items;
    }

    /**
     * Because Items is static nested, an instance can be created without an outer bean and then
     * passed to setItems or to the two-argument constructor.
     */
    public static class Items {
        /**
         * Int fields default to 0, but the only constructor assigns every field, so the starting
         * values always come from its arguments.
         */
        private int AppointmentRemainingTime;
        private int AppointmentTime;
        /**
         * CountDown and CountDownList hold the bare Value, not the prop-package wrappers, so no
         * time value travels with them here.
         */
        private Value CountDown;
        private Value CountDownList;
        private int DoorState;
        private int HoodLight;
        private int HoodSpeed;
        private int HoodoffTime;
        private int LStoveStatus;
        /**
         * Stored by reference: the constructor and setLocalTimer keep the caller's list, so later
         * edits to that list show through getLocalTimer.
         */
        private List<String> LocalTimer;
        private int NotificationTime;
        private int NotificationTime2;
        private int NotificationTime3;
        private int RStoveStatus;
        private int SteameTemperatureSet;
        /**
         * SteamerCurrentTemperature exists only here; Data has no holder for it.
         */
        private int SteamerCurrentTemperature;
        private int SteamerMode;
        private int SteamerTimeRemainingMinute;
        private int SteamerTimeSetMinute;
        private int StreamPower;
        private int StreamStatus;
        private int SysPower;
        private int SysVoice;
        private int VoiceChoice;
        private int VoiceLevel;
        private int VoiceTime;
        private int VoiceVolume;


        /**
         * Takes 27 arguments in an order unlike the field order. Twenty-four of them are int, so
         * swapping two neighbouring ints still compiles and stores each value in the wrong
         * property. For example, meaning a hood light of 1 and a temperature of 100 but passing
         * (100, 1, ...) stores HoodLight 100 and SteameTemperatureSet 1.
         */
        public Items(int hoodLight, int steameTemperatureSet, int sysVoice, int appointmentTime, int notificationTime, int notificationTime2, int notificationTime3, int hoodSpeed, int streamStatus, int voiceTime, Value countDown, int steamerTimeRemainingMinute, int doorState, int streamPower, int hoodoffTime, int steamerTimeSetMinute, List<String> localTimer, Value countDownList, int voiceLevel, int LStoveStatus, int SteamerMode, int RStoveStatus, int appointmentRemainingTime, int sysPower, int voiceChoice, int voiceVolume, int steamerCurrentTemperature) {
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
            // The parameters LStoveStatus, SteamerMode and RStoveStatus share their fields' names,
            // so this. is needed; without it each line would assign the parameter to itself and
            // the field would stay 0.
            this.LStoveStatus = LStoveStatus;
            this.SteamerMode = SteamerMode;
            this.RStoveStatus = RStoveStatus;
            // From here on the parameter names are lower-case again, so the bare capitalised names
            // assign the fields.
            AppointmentRemainingTime = appointmentRemainingTime;
            SysPower = sysPower;
            VoiceChoice = voiceChoice;
            VoiceVolume = voiceVolume;
            SteamerCurrentTemperature = steamerCurrentTemperature;
        }

        public int getAppointmentRemainingTime() {
            return AppointmentRemainingTime;
        }

        public int getAppointmentTime() {
            return AppointmentTime;
        }

        /**
         * Returns the stored Value, which is null if null was passed to the constructor or to
         * setCountDown.
         */
        public Value getCountDown() {
            return CountDown;
        }

        public Value getCountDownList() {
            return CountDownList;
        }

        public int getDoorState() {
            return DoorState;
        }

        public int getHoodLight() {
            return HoodLight;
        }

        public int getHoodSpeed() {
            return HoodSpeed;
        }

        public int getHoodoffTime() {
            return HoodoffTime;
        }

        public int getLStoveStatus() {
            return LStoveStatus;
        }

        /**
         * Returns the same list object that was passed in, not a copy.
         */
        public List<String> getLocalTimer() {
            return LocalTimer;
        }

        public int getNotificationTime() {
            return NotificationTime;
        }

        public int getNotificationTime2() {
            return NotificationTime2;
        }

        public int getNotificationTime3() {
            return NotificationTime3;
        }

        public int getRStoveStatus() {
            return RStoveStatus;
        }

        public int getSteameTemperatureSet() {
            return SteameTemperatureSet;
        }

        public int getSteamerCurrentTemperature() {
            return SteamerCurrentTemperature;
        }

        public int getSteamerMode() {
            return SteamerMode;
        }

        public int getSteamerTimeRemainingMinute() {
            return SteamerTimeRemainingMinute;
        }

        public int getSteamerTimeSetMinute() {
            return SteamerTimeSetMinute;
        }

        public int getStreamPower() {
            return StreamPower;
        }

        public int getStreamStatus() {
            return StreamStatus;
        }

        public int getSysPower() {
            return SysPower;
        }

        public int getSysVoice() {
            return SysVoice;
        }

        public int getVoiceChoice() {
            return VoiceChoice;
        }

        public int getVoiceLevel() {
            return VoiceLevel;
        }

        public int getVoiceTime() {
            return VoiceTime;
        }

        public int getVoiceVolume() {
            return VoiceVolume;
        }

        /**
         * Each setter overwrites one property without touching the others, and none applies a
         * range check.
         */
        public void setAppointmentRemainingTime(int appointmentRemainingTime) {
            AppointmentRemainingTime = appointmentRemainingTime;
        }

        public void setAppointmentTime(int appointmentTime) {
            AppointmentTime = appointmentTime;
        }

        public void setCountDown(Value countDown) {
            CountDown = countDown;
        }

        public void setCountDownList(Value countDownList) {
            CountDownList = countDownList;
        }

        public void setDoorState(int doorState) {
            DoorState = doorState;
        }

        public void setHoodLight(int hoodLight) {
            HoodLight = hoodLight;
        }

        public void setHoodSpeed(int hoodSpeed) {
            HoodSpeed = hoodSpeed;
        }

        public void setHoodoffTime(int hoodoffTime) {
            HoodoffTime = hoodoffTime;
        }

        /**
         * this. is required because the parameter shadows the field of the same name.
         */
        public void setLStoveStatus(int LStoveStatus) {
            this.LStoveStatus = LStoveStatus;
        }

        public void setLocalTimer(List<String> localTimer) {
            LocalTimer = localTimer;
        }

        public void setNotificationTime(int notificationTime) {
            NotificationTime = notificationTime;
        }

        public void setNotificationTime2(int notificationTime2) {
            NotificationTime2 = notificationTime2;
        }

        public void setNotificationTime3(int notificationTime3) {
            NotificationTime3 = notificationTime3;
        }

        public void setRStoveStatus(int RStoveStatus) {
            this.RStoveStatus = RStoveStatus;
        }

        public void setSteameTemperatureSet(int steameTemperatureSet) {
            SteameTemperatureSet = steameTemperatureSet;
        }

        /**
         * The only way to change SteamerCurrentTemperature after construction.
         */
        public void setSteamerCurrentTemperature(int steamerCurrentTemperature) {
            SteamerCurrentTemperature = steamerCurrentTemperature;
        }

        /**
         * The parameter is lower-case here, so the bare SteamerMode names the field, unlike in the
         * constructor.
         */
        public void setSteamerMode(int steamerMode) {
            SteamerMode = steamerMode;
        }

        public void setSteamerTimeRemainingMinute(int steamerTimeRemainingMinute) {
            SteamerTimeRemainingMinute = steamerTimeRemainingMinute;
        }

        public void setSteamerTimeSetMinute(int steamerTimeSetMinute) {
            SteamerTimeSetMinute = steamerTimeSetMinute;
        }

        public void setStreamPower(int streamPower) {
            StreamPower = streamPower;
        }

        public void setStreamStatus(int streamStatus) {
            StreamStatus = streamStatus;
        }

        public void setSysPower(int sysPower) {
            SysPower = sysPower;
        }

        public void setSysVoice(int sysVoice) {
            SysVoice = sysVoice;
        }

        public void setVoiceChoice(int voiceChoice) {
            VoiceChoice = voiceChoice;
        }

        public void setVoiceLevel(int voiceLevel) {
            VoiceLevel = voiceLevel;
        }

        public void setVoiceTime(int voiceTime) {
            VoiceTime = voiceTime;
        }

        /**
         * Items defines no equals, hashCode or toString, so two Items holding equal values are
         * still unequal under equals.
         */
        public void setVoiceVolume(int voiceVolume) {
            VoiceVolume = voiceVolume;
        }

    }

}
