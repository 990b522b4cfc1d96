// Stand-in for the Espressif BluFi library (with the vendor's mesh fields),
// which no registry serves: what the phone sends a mesh device to join a Wi-Fi network.
package blufi.espressif.params;

import com.mimemex.iot.data.entity.WiFiExtraInfo;
import com.mimemex.iot.data.entity.WiFiInfo;

import java.util.ArrayList;
import java.util.List;

public class BlufiConfigureParams {
    private int pId;
    private int opMode;
    private WiFiInfo wiFiInfo;
    private List<WiFiExtraInfo> wiFiExtras = new ArrayList<>();
    private String userId;
    private String meshID;
    private String staDomainPrefix;
    private String staDomainSuffix;
    private String staCountryCode;
    private final List<String> whiteList = new ArrayList<>();

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public WiFiInfo getWiFiInfo() {
        return wiFiInfo;
    }

    public void setWiFiInfo(WiFiInfo wiFiInfo) {
        this.wiFiInfo = wiFiInfo;
    }

    public List<WiFiExtraInfo> getWiFiExtras() {
        return wiFiExtras;
    }

    public void setWiFiExtras(List<WiFiExtraInfo> wiFiExtras) {
        this.wiFiExtras = wiFiExtras;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMeshID() {
        return meshID;
    }

    public void setMeshID(String meshID) {
        this.meshID = meshID;
    }

    public String getStaDomainPrefix() {
        return staDomainPrefix;
    }

    public void setStaDomainPrefix(String staDomainPrefix) {
        this.staDomainPrefix = staDomainPrefix;
    }

    public String getStaDomainSuffix() {
        return staDomainSuffix;
    }

    public void setStaDomainSuffix(String staDomainSuffix) {
        this.staDomainSuffix = staDomainSuffix;
    }

    public String getStaCountryCode() {
        return staCountryCode;
    }

    public void setStaCountryCode(String staCountryCode) {
        this.staCountryCode = staCountryCode;
    }

    public void addWhiteAddress(String address) {
        whiteList.add(address);
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    @Override
    public String toString() {
        return "BlufiConfigureParams{pId=" + pId + ", opMode=" + opMode + ", whiteList=" + whiteList + "}";
    }
}
