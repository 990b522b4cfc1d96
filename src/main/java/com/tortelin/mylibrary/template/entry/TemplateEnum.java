/*
 * Maps the code strings carried by BaseTemplate to the numeric ids used to pick a template view.
 * It does so through a code-keyed table that is filled once, from every constant, when the enum
 * class initializes.
 */
package com.tortelin.mylibrary.template.entry;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面模板编号跟页面模板Code对照枚举类
 */
public enum TemplateEnum {
    NAVIGATOR(1, "HuofenApp/Navigator"),
    PIC_LINE(2, "HuofenApp/PicLine"),
    BANNER(3, "HuofenApp/Banner"),
    FOURGRID(4, "HuofenApp/FourGrids"),
    INFOMATION(5, "HuofenApp/Information"),
    ACTIVITY(6, "HuofenApp/Activity"),
    PUBLICPRAISE(7, "HuofenApp/PublicPraise"),
    MSG(8, "HuofenApp/Msg"),
    ARTICLE(9, "HuofenApp/Article");


    /**
     * Keyed by code; every code is distinct, so no constant overwrites another.
     */
    private static final Map<String, TemplateEnum> look = new HashMap<>();


    static {
        // 初始化map  根据value的值获取枚举对象
        for (TemplateEnum enums : EnumSet.allOf(TemplateEnum.class)) {
            look.put(enums.getCode(), enums);
        }
    }

    private int id;
    private String code;

    TemplateEnum(int id, String code) {
        this.id = id;
        this.code = code;
    }

    /**
     * Returns def for a code missing from the table and also for null, which HashMap.get accepts;
     * for example find("HuofenApp/Msg", -1) is 8.
     */
    public static int find(String code, int def) {
        TemplateEnum templateEnum = look.get(code);
        if (templateEnum == null) {
            return def;
        }
        return templateEnum.getId();
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }
}
