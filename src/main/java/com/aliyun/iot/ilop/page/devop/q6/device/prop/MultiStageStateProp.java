/*
 * Serializable holder of three ints and one text, each 0 or null until set. Nothing here checks
 * that current stays below cnt or that remind holds only 0 or 1.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

public class MultiStageStateProp implements Serializable {

    /**
     * 时序列表个数
     */
    private int cnt;
    /**
     * 是否提醒状态,取值范围如下: 0:	不提醒; 1:	需要提醒;
     */
    private int remind;
    /**
     * 当前执行的时序
     */
    private int current;
    /**
     * 需要提醒时的文案
     */
    private String RemindText;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getRemindText() {
        return RemindText;
    }

    public void setRemindText(String RemindText) {
        this.RemindText = RemindText;
    }
}
