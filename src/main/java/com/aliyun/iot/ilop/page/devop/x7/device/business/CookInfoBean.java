/*
 * Holds one snapshot of oven settings: mode, order timer, set temperature and set timer as ints,
 * plus a multi-stage state object kept whole. CookControlBusiness fills it from a property
 * response and reads mode, temperature and timer back when starting cooking.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.business;

import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageState;

public class CookInfoBean {
    private int StOvMode;

    /**
     * The field shares its name with its type; inside setMultiStageState the bare name refers to
     * this field.
     */
    private MultiStageState MultiStageState;

    private int StOvOrderTimer;

    private int StOvSetTemp;

    private int StOvSetTimer;

    public MultiStageState getMultiStageState() {
        return MultiStageState;
    }

    public int getStOvMode() {
        return StOvMode;
    }

    public int getStOvOrderTimer() {
        return StOvOrderTimer;
    }

    public int getStOvSetTemp() {
        return StOvSetTemp;
    }

    public int getStOvSetTimer() {
        return StOvSetTimer;
    }

    public void setMultiStageState(MultiStageState multiStageState) {
        MultiStageState = multiStageState;
    }

    public void setStOvMode(int stOvMode) {
        StOvMode = stOvMode;
    }

    public void setStOvOrderTimer(int stOvOrderTimer) {
        StOvOrderTimer = stOvOrderTimer;
    }

    public void setStOvSetTemp(int stOvSetTemp) {
        StOvSetTemp = stOvSetTemp;
    }

    public void setStOvSetTimer(int stOvSetTimer) {
        StOvSetTimer = stOvSetTimer;
    }
}
