/*
 * Holds three URL strings, online_url, shop_url and url, with getters and setters that store
 * values as given, without validation; unset fields stay null.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

public class DetailsUrlBean implements Serializable {
    private String online_url;
    private String shop_url;
    private String url;

    public String getOnline_url() {
        return online_url;
    }

    public String getShop_url() {
        return shop_url;
    }

    public String getUrl() {
        return url;
    }

    public void setOnline_url(String online_url) {
        this.online_url = online_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
