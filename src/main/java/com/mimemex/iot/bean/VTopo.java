/*
 * Serializable node with did, name and mac strings plus two ints, status and isGateway, all filled
 * through setters without checks.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VTopo implements Serializable {
    private static final long serialVersionUID = -2791796118067234743L;
    private String did;
    private String name;
    private int status;
    /**
     * Kept as an int rather than a boolean, so callers decide which values mean a gateway; nothing
     * limits it to 0 or 1.
     */
    private int isGateway;
    private String mac;

    public String getDid() {
        return did;
    }

    public int getIsGateway() {
        return isGateway;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setIsGateway(int isGateway) {
        this.isGateway = isGateway;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
