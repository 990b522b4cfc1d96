package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A service type of the booking form.
 */
public class ServiceTypeBean implements Serializable {
    private String id;
    private String title;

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

}
