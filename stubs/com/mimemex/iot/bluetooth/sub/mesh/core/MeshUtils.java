// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// helpers for mesh addresses and advertisements.
package com.mimemex.iot.bluetooth.sub.mesh.core;

import java.nio.ByteOrder;

public class MeshUtils {
    /** The 16-bit UUIDs of the mesh provisioning (0x1827) and proxy (0x1828) services. */
    private static final int UUID_PROVISIONING = 0x1827;
    private static final int UUID_PROXY = 0x1828;

    /** A unicast address is 0x0001..0x7FFF. */
    public static boolean validUnicastAddress(int address) {
        return address > 0 && address <= 0x7FFF;
    }

    /**
     * The service data (AD type 0x16) of the provisioning service (or of the proxy service) in a
     * scan record, without its UUID; null when there is none.
     */
    public static byte[] getMeshServiceData(byte[] scanRecord, boolean provisioned) {
        if (scanRecord == null) return null;
        int wanted = provisioned ? UUID_PROVISIONING : UUID_PROXY;
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + len >= scanRecord.length) break;
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0x16 && len >= 3) {
                int uuid = (scanRecord[i + 2] & 0xFF) | ((scanRecord[i + 3] & 0xFF) << 8);
                if (uuid == wanted) {
                    byte[] data = new byte[len - 3];
                    System.arraycopy(scanRecord, i + 4, data, 0, data.length);
                    return data;
                }
            }
            i += len + 1;
        }
        return null;
    }

    public static int bytes2Integer(byte[] bytes, int offset, int size, ByteOrder order) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            int b = bytes[offset + i] & 0xFF;
            if (order == ByteOrder.LITTLE_ENDIAN) value |= b << (8 * i);
            else value = (value << 8) | b;
        }
        return value;
    }
}
