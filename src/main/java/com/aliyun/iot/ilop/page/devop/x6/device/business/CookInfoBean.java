/*
 * Plain holder for the cooking settings that CookControlBusiness copies from a property report:
 * mode, multi-stage state, order timer, set temperature and set timer. Setters store values with
 * no range checks, and the int fields stay 0 and the multi-stage state null until they are set.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.business;

/**
 * 烹饪其他数据信息
 */
public class CookInfoBean {

    private int StOvMode;
    private com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageState MultiStageState;
    private int StOvOrderTimer;
    private int StOvSetTemp;
    private int StOvSetTimer;

    public com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageState getMultiStageState() {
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

    public void setMultiStageState(com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageState multiStageState) {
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
