package com.zalbezo.component_mall.entry;

/**
 * Kinds of products: material goods are shipped to an address, virtual ones (e.g. service
 * coupons) issue coupon codes.
 */
public enum ProductTypeEnum {
    MATERIAL(1, "实物商品"),
    VIRTUAL(2, "虚拟商品");

    private final int type;
    private final String description;

    ProductTypeEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
