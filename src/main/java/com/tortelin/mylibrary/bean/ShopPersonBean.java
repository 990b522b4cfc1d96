/*
 * Holds a shop assistant as id, title and uname strings.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A shop assistant.
 */
public class ShopPersonBean implements Serializable {
    private String id;
    private String title;
    /**
     * uname is kept apart from title, and each stays null until set.
     */
    private String uname;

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

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
