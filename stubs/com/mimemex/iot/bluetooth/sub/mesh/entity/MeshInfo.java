// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// the mesh network as the app knows it: its configuration from the server, its keys' indexes,
// the nodes provisioned into it and the OOB values saved for devices.
package com.mimemex.iot.bluetooth.sub.mesh.entity;

import com.mimemex.iot.bluetooth.sub.mesh.model.NodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshInfo {
    private ResultBean.DeviceMeshConfigsBean config;
    private final List<NodeInfo> nodes = new ArrayList<>();
    private final Map<String, byte[]> oobByUuid = new HashMap<>();
    private final NetKey defaultNetKey = new NetKey(0);
    private int provisionIndex = 1;

    public void setConfig(ResultBean.DeviceMeshConfigsBean config) {
        this.config = config;
    }

    public ResultBean.DeviceMeshConfigsBean getConfig() {
        return config;
    }

    public byte[] getOOBByDeviceUUID(byte[] deviceUUID) {
        return deviceUUID == null ? null : oobByUuid.get(hex(deviceUUID));
    }

    public void putOOB(byte[] deviceUUID, byte[] oob) {
        oobByUuid.put(hex(deviceUUID), oob);
    }

    public NetKey getDefaultNetKey() {
        return defaultNetKey;
    }

    public int getDefaultAppKeyIndex() {
        return 0;
    }

    public void insertDevice(NodeInfo node) {
        nodes.remove(node);
        nodes.add(node);
    }

    public List<NodeInfo> getNodes() {
        return nodes;
    }

    public void increaseProvisionIndex(byte addition) {
        provisionIndex += addition;
    }

    public int getProvisionIndex() {
        return provisionIndex;
    }

    /** The network's settings as the mesh service takes them. */
    public Map<String, Object> convertToConfiguration() {
        Map<String, Object> configuration = new HashMap<>();
        configuration.put("netKeyIndex", defaultNetKey.getIndex());
        configuration.put("appKeyIndex", getDefaultAppKeyIndex());
        configuration.put("nodes", new ArrayList<>(nodes));
        if (config != null) configuration.put("meshId", config.getId());
        return configuration;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public static class NetKey {
        private final int index;

        public NetKey(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public static class ResultBean {
        /** One mesh network of the account (from the server): its id and its gateway's device id. */
        public static class DeviceMeshConfigsBean {
            private long id;
            private String gatewayDid;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getGatewayDid() {
                return gatewayDid;
            }

            public void setGatewayDid(String gatewayDid) {
                this.gatewayDid = gatewayDid;
            }
        }
    }
}
