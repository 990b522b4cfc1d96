/*
 * Holds one ranking dimension: desc text, dimension as a String and sort as an int, with plain
 * accessors.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * 排行榜规则实体类
 */
public class RankingListRuleDimensions implements Serializable {

    /**
     * desc : 按累计订单量
     * dimension : 1
     * sort : 2
     */

    private String desc;
    private String dimension;
    /**
     * sort is an int while dimension is a String, so the two need different comparisons.
     */
    private int sort;

    public String getDesc() {
        return desc;
    }

    public String getDimension() {
        return dimension;
    }

    public int getSort() {
        return sort;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
