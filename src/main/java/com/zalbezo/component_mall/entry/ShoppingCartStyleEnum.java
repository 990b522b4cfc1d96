package com.zalbezo.component_mall.entry;

/**
 * How a cart row is drawn: a product that can be bought, the title of the section of products that
 * can't, or such a product. The code is the row's view type.
 */
public enum ShoppingCartStyleEnum {
    VALID(0),
    INVALIDTITLE(1),
    INVALID(2);

    private final int code;

    ShoppingCartStyleEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
