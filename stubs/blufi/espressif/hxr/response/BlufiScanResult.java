// Stand-in for the Espressif BluFi library, which no registry serves:
// one Wi-Fi network that the device saw.
package blufi.espressif.hxr.response;

public class BlufiScanResult {
    private String ssid;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "ssid: " + ssid + ", rssi: " + rssi;
    }
}
