// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// a node's composition data, kept as the raw bytes it was read from.
package com.mimemex.iot.bluetooth.sub.mesh.entity;

public class CompositionData {
    private final byte[] raw;

    private CompositionData(byte[] raw) {
        this.raw = raw;
    }

    public static CompositionData from(byte[] data) {
        return new CompositionData(data == null ? new byte[0] : data.clone());
    }

    public byte[] getRaw() {
        return raw.clone();
    }
}
