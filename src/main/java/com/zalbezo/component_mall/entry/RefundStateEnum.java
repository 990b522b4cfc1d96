/*
 * Maps integer refund-state codes 1 to 6 onto enum constants, each carrying a Chinese display
 * label. Static lookups turn a raw code into either the label or the constant.
 */
package com.zalbezo.component_mall.entry;

public enum RefundStateEnum {

    NEW(1, "待审核"),
    APPROVED_PRODUCT(2, "待退货"),
    REFUNDING(3, "退款中"),
    FINISHED(4, "退款成功"),
    FAILED(5, "退款失败"),
    CLOSED(6, "退款关闭");

    private int code;
    private String description;

    RefundStateEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans the constants in declaration order. A code with no match, such as 7, falls through the
     * loop and yields an empty string rather than null.
     */
    public static String getDescriptionByCode(int code) {
        for (RefundStateEnum state : RefundStateEnum.values()) {
            if (state.code == code) {
                return state.description;
            }
        }

        return "";
    }

    /**
     * Uses the same linear scan, but an unmatched code returns null. Callers must check the result
     * before calling getCode or getDescription on it.
     */
    public static RefundStateEnum getEnumByCode(int code) {
        for (RefundStateEnum state : RefundStateEnum.values()) {
            if (state.code == code) {
                return state;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
