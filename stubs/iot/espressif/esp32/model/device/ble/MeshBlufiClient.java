// Stand-in for the Espressif ESP-Mesh app library (iot.espressif.esp32), which no registry serves:
// the handle of a running mesh BluFi session.
package iot.espressif.esp32.model.device.ble;

public class MeshBlufiClient {
    private volatile boolean closed;

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
