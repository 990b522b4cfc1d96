/*
 * A plain data holder for one featured product: four text properties, each with a getter and
 * setter and no checks, and each null until set. Being Serializable, it can be passed in an Intent
 * or Bundle extra.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A featured product of the old market page.
 */
public class SpecialGoodsBean implements Serializable {
    private String id;
    private String title;
    private String img;
    private String goods_url;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

}
