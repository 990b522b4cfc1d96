/*
 * Immutable event carrying a single success flag fixed when it is built.
 */
package com.aliyun.iot.ilop.page.devadd.event;

public final class DeviceBindFinishEvent {
    private final boolean isSuccess;

    public DeviceBindFinishEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }
}
