package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A product of a credit-market order (MarketOrderBean.getPro_list): name, picture and how many.
 */
public class MarketGoodsBean implements Serializable {
    private String id;
    private String proname;
    private String photo;
    private String shuliang;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getShuliang() {
        return shuliang;
    }

    public void setShuliang(String shuliang) {
        this.shuliang = shuliang;
    }
}
