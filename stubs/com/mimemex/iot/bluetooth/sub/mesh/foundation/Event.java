// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// an event of the mesh layer, told apart by its type.
package com.mimemex.iot.bluetooth.sub.mesh.foundation;

public class Event<T> {
    private final Object sender;
    private final T type;

    public Event(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    public Object getSender() {
        return sender;
    }

    public T getType() {
        return type;
    }
}
