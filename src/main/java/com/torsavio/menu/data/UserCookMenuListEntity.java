/*
 * Holds one page of MenuEntity results for requestUserCook, with Integer paging counters that stay
 * null until set.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCookMenuListEntity implements Serializable {


    private Integer currentPage;
    private Integer pageSize;
    private String pattern;
    private ArrayList<MenuEntity> records;
    private Integer star;
    private Integer total;

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * Reads the field records under the accessor name dataList, so accessor-based mapping sees a
     * property dataList while field-based mapping sees records; both refer to the same list, which
     * is returned without copying.
     */
    public ArrayList<MenuEntity> getDataList() {
        return records;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getPattern() {
        return pattern;
    }

    public Integer getStar() {
        return star;
    }

    public Integer getTotal() {
        return total;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Stores the given list as records, keeping the reference rather than a copy.
     */
    public void setDataList(ArrayList<MenuEntity> dataList) {
        this.records = dataList;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
