// Stand-in for the Espressif BluFi library (renamed "selsaria.espressif"), which no registry serves.
package selsaria.espressif.hxr.response;

public class SelsariaVersionResponse {
    private int major;
    private int minor;

    public void setVersionValues(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public String generateValidInfo() {
        return "Version: " + major + "." + minor;
    }
}
