package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A service kind that can be booked: id, name and type code.
 */
public class ServiceTypeBean implements Serializable {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
