/*
 * Holds one order line as six strings. Quantity (shuliang) and points (jifen) are text, so a line
 * total such as 2 × 100 = 200 needs both parsed first.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * One item of a points-mall order: product name, picture, quantity and points.
 */
public class MarketGoodsBean implements Serializable {
    private String id;
    /**
     * proid is kept apart from id and names the product. id belongs to this row.
     */
    private String proid;
    private String proname;
    /**
     * photo is a single string that refers to the picture.
     */
    private String photo;
    private String shuliang;
    private String jifen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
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

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

}
