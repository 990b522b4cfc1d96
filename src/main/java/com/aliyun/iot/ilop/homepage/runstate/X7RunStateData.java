/*
 * Maps StOvState values to display text through X7DataRunStateEnum, returning the found state's
 * description; Q6RunStateData and X6RunStateData share this key.
 */
package com.aliyun.iot.ilop.homepage.runstate;

import com.aliyun.iot.ilop.page.devop.e5z.runstate.X7DataRunStateEnum;

import org.jetbrains.annotations.NotNull;

public final class X7RunStateData implements IRunState {

    @NotNull
    @Override
    public String getRunStateKey() {
        return "StOvState";
    }

    @NotNull
    @Override
    public String getRunStateByValue(int value) {
        return X7DataRunStateEnum.Companion.getStateByValue(value).getDesc();
    }
}
