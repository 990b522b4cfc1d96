package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A store's installer (masterLists): id and name.
 */
public class ShopPersonBean implements Serializable {
    private String id;
    private String uname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

}
