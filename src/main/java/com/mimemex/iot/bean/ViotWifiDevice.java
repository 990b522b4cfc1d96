/*
 * Describes a Wi-Fi network entry as a Parcelable: ssid, bssid, capabilities, rssi, a name and a
 * model. Setting the ssid also derives the model from it, so a model set earlier through setModel
 * can be overwritten by a later setSsid. Equality and hashing use only bssid, so two entries with
 * the same bssid collapse to one in a HashSet or in contains checks. The Parcel constructor and
 * writeToParcel share one fixed field order.
 */
package com.mimemex.iot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ViotWifiDevice implements Parcelable {

    private String model;
    private String ssid;
    private String bssid;
    private String capabilities;
    private int rssi;
    private String name;

    public ViotWifiDevice() {
        super();
    }

    public ViotWifiDevice(Parcel source) {
        model = source.readString();
        ssid = source.readString();
        bssid = source.readString();
        capabilities = source.readString();
        rssi = source.readInt();
        name = source.readString();
    }

    /**
     * Only bssid is compared, so entries differing in rssi, ssid or name are still equal;
     * Objects.equals also makes two null bssids equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViotWifiDevice that = (ViotWifiDevice) o;
        return Objects.equals(bssid, that.bssid);
    }

    public String getBssid() {
        return bssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public int hashCode() {
        return bssid != null ? bssid.hashCode() : 0;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * ssid must be non-null or lastIndexOf throws NullPointerException. Example: "ab-cd_12" gives
     * model "ab.cd"; an ssid without "_" leaves model unchanged.
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;

        // model is the part before the last "_", with "-" turned into "."
        int index = this.ssid.lastIndexOf("_");
        if (index != -1){
            model = this.ssid.substring(0, index)
                    .replace("-", ".");
        }
    }

    @Override
    public String toString() {
        return "ViotWifiDevice{" +
                "model='" + model + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", rssi=" + rssi +
                ", name=" + name +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeString(capabilities);
        // rssi is written as an int between the strings; the Parcel constructor reads it back at
        // the same position.
        dest.writeInt(rssi);
        dest.writeString(name);
    }

    public static final Creator<ViotWifiDevice> CREATOR = new Creator<ViotWifiDevice>() {
        @Override
        public ViotWifiDevice createFromParcel(Parcel source) {
            return new ViotWifiDevice(source);
        }

        @Override
        public ViotWifiDevice[] newArray(int size) {
            return new ViotWifiDevice[size];
        }
    };
}
