/*
 * Serializable value holder for one reminder text and three int values, current, cnt and remind,
 * each read and written through a plain getter and setter with no checks or derived state.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

public class MultiStageStateStepProp implements Serializable {


    /**
     * Capitalised field; the setter's parameter differs from it only in case, so the assignment
     * needs no this qualifier.
     */
    private String RemindText;

    private int current;
    private int cnt;
    private int remind;

    public String getRemindText() {
        return RemindText;
    }

    public void setRemindText(String remindText) {
        RemindText = remindText;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getCnt() {
        return cnt;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getRemind() {
        return remind;
    }
}
