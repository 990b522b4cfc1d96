// Stand-in for the Espressif ESP-Mesh app library (iot.espressif.esp32), which no registry serves:
// a BLE device seen in a scan. The vendor's mesh advertisement (its ascii tag, product id, station MAC,
// type and version) is not rebuilt: those fields stay empty, so the app's scanner drops the device as
// "not ours", as it does any other BLE device.
package iot.espressif.esp32.model.device.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class MeshBleDevice implements Parcelable {
    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final String mac;
    private final int rssi;
    private String staMac;
    private String ascii;
    private int pid;
    private int type;
    private int version;

    public MeshBleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.mac = device == null ? null : device.getAddress();
        this.rssi = rssi;
    }

    protected MeshBleDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        mac = in.readString();
        rssi = in.readInt();
        staMac = in.readString();
        ascii = in.readString();
        pid = in.readInt();
        type = in.readInt();
        version = in.readInt();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public String getStaMac() {
        return staMac;
    }

    public String getAscii() {
        return ascii;
    }

    public int getPid() {
        return pid;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MeshBleDevice && mac != null && mac.equals(((MeshBleDevice) o).mac);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeString(mac);
        dest.writeInt(rssi);
        dest.writeString(staMac);
        dest.writeString(ascii);
        dest.writeInt(pid);
        dest.writeInt(type);
        dest.writeInt(version);
    }

    public static final Creator<MeshBleDevice> CREATOR = new Creator<MeshBleDevice>() {
        @Override
        public MeshBleDevice createFromParcel(Parcel in) {
            return new MeshBleDevice(in);
        }

        @Override
        public MeshBleDevice[] newArray(int size) {
            return new MeshBleDevice[size];
        }
    };
}
