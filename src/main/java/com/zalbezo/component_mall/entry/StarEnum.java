package com.zalbezo.component_mall.entry;

/**
 * The words for a review's number of stars.
 */
public enum StarEnum {
    ONE(1, "非常差"),
    TWO(2, "差"),
    THREE(3, "一般"),
    FOUR(4, "好"),
    FIVE(5, "非常好");

    private final int code;
    private final String description;

    StarEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    /**
     * "" for a number of stars that has no word.
     */
    public static String getDescriptionByCode(int code) {
        for (StarEnum star : values()) {
            if (star.code == code) {
                return star.description;
            }
        }
        return "";
    }
}
