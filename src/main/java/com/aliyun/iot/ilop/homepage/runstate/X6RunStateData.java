/*
 * Maps StOvState values to display text through X6DataRunStateEnum, returning the found state's
 * description; this is the same key that Q6RunStateData and X7RunStateData use.
 */
package com.aliyun.iot.ilop.homepage.runstate;

import com.aliyun.iot.ilop.page.devop.e5z.runstate.X6DataRunStateEnum;

import org.jetbrains.annotations.NotNull;

public final class X6RunStateData implements IRunState {
    /**
     * @return IRunState key
     */
    @NotNull
    @Override
    public String getRunStateKey() {
        return "StOvState";
    }

    @NotNull
    @Override
    public String getRunStateByValue(int value) {
        return X6DataRunStateEnum.Companion.getStateByValue(value).getDesc();
    }
}
