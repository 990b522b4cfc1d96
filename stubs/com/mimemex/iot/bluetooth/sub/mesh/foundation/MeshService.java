// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// the mesh service that provisions and binds nodes over GATT. No BLE mesh device is rebuilt here,
// so a provisioning or binding request ends at once with its failure event, which the manager
// hands to the listeners added for it.
package com.mimemex.iot.bluetooth.sub.mesh.foundation;

import android.content.Context;

import com.mimemex.iot.bluetooth.sub.mesh.BleMeshManager;
import com.mimemex.iot.bluetooth.sub.mesh.foundation.parameter.BindingParameters;
import com.mimemex.iot.bluetooth.sub.mesh.foundation.parameter.ProvisioningParameters;

import java.util.Map;

public class MeshService {
    public static final String EVENT_PROVISION_FAIL = "com.mimemex.ble.mesh.EVENT_TYPE_PROVISION_FAIL";
    public static final String EVENT_BIND_FAIL = "com.mimemex.ble.mesh.EVENT_TYPE_BIND_FAIL";

    private static final MeshService INSTANCE = new MeshService();
    private BleMeshManager manager;
    private Map<String, Object> configuration;
    private boolean dleEnabled;

    public static MeshService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, BleMeshManager manager) {
        this.manager = manager;
    }

    public void setupMeshNetwork(Map<String, Object> configuration) {
        this.configuration = configuration;
    }

    public void checkBluetoothState() {
    }

    public void resetDELState(boolean enabled) {
        dleEnabled = enabled;
    }

    public void idle(boolean disconnect) {
    }

    public void clear() {
        configuration = null;
    }

    public void startProvisioning(ProvisioningParameters parameters) {
        dispatch(EVENT_PROVISION_FAIL);
    }

    public void startBinding(BindingParameters parameters) {
        dispatch(EVENT_BIND_FAIL);
    }

    private void dispatch(String type) {
        if (manager != null) manager.dispatchEvent(new Event<>(this, type));
    }
}
