// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// the device to provision.
package com.mimemex.iot.bluetooth.sub.mesh.foundation.parameter;

import com.mimemex.iot.bluetooth.sub.mesh.entity.ProvisioningDevice;

public class ProvisioningParameters {
    private final ProvisioningDevice provisioningDevice;

    public ProvisioningParameters(ProvisioningDevice provisioningDevice) {
        this.provisioningDevice = provisioningDevice;
    }

    public ProvisioningDevice getProvisioningDevice() {
        return provisioningDevice;
    }
}
