// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// told of each event of the types it was added for.
package com.mimemex.iot.bluetooth.sub.mesh.foundation;

public interface EventListener<T> {
    void performed(Event<T> event);
}
