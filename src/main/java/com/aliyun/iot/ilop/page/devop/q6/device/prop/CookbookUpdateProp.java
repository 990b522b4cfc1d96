/*
 * Recipe entry with integer id, version and type fields, plain getters and setters and no checks.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One recipe that the device reports in its cookbook list: its id, version and type.
 */
public class CookbookUpdateProp implements Serializable {
    /**
     * The JSON keys CBID, Version and Type map onto these fields through the annotations, so
     * fields can be renamed freely but the annotation strings must match the reply; a missing key
     * leaves 0.
     */
    @SerializedName("CBID")
    private int cbId;
    @SerializedName("Version")
    private int version;
    @SerializedName("Type")
    private int type;

    public int getCbId() {
        return cbId;
    }

    public void setCbId(int cbId) {
        this.cbId = cbId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
