/*
 * Holds one stage of a multi-stage cooking program as a Serializable bean. Gson maps the JSON keys
 * Mode, SteamGear, Temp, Timer and Valid onto the int fields of the same names. modeName and
 * showGear have no SerializedName annotation; they hold display text that is set separately.
 * Accessors only get and set, with no checks, so zero, negative or out-of-range ints are stored as
 * given.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新版多段烹饪每段状态
 */
public class MultiStageContentShowNewEntity implements Serializable {
    /**
     * 模式序号
     */
    @SerializedName("Mode")
    private int Mode;
    /**
     * 蒸汽档位
     */
    @SerializedName("SteamGear")
    private int SteamGear;
    /**
     * 温度值
     */
    @SerializedName("Temp")
    private int Temp;
    /**
     * 时间
     */
    @SerializedName("Timer")
    private int Timer;
    /**
     * 段的有效性标记位
     */
    @SerializedName("Valid")
    private int Valid;
    // 显示 模式名字
    private String modeName;
    //显示 档位
    private String showGear;

    public int getMode() {
        return Mode;
    }

    public String getModeName() {
        return modeName;
    }

    public String getShowGear() {
        return showGear;
    }

    public int getSteamGear() {
        return SteamGear;
    }

    public int getTemp() {
        return Temp;
    }

    public int getTimer() {
        return Timer;
    }

    public int getValid() {
        return Valid;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment writes the field
     * without needing this; the other int setters follow the same pattern.
     */
    public void setMode(int mode) {
        Mode = mode;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public void setShowGear(String showGear) {
        this.showGear = showGear;
    }

    public void setSteamGear(int steamGear) {
        SteamGear = steamGear;
    }

    public void setTemp(int temp) {
        Temp = temp;
    }

    public void setTimer(int timer) {
        Timer = timer;
    }

    public void setValid(int valid) {
        Valid = valid;
    }
}
