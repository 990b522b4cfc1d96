/*
 * Caches one oven cooking setup copied from a device property response, then sends its mode, set
 * temperature and set timer to the device to start cooking at once. getCookInfo must run before
 * startCookingImmediately; until then the bean's ints are still 0, and those zeros are what gets
 * sent.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.business;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.page.devop.q6.device.Q6Device;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;

public class CookControlBusiness {
    private static final String TAG = "CookControlBusiness";
    private Q6Device panelDevice;

    private CookInfoBean steamInfoBean;

    public CookControlBusiness(Q6Device panelDevice) {
        this.steamInfoBean = new CookInfoBean();
        this.panelDevice = panelDevice;
    }

    /**
     * Each call overwrites every cached field, so only the latest response counts. Every value
     * except the multi-stage state is unwrapped with getValue(), so a null property object throws
     * NullPointerException here.
     */
    public void getCookInfo(Q6ResponsePropDataBean dataBean) {
        steamInfoBean.setStOvMode(dataBean.getStOvMode().getValue());
        steamInfoBean.setMultiStageState(dataBean.getMultiStageState());
        steamInfoBean.setStOvOrderTimer(dataBean.getStOvOrderTimer().getValue());
        steamInfoBean.setStOvSetTemp(dataBean.getStOvSetTemp().getValue());
        steamInfoBean.setStOvSetTimer(dataBean.getStOvSetTimer().getValue());
    }

    public void startCookingImmediately(IPanelCallback panelCallback) {
        int StOvMode = steamInfoBean.getStOvMode();
        int StOvSetTemp = steamInfoBean.getStOvSetTemp();
        int StOvSetTimer = steamInfoBean.getStOvSetTimer();

        // The order timer and multi-stage state are cached but not passed on; only these three
        // values reach the device.
        panelDevice.startCookingImmediately(StOvMode, StOvSetTemp, StOvSetTimer, panelCallback);
    }
}
