/*
 * Wraps one property response: an int code, the E5ZResponsePropDataBean of property values, and id
 * and iotId strings, all set by the constructor and replaceable one at a time.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl;

import java.io.Serializable;

public class E5ZResponsePropertiesBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from computing one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private int code;
    private E5ZResponsePropDataBean data;
    private String id;
    private String iotId;

    /**
     * Declaring this constructor removes Java's default no-argument one, so every instance needs
     * all four values; nulls are stored as given.
     */
    public E5ZResponsePropertiesBean(int code, E5ZResponsePropDataBean data, String id, String iotId) {
        this.code = code;
        this.data = data;
        this.id = id;
        this.iotId = iotId;
    }

    public int getCode() {
        return code;
    }

    public E5ZResponsePropDataBean getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getIotId() {
        return iotId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(E5ZResponsePropDataBean data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
