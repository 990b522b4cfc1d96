/*
 * Keeps a local copy of oven settings taken from a property report and uses it to start cooking on
 * the device. getCookInfo must run before startCookingImmediately, because the start reads mode,
 * temperature and timer from that copy, and a fresh CookInfoBean holds zeros until then. A
 * successful start is followed by a continue-cooking command, whose result goes to the caller.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.business;

import androidx.annotation.Nullable;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.page.devop.x7.device.X7Device;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;

public class CookControlBusiness {
    private static final String TAG = CookControlBusiness.class.getSimpleName();
    private CookInfoBean steamInfoBean = new CookInfoBean();

    private X7Device panelDevice;
    public CookControlBusiness(X7Device panelDevice) {
        this.panelDevice = panelDevice;
    }

    /**
     * Copies five values into the bean, unwrapping four of them with getValue() and keeping the
     * multi-stage state object whole; a response missing StOvMode, StOvOrderTimer, StOvSetTemp or
     * StOvSetTimer throws NullPointerException here.
     */
    public void getCookInfo(X7ResponsePropDataBean x7ResponsePropDataBean){
        steamInfoBean.setStOvMode(x7ResponsePropDataBean.getStOvMode().getValue());
        steamInfoBean.setMultiStageState(x7ResponsePropDataBean.getMultiStageState());
        steamInfoBean.setStOvOrderTimer(x7ResponsePropDataBean.getStOvOrderTimer().getValue());
        steamInfoBean.setStOvSetTemp(x7ResponsePropDataBean.getStOvSetTemp().getValue());
        steamInfoBean.setStOvSetTimer(x7ResponsePropDataBean.getStOvSetTimer().getValue());
    }

    /**
     * Sends only mode, set temperature and set timer; the stored order timer and multi-stage state
     * are not used by the start.
     */
    public void startCookingImmediately(final IPanelCallback callback){
        int stOvMode = steamInfoBean.getStOvMode();
        int stOvSetTemp = steamInfoBean.getStOvSetTemp();
        int stOvSetTimer = steamInfoBean.getStOvSetTimer();
       // continueCooking is sent only after the start call succeeds. If the start fails, the
       // caller's callback receives the failure result.
       panelDevice.startCookingImmediately(stOvMode, stOvSetTemp, stOvSetTimer, new IPanelCallback() {
           @Override
           public void onComplete(boolean isSuccess, @Nullable Object result) {
               if (isSuccess){
                   panelDevice.continueCooking(callback);
               } else if (callback != null) {
                   callback.onComplete(isSuccess, result);
               }
           }
       });
    }
}
