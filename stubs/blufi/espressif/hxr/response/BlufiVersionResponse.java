// Stand-in for the Espressif BluFi library, which no registry serves.
package blufi.espressif.hxr.response;

public class BlufiVersionResponse {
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
