/*
 * Describes one stage of a multi-stage cooking setup: whether the stage exists, its step number,
 * mode, temperature, time, water, fan and ring times, and an optional reminder. It is a plain
 * Serializable holder, and its setters accept any int or string without checking one field against
 * another.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.prop;

import java.io.Serializable;

/**
 * 分步段烹饪设置
 */
public class MultiStageContentProp implements Serializable {



    /**
     * 当前段烹饪步骤存在段标志
     */
    private int sector_valid_flag;

    /**
     * 当前阶段步骤,如第一步，第二步
     */
    private int cur_step_num;

    /**
     *烹饪模式
     */
    private int work_mode;
    /**
     * 烹饪设置温度
     */
    private int set_temp;
    /**
     * 烹饪设置时间
     */
    private int set_time;
    /**
     * 洗盘时间
     */
    private int dump_water_time;
    /**
     * 侧风扇时间
     */
    private int side_fan_time;
    /**
     * 外铃响时间
     */
    private int extern_ring_time;
    /**
     * 烹饪结束是否需要发送提醒
     */
    private int is_need_remind;
    /**
     * Text of the reminder flagged by is_need_remind; null until set, and nothing here requires it
     * to be present when is_need_remind is set.
     */
    private String remind_content;

    /**
     * remind_content的长度
     *
     */
    private int remind_content_len;

    /**
     * No check ties this number to the stage list it sits in; numbering is left to whoever fills
     * the list.
     */
    public int getCur_step_num() {
        return cur_step_num;
    }

    public int getDump_water_time() {
        return dump_water_time;
    }

    public int getExtern_ring_time() {
        return extern_ring_time;
    }

    public int getIs_need_remind() {
        return is_need_remind;
    }

    public String getRemind_content() {
        return remind_content;
    }

    public int getRemind_content_len() {
        return remind_content_len;
    }

    public int getSector_valid_flag() {
        return sector_valid_flag;
    }

    public int getSet_temp() {
        return set_temp;
    }

    public int getSet_time() {
        return set_time;
    }

    public int getSide_fan_time() {
        return side_fan_time;
    }

    public int getWork_mode() {
        return work_mode;
    }

    public void setCur_step_num(int cur_step_num) {
        this.cur_step_num = cur_step_num;
    }

    public void setDump_water_time(int dump_water_time) {
        this.dump_water_time = dump_water_time;
    }

    public void setExtern_ring_time(int extern_ring_time) {
        this.extern_ring_time = extern_ring_time;
    }

    public void setIs_need_remind(int is_need_remind) {
        this.is_need_remind = is_need_remind;
    }

    /**
     * Does not update remind_content_len, so a caller changing the text must also set the length
     * to keep the two consistent.
     */
    public void setRemind_content(String remind_content) {
        this.remind_content = remind_content;
    }

    /**
     * Stores the value as given, even if it differs from the current remind_content length.
     */
    public void setRemind_content_len(int remind_content_len) {
        this.remind_content_len = remind_content_len;
    }

    public void setSector_valid_flag(int sector_valid_flag) {
        this.sector_valid_flag = sector_valid_flag;
    }

    public void setSet_temp(int set_temp) {
        this.set_temp = set_temp;
    }

    public void setSet_time(int set_time) {
        this.set_time = set_time;
    }

    public void setSide_fan_time(int side_fan_time) {
        this.side_fan_time = side_fan_time;
    }

    public void setWork_mode(int work_mode) {
        this.work_mode = work_mode;
    }
}
