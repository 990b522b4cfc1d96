/*
 * Holds a service type as four strings: id, title, name and type.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A service type of the booking form.
 */
public class ServiceTypeBean implements Serializable {
    private String id;
    private String title;
    /**
     * title and name are stored separately and neither is copied into the other, so filling one
     * leaves the other null.
     */
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
