/*
 * Serializable holder of three ints, CBID, Type and Version, each 0 until set.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

public class UpdateDevMenuProp implements Serializable {

    private int CBID;
    private int Type;
    private int Version;

    public int getCBID() {
        return CBID;
    }

    public int getType() {
        return Type;
    }

    public int getVersion() {
        return Version;
    }

    public void setCBID(int CBID) {
        this.CBID = CBID;
    }

    /**
     * The parameter is the lower-case type, so the bare name Type already means the field and no
     * this qualifier is needed.
     */
    public void setType(int type) {
        Type = type;
    }

    public void setVersion(int version) {
        Version = version;
    }
}
