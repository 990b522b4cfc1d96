// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// devices whose composition data is known in advance, found by UUID. None is known here.
package com.mimemex.iot.bluetooth.sub.mesh.model;

public class PrivateDevice {
    private final byte[] cpsData;

    private PrivateDevice(byte[] cpsData) {
        this.cpsData = cpsData;
    }

    public static PrivateDevice filter(byte[] deviceUUID) {
        return null;
    }

    public byte[] getCpsData() {
        return cpsData;
    }
}
