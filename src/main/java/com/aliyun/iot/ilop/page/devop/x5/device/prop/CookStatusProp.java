package com.aliyun.iot.ilop.page.devop.x5.device.prop;

import java.io.Serializable;

/**
 * Values are stored unchecked, so the invalid markers (0xFF, 0xFFFF, 0) reach callers as they are.
 */
public class CookStatusProp implements Serializable {
    /**
     * 烹饪状态
     * 0x00 -- 无菜谱
     * 0x01 -- 未开始  （开启状态一直保持此状态，直到自动开始 (收到界面下发的自动开始指令)
     * * 或者手动开始 (IOT在0x00状态下更收到 使用状态 指令后进入此状态)）
     * 0x02 -- 启动阶段
     * 0x03 -- 预热阶段
     * 0x04 -- 开门阶段
     * 0x05 -- 结束阶段
     * 0x06 -- 保温阶段
     * 0x07 -- 完成
     */
    private int CStage ;

    /**
     * 当前烹饪菜谱
     * 0-0xffff 菜谱ID 取决于设定的数量 0xffff-无效
     */
    private int CSOMode;

    /**
     * 当前烹饪温度
     * H:    当前烹饪阶段
     * L:    当前阶段烹饪时间 单位：S
     *   0-0xFF；  0xff-无效
     * 说明：
     *       当H=00时，烹饪预热阶段 L=00，剩余时间为00
     *       当H=0x01时，烹饪时间阶段 L=剩余时间 单位：S
     *       当H=FF时，表示数据无效
     */
    private int CLTime ;


    /**
     * 当前烹饪时间，界面显示的是当前阶段剩余时间
     * 剩余时间 单位：S  H:L  H 分钟  L 秒
     * 0-0xffff ，取决于设定
     * 0--数据无效
     */
    private int LTime ;

    /**
     * 当前烹饪温度，界面显示的是当前阶段的预热温度
     * 单位：F ，0-0xffff，建议的设置
     * 0-数据无效
     */
    private int Temp ;

    /**
     * The high byte is the stage and the low byte the seconds. For example, 0x0130 is the timed
     * stage with 48 s left, and a high byte of 0xFF means invalid.
     */
    public int getCLTime() {
        return CLTime;
    }

    public int getCSOMode() {
        return CSOMode;
    }

    public int getCStage() {
        return CStage;
    }

    /**
     * Packed as minutes:seconds, so 0x0205 reads as 2 min 5 s; 0 is invalid.
     */
    public int getLTime() {
        return LTime;
    }

    public int getTemp() {
        return Temp;
    }

    /**
     * The parameter has the field's name, so this. is required here.
     */
    public void setCLTime(int CLTime) {
        this.CLTime = CLTime;
    }

    public void setCSOMode(int CSOMode) {
        this.CSOMode = CSOMode;
    }

    public void setCStage(int CStage) {
        this.CStage = CStage;
    }

    public void setLTime(int LTime) {
        this.LTime = LTime;
    }

    public void setTemp(int temp) {
        Temp = temp;
    }
}
