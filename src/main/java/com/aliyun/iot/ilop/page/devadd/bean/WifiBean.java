package com.aliyun.iot.ilop.page.devadd.bean;

import java.io.Serializable;

/**
 * A Wi-Fi name and the password the user entered for it, kept in the list of remembered networks.
 */
public class WifiBean implements Serializable {
    private String name;
    private String pw;

    public WifiBean(String name, String pw) {
        this.name = name;
        this.pw = pw;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
