// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// which bearer a key binding may use.
package com.mimemex.iot.bluetooth.sub.mesh.core.access;

public enum BindingBearer {
    GattOnly,
    Any
}
