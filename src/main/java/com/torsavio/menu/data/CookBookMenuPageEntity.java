/*
 * Serializable holder for a list of MenuEntity records and its paging counters, which
 * CookBookTopicEntity nests as its menuPage. The counters are wrapper types, so one never set
 * reads as null, not 0.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CookBookMenuPageEntity implements Serializable {

    private Integer current;
    private Integer pages;
    /**
     * The setter stores the caller's list reference, not a copy, so later changes to that list
     * show through getRecords.
     */
    private ArrayList<MenuEntity> records;
    private Boolean searchCount;
    private Integer size;
    private Integer total;

    public Integer getCurrent() {
        return current;
    }

    public Integer getPages() {
        return pages;
    }

    public ArrayList<MenuEntity> getRecords() {
        return records;
    }

    public Boolean getSearchCount() {
        return searchCount;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getTotal() {
        return total;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setRecords(ArrayList<MenuEntity> records) {
        this.records = records;
    }

    public void setSearchCount(Boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
