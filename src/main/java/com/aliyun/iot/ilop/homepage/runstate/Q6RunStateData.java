/*
 * Maps values of the StOvState property to display text by asking Q6DataRunStateEnum for the
 * matching state and returning its description. X6RunStateData and X7RunStateData use the same
 * key, each with its own enum.
 */
package com.aliyun.iot.ilop.homepage.runstate;

import com.aliyun.iot.ilop.page.devop.e5z.runstate.Q6DataRunStateEnum;

import org.jetbrains.annotations.NotNull;

public final class Q6RunStateData implements IRunState {
    /**
     * @return IRunState key
     */
    @NotNull
    @Override
    public String getRunStateKey() {
        return "StOvState";
    }

    /**
     * @param value IRunState key对应的value值
     * @return IRunState key对应的描述
     */
    @NotNull
    @Override
    public String getRunStateByValue(int value) {
        return Q6DataRunStateEnum.Companion.getStateByValue(value).getDesc();
    }
}
