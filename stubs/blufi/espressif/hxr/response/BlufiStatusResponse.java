// Stand-in for the Espressif BluFi library, which no registry serves:
// the device's Wi-Fi state.
package blufi.espressif.hxr.response;

public class BlufiStatusResponse {
    private int opMode;
    private int staConnectionStatus = -1;
    private String staSSID;

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public void setStaConnectionStatus(int staConnectionStatus) {
        this.staConnectionStatus = staConnectionStatus;
    }

    public void setStaSSID(String staSSID) {
        this.staSSID = staSSID;
    }

    public boolean isStaConnectWifi() {
        return staConnectionStatus == 0;
    }

    public String generateValidInfo() {
        return "OpMode: " + opMode + "\nStation connect Wi-Fi: " + (isStaConnectWifi() ? "yes" : "no")
                + (staSSID == null ? "" : "\nStation connect Wi-Fi SSID: " + staSSID);
    }
}
