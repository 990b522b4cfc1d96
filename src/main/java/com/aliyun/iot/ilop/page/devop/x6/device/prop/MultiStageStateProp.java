/*
 * Plain Serializable record of a multi-stage progress message with fields cnt, current, remind and
 * RemindText. Ints start at 0 and RemindText at null, and setters store any value with no check
 * between fields.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.prop;

import java.io.Serializable;

/**
 * 分步烹饪消息
 */
public class MultiStageStateProp implements Serializable {

    private int cnt;
    private int current;
    private int remind;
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
