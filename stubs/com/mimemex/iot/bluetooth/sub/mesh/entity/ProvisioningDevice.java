// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// a device being provisioned: its Bluetooth device, UUID and the address it is given, its OOB
// settings, and what provisioning learns (its capabilities and device key).
package com.mimemex.iot.bluetooth.sub.mesh.entity;

import android.bluetooth.BluetoothDevice;

public class ProvisioningDevice {
    private final BluetoothDevice bluetoothDevice;
    private final byte[] deviceUUID;
    private final int unicastAddress;
    private int oobInfo;
    private byte[] authValue;
    private boolean autoUseNoOOB;
    private final Capability deviceCapability = new Capability();
    private byte[] deviceKey;

    public ProvisioningDevice(BluetoothDevice bluetoothDevice, byte[] deviceUUID, int unicastAddress) {
        this.bluetoothDevice = bluetoothDevice;
        this.deviceUUID = deviceUUID;
        this.unicastAddress = unicastAddress;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public byte[] getDeviceUUID() {
        return deviceUUID;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public int getOobInfo() {
        return oobInfo;
    }

    public void setOobInfo(int oobInfo) {
        this.oobInfo = oobInfo;
    }

    public byte[] getAuthValue() {
        return authValue;
    }

    public void setAuthValue(byte[] authValue) {
        this.authValue = authValue;
    }

    public boolean isAutoUseNoOOB() {
        return autoUseNoOOB;
    }

    public void setAutoUseNoOOB(boolean autoUseNoOOB) {
        this.autoUseNoOOB = autoUseNoOOB;
    }

    public Capability getDeviceCapability() {
        return deviceCapability;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    @Override
    public String toString() {
        return "ProvisioningDevice{address=" + unicastAddress + ", oobInfo=" + oobInfo + "}";
    }

    /** What the device says it can do; eleNum is its element count. */
    public static class Capability {
        private byte eleNum = 1;

        public byte getEleNum() {
            return eleNum;
        }
    }
}
