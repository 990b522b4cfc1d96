/*
 * Lists the order states, each with a numeric code, a short description, a longer detail text and
 * a drawable id. The static lookups scan values() in order and return the first constant whose
 * code matches. getStateByCode returns null for an unknown code, while the two text lookups return
 * an empty string.
 */
package com.zalbezo.component_mall.entry;

import com.zalbezo.component_mall.R;

public enum OrderStateEnum {
    /**
     * The codes are 1 to 4, then 6 and 7; no constant uses 5, so every lookup for 5 falls to its
     * not-found result.
     */
    NEW(1, "待付款", "待付款", R.drawable.mall_icon_order_waitpay),
    PAYED(2, "待发货", "买家已付款", R.drawable.mall_icon_order_waitsend),
    SHIPPED(3, "待收货", "卖家已发货", R.drawable.mall_icon_order_waitreceive),
    SIGNED(4, "已完成", "交易成功", R.drawable.mall_icon_order_finish),
    CANCELED(6, "已取消", "已取消", R.drawable.mall_icon_order_cancle),
    CLOSED(7, "交易关闭", "交易关闭", R.drawable.mall_icon_order_close);


    private int code;//订单状态
    private String description;
    private String detailState;
    /**
     * Drawable resource id; it stays 0 for a constant built by a shorter constructor.
     */
    private int stateRes;

    OrderStateEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    OrderStateEnum(int code, String description, String detailState) {
        this.code = code;
        this.description = description;
        this.detailState = detailState;
    }

    OrderStateEnum(int code, String description, String detailState, int stateRes) {
        this.code = code;
        this.description = description;
        this.detailState = detailState;
        this.stateRes = stateRes;
    }

    /**
     * Linear scan over all constants. An unmatched code, such as 5, gives null, so callers must
     * check before use.
     */
    public static OrderStateEnum getStateByCode(int code) {
        for (OrderStateEnum stateEnum : OrderStateEnum.values()) {
            if (stateEnum.getCode() == code) {
                return stateEnum;
            }
        }
        return null;
    }

    /**
     * Returns the short description, or "" when no constant has the code, so the result is never
     * null.
     */
    public static String getDescriptionByCode(int code) {
        for (OrderStateEnum stateEnum : OrderStateEnum.values()) {
            if (stateEnum.getCode() == code) {
                return stateEnum.getDescription();
            }
        }
        return "";
    }

    /**
     * Same scan as getDescriptionByCode, but returns the detail text, which can be null for a
     * constant built without one.
     */
    public static String getDetailDescriptionByCode(int code) {
        for (OrderStateEnum stateEnum : OrderStateEnum.values()) {
            if (stateEnum.getCode() == code) {
                return stateEnum.getDetailState();
            }
        }
        return "";
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailState() {
        return detailState;
    }

    public int getStateRes() {
        return stateRes;
    }
}
