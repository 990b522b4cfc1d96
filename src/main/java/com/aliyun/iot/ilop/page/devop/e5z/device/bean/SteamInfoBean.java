/*
 * Holds the settings of one steaming session as ints: mode, temperature, set minutes, appointment
 * time and three notification times, all defaulting to 0. Field names match the property keys
 * E5ZDevice writes, including the spelling SteameTemperatureSet. The setters take lower-case
 * parameter names and assign the capitalised fields directly.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean;

public class SteamInfoBean {
    private int AppointmentTime;
    /**
     * NotificationTime through NotificationTime3 mirror the three slots that E5ZDevice fills in
     * ascending order, with 0 for unused; this class does no sorting itself.
     */
    private int NotificationTime;
    private int NotificationTime2;
    private int NotificationTime3;
    private int SteameTemperatureSet;
    private int SteamerMode;
    private int SteamerTimeSetMinute;

    public int getAppointmentTime() {
        return AppointmentTime;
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

    public int getSteameTemperatureSet() {
        return SteameTemperatureSet;
    }

    public int getSteamerMode() {
        return SteamerMode;
    }

    public int getSteamerTimeSetMinute() {
        return SteamerTimeSetMinute;
    }

    public void setAppointmentTime(int appointmentTime) {
        AppointmentTime = appointmentTime;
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

    public void setSteameTemperatureSet(int steameTemperatureSet) {
        SteameTemperatureSet = steameTemperatureSet;
    }

    public void setSteamerMode(int steamerMode) {
        SteamerMode = steamerMode;
    }

    public void setSteamerTimeSetMinute(int steamerTimeSetMinute) {
        SteamerTimeSetMinute = steamerTimeSetMinute;
    }
}
