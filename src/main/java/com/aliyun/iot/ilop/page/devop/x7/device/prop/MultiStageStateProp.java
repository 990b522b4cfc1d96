/*
 * Plain serializable holder for multi-stage progress: three ints, current, remind and cnt, and a
 * RemindText string. Accessors only read and write their fields, so no relation between current
 * and cnt is enforced here; the ints default to 0 and the string to null.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.prop;

import java.io.Serializable;

public class MultiStageStateProp implements Serializable {
    private int current;
    private int remind;
    private int cnt;
    private String RemindText;

    public int getCnt() {
        return cnt;
    }

    public int getCurrent() {
        return current;
    }

    public int getRemind() {
        return remind;
    }

    public String getRemindText() {
        return RemindText;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public void setRemindText(String remindText) {
        RemindText = remindText;
    }
}
