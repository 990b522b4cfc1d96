/*
 * Caches a device's latest cooking settings and starts cooking from them. getCookInfo copies mode,
 * temperature and timers from a property report into a CookInfoBean. startCookingImmediately later
 * reads that cached bean to drive a two-step start on the X6Device, so getCookInfo must run first
 * for the start to use reported values.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.business;

import androidx.annotation.Nullable;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.page.devop.x6.device.X6Device;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;

/**
 * 烹饪控制
 */
public class CookControlBusiness {

    private static final String TAG = "CookControlBusiness";
    /**
     * Filled only by getCookInfo; until then every int in it is 0, so a start issued before any
     * report sends mode 0, temperature 0 and time 0.
     */
    private CookInfoBean steamInfoBean = new CookInfoBean();
    private X6Device panelDevice;


    public CookControlBusiness(X6Device panelDevice) {
        this.panelDevice = panelDevice;
    }



    /**
     * 获取烹饪设置的信息
     */
    public void getCookInfo(X6ResponsePropDataBean propDataBean) {
        steamInfoBean.setStOvMode(propDataBean.getStOvMode().getValue());
        steamInfoBean.setMultiStageState(propDataBean.getMultiStageState());
        steamInfoBean.setStOvOrderTimer(propDataBean.getStOvOrderTimer().getValue());
        steamInfoBean.setStOvSetTemp(propDataBean.getStOvSetTemp().getValue());
        steamInfoBean.setStOvSetTimer(propDataBean.getStOvSetTimer().getValue());

    }


    /**
     * 立即烹饪
     */
    public void startCookingImmediately(final IPanelCallback callback){

        // Only mode, set temperature and set timer go to step 1; the order timer and multi-stage
        // state cached in the bean are not sent here.
        int mode = steamInfoBean.getStOvMode();
        int temp = steamInfoBean.getStOvSetTemp();
        int time = steamInfoBean.getStOvSetTimer();
        // This is a two-step start: continueCooking is sent only after step 1 reports success. On
        // failure, the caller's callback receives the step 1 result.
        panelDevice.startCookingImmediatelyStep1(mode, temp, time, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, @Nullable Object result) {
                if(isSuccess){
                    panelDevice.continueCooking(callback);
                } else if (callback != null) {
                    callback.onComplete(isSuccess, result);
                }
            }
        });
    }




}
