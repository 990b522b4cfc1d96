package com.torsavio.menu.template.homepage.bean;

import java.io.Serializable;

/**
 * Reply of the home page's recipe column (findMenuColumnNewTop), kept in the app cache.
 */
public class HomePageSmartCookBean implements Serializable {
    private int status;
    private String msg;
    private HomePageSmartCookDetailBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public HomePageSmartCookDetailBean getData() {
        return data;
    }
}
