/*
 * Holds a ranking rule: displayNumber and status strings plus a list of RankingListRuleDimensions
 * entries.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜规则实体类
 */
public class RankingListRule implements Serializable {
    private String displayNumber;
    private List<RankingListRuleDimensions> dimensions;
    private String status;

    public String getDisplayNumber() {
        return displayNumber;
    }

    /**
     * The accessors for dimensions use the longer name getRankingListRuleDimensions and return the
     * stored list itself, not a copy.
     */
    public List<RankingListRuleDimensions> getRankingListRuleDimensions() {
        return dimensions;
    }

    public String getStatus() {
        return status;
    }

    public void setDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

    public void setRankingListRuleDimensions(List<RankingListRuleDimensions> dimensions) {
        this.dimensions = dimensions;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
