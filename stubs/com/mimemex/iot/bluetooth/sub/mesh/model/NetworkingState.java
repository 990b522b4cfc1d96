// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// where a device is in joining the network.
package com.mimemex.iot.bluetooth.sub.mesh.model;

public enum NetworkingState {
    IDLE,
    PROVISIONING,
    BINDING
}
