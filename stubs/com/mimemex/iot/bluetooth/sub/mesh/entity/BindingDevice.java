// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// a provisioned node whose app key is to be bound.
package com.mimemex.iot.bluetooth.sub.mesh.entity;

import com.mimemex.iot.bluetooth.sub.mesh.core.access.BindingBearer;

public class BindingDevice {
    private final int meshAddress;
    private final byte[] deviceUUID;
    private final int appKeyIndex;
    private boolean defaultBound;
    private BindingBearer bearer = BindingBearer.Any;

    public BindingDevice(int meshAddress, byte[] deviceUUID, int appKeyIndex) {
        this.meshAddress = meshAddress;
        this.deviceUUID = deviceUUID;
        this.appKeyIndex = appKeyIndex;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public byte[] getDeviceUUID() {
        return deviceUUID;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public boolean isDefaultBound() {
        return defaultBound;
    }

    public void setDefaultBound(boolean defaultBound) {
        this.defaultBound = defaultBound;
    }

    public BindingBearer getBearer() {
        return bearer;
    }

    public void setBearer(BindingBearer bearer) {
        this.bearer = bearer;
    }
}
