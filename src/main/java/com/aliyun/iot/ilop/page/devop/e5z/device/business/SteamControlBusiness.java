/*
 * Keeps a local snapshot of a steam oven's settings, taken from device property reports, and uses
 * it to start cooking on an E5ZDevice. getSteamInfo copies the reported values into the shared
 * SteamInfoBean, and every start method reads that snapshot, so getSteamInfo must run first for
 * the device to get current values. If any of the three notification times is non-zero, starting
 * sends those times to the device through setTotalNotificationTime with the second callback.
 * Otherwise it calls startCooking right away, with an appointment time of 0, using the first
 * callback.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.business;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.page.devop.e5z.device.E5ZDevice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.SteamInfoBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;

public class SteamControlBusiness {

    private static final String TAG = "SteamControlBusiness";

    private SteamInfoBean steamInfoBean = new SteamInfoBean();

  private E5ZDevice panelDevice;

    public SteamControlBusiness(E5ZDevice panelDevice) {
        this.panelDevice = panelDevice;
    }

    /**
     * Overwrites all seven snapshot fields from the report's property values, so each new report
     * fully replaces the previous state.
     */
    public void getSteamInfo(E5ZResponsePropDataBean infoBean) {
        steamInfoBean.setSteamerMode(infoBean.getSteamerMode().getValue());
        steamInfoBean.setSteameTemperatureSet(infoBean.getSteameTemperatureSet().getValue());
        steamInfoBean.setSteamerTimeSetMinute(infoBean.getSteamerTimeSetMinute().getValue());
        steamInfoBean.setAppointmentTime(infoBean.getAppointmentTime().getValue());
        steamInfoBean.setNotificationTime(infoBean.getNotificationTime().getValue());
        steamInfoBean.setNotificationTime2(infoBean.getNotificationTime2().getValue());
        steamInfoBean.setNotificationTime3(infoBean.getNotificationTime3().getValue());

    }

    /**
     * Example: notification times 0, 5, 0 make the condition false, so only the times are sent,
     * through panelCallbacks, and startCooking is not called here.
     */
    public void startCookingImmediately(IPanelCallback panelCallback, IPanelCallback panelCallbacks) {

        if (steamInfoBean != null) {
        if (steamInfoBean.getNotificationTime() == 0 && steamInfoBean.getNotificationTime2() == 0 && steamInfoBean.getNotificationTime3() == 0) {
            startCookingStep2(0, panelCallback);
        }else {
            startCookingStep1(panelCallbacks);
        }
    }}

    /**
     * Sends only the three notification times; nothing in this method starts cooking.
     */
    public void startCookingStep1(IPanelCallback panelCallback) {
        panelDevice.setTotalNotificationTime(steamInfoBean.getNotificationTime(), steamInfoBean.getNotificationTime2(), steamInfoBean.getNotificationTime3(), panelCallback);
    }

    public void startCookingStep2(IPanelCallback panelCallback) {
        startCookingStep2(0, panelCallback);
    }

    /**
     * Makes the same choice as startCookingImmediately; the zero-notification branch reaches the
     * same startCooking call through the one-argument overload.
     */
    public void startcooking(IPanelCallback panelCallback, IPanelCallback panelCallbacks) {

        if (steamInfoBean != null) {
            if (steamInfoBean.getNotificationTime() == 0 && steamInfoBean.getNotificationTime2() == 0 && steamInfoBean.getNotificationTime3() == 0) {
                startCookingStep2(panelCallback);
            }else {
                startCookingStep1(panelCallbacks);
            }
        }
    }

    /**
     * appointTime is passed through unchanged, while mode, temperature and minutes come from the
     * last snapshot.
     */
    public void startCookingStep2(int appointTime, IPanelCallback panelCallback) {
        int steamerMode = steamInfoBean.getSteamerMode();
        int steameTemperatureSet = steamInfoBean.getSteameTemperatureSet();
        int steamerTimeSetMinute = steamInfoBean.getSteamerTimeSetMinute();
        panelDevice.startCooking(steamerMode, steameTemperatureSet, steamerTimeSetMinute, appointTime, panelCallback);
    }

}
