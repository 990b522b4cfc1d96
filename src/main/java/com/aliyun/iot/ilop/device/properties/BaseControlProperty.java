package com.aliyun.iot.ilop.device.properties;

/**
 * 状态类属性值
 */
public abstract class BaseControlProperty<T> extends BaseProperty<T> {
    //取当前的current值
    public abstract int getCurrentValue();

    /**
     * Keeps the control's last state (the one getCurrentValue reads) in step with a state set on it.
     */
    protected void updateControlState(T state) {
        setCurrentState(state);
    }
}
