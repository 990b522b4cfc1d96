/*
 * Holds one page of MenuEntity records with its paging counters, as returned by the recommend,
 * star-menu and name-search requests. All counters are Integer wrappers that stay null until set,
 * and nothing ties pages, size and total together.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuListEntity implements Serializable {

    private Integer current;
    private Integer pages;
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

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object.
     */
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
