package com.aliyun.iot.ilop.page.devadd.bean;

/**
 * A product that can be added: its product key, model name and picture.
 */
public class SupportDeviceListItem {
    private String productKey;
    private String productModel;
    private String image;

    public SupportDeviceListItem(String productKey, String productModel, String image) {
        this.productKey = productKey;
        this.productModel = productModel;
        this.image = image;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getImage() {
        return image;
    }
}
