// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// a node of the network: its address, UUID, MAC, element count, device key and net keys.
package com.mimemex.iot.bluetooth.sub.mesh.model;

import com.mimemex.iot.bluetooth.sub.mesh.entity.CompositionData;

import java.util.ArrayList;
import java.util.List;

public class NodeInfo {
    private int meshAddress;
    private byte[] deviceUUID;
    private String macAddress;
    private int elementCnt;
    private byte[] deviceKey;
    private final List<Integer> netKeyIndexes = new ArrayList<>();
    private CompositionData compositionData;
    private boolean defaultBind;

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public byte[] getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(byte[] deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getElementCnt() {
        return elementCnt;
    }

    public void setElementCnt(int elementCnt) {
        this.elementCnt = elementCnt;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public List<Integer> getNetKeyIndexes() {
        return netKeyIndexes;
    }

    public CompositionData getCompositionData() {
        return compositionData;
    }

    public void setCompositionData(CompositionData compositionData) {
        this.compositionData = compositionData;
    }

    public boolean isDefaultBind() {
        return defaultBind;
    }

    public void setDefaultBind(boolean defaultBind) {
        this.defaultBind = defaultBind;
    }
}
