/*
 * Mutable, serializable bean for one cooking step: six nullable Integer fields, each starting at
 * 0, with plain getters and setters.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove.bean;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * 烹饪的步骤
 */
public final class CookStepsProp implements Serializable {

    /**
     * Every field here is boxed, so a step read back may carry null wherever a setter stored it.
     */
    @Nullable
    private Integer mode = 0;

    @Nullable
    private Integer temp = 0;

    @Nullable
    private Integer time = 0;

    @Nullable
    private Integer number = 0;

    /**
     * The field name starts with a capital L, and its getter and setter keep that spelling:
     * getLSteamGear and setLSteamGear.
     */
    @Nullable
    private Integer LSteamGear = 0;

    @Nullable
    private Integer microwaveGear = 0;

    @Nullable
    public final Integer getLSteamGear() {
        return this.LSteamGear;
    }

    @Nullable
    public final Integer getMicrowaveGear() {
        return this.microwaveGear;
    }

    @Nullable
    public final Integer getMode() {
        return this.mode;
    }

    @Nullable
    public final Integer getNumber() {
        return this.number;
    }

    @Nullable
    public final Integer getTemp() {
        return this.temp;
    }

    @Nullable
    public final Integer getTime() {
        return this.time;
    }

    /**
     * The parameter is named steamGear but writes LSteamGear; passing null replaces the 0 default,
     * so getLSteamGear then returns null.
     */
    public final void setLSteamGear(@Nullable Integer steamGear) {
        this.LSteamGear = steamGear;
    }

    public final void setMicrowaveGear(@Nullable Integer microwaveGear) {
        this.microwaveGear = microwaveGear;
    }

    public final void setMode(@Nullable Integer mode) {
        this.mode = mode;
    }

    public final void setNumber(@Nullable Integer number) {
        this.number = number;
    }

    public final void setTemp(@Nullable Integer temp) {
        this.temp = temp;
    }

    public final void setTime(@Nullable Integer time) {
        this.time = time;
    }
}
