// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// a device found for joining: its node, Bluetooth device, OOB information, state and log.
package com.mimemex.iot.bluetooth.sub.mesh.model;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class NetworkingDevice {
    private final NodeInfo nodeInfo;
    private BluetoothDevice bluetoothDevice;
    private int oobInfo;
    private NetworkingState state = NetworkingState.IDLE;
    private final List<String> logs = new ArrayList<>();

    public NetworkingDevice(NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getOobInfo() {
        return oobInfo;
    }

    public void setOobInfo(int oobInfo) {
        this.oobInfo = oobInfo;
    }

    public NetworkingState getState() {
        return state;
    }

    public void setState(NetworkingState state) {
        this.state = state;
    }

    public void addLog(String tag, String log) {
        logs.add(tag + ": " + log);
    }

    public List<String> getLogs() {
        return logs;
    }
}
