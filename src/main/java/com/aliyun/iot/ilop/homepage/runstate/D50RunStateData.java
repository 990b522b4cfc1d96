/*
 * Maps values of the DataRunState property to display text. It looks each value up in
 * DataRunStateEnum under the D75 product key and returns the description of the state that lookup
 * finds.
 */
package com.aliyun.iot.ilop.homepage.runstate;

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.device.model.DataRunStateEnum;

import org.jetbrains.annotations.NotNull;

public final class D50RunStateData implements IRunState {
    /**
     * @return IRunState key
     */
    @NotNull
    @Override
    public String getRunStateKey() {
        return "DataRunState";
    }

    /**
     * @param value IRunState key对应的value值
     * @return IRunState key对应的描述
     */
    @NotNull
    @Override
    public String getRunStateByValue(int value) {
        return DataRunStateEnum.Companion.getStateByValue(DeviceInfoEnum.D75.getProductKey(), value).getDesc();
    }
}
