/*
 * Pairs a product's display data with the SKU chosen for it, given as a list of property values,
 * plus quantity and unit price.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A product with its chosen SKU, quantity and unit price (in fen).
 */
public class SkuProductBaseEntry implements Serializable {
    private String title;
    private String thumbnail;
    private int num;
    /**
     * Unit price, not the line total: 1500 with num 2 comes to 3000 fen, 30.00 yuan.
     */
    private int price;
    /**
     * One SkuSelectesStyleEntry per property of the chosen SKU, e.g. colour and size; null until
     * set.
     */
    private List<SkuSelectesStyleEntry> skuEntityList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<SkuSelectesStyleEntry> getSkuEntityList() {
        return skuEntityList;
    }

    public void setSkuEntityList(List<SkuSelectesStyleEntry> skuEntityList) {
        this.skuEntityList = skuEntityList;
    }
}
