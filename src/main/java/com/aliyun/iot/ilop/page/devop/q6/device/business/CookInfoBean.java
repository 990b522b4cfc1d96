/*
 * Mutable holder for one cooking setup: mode, set temperature, set timer, order timer and
 * multi-stage state. The ints default to 0 and the state to null until a setter runs, so a reader
 * cannot tell an unset field from a real zero.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.business;

import com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageState;

public class CookInfoBean {
    private int StOvSetTimer;
    private MultiStageState MultiStageState;
    private int StOvOrderTimer;
    private int StOvMode;
    private int StOvSetTemp;

    public int getStOvSetTimer() {
        return StOvSetTimer;
    }

    public MultiStageState getMultiStageState() {
        return MultiStageState;
    }

    public int getStOvOrderTimer() {
        return StOvOrderTimer;
    }

    public int getStOvMode() {
        return StOvMode;
    }

    public int getStOvSetTemp() {
        return StOvSetTemp;
    }

    public void setStOvSetTimer(int StOvSetTimer) {
        this.StOvSetTimer = StOvSetTimer;
    }

    /**
     * The reference is stored as given, so later changes made through the caller's object also
     * show through this bean.
     */
    public void setMultiStageState(MultiStageState MultiStageState) {
        this.MultiStageState = MultiStageState;
    }

    public void setStOvOrderTimer(int StOvOrderTimer) {
        this.StOvOrderTimer = StOvOrderTimer;
    }

    public void setStOvMode(int StOvMode) {
        this.StOvMode = StOvMode;
    }

    public void setStOvSetTemp(int StOvSetTemp) {
        this.StOvSetTemp = StOvSetTemp;
    }
}
