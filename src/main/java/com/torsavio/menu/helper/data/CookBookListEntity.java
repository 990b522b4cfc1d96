/*
 * Holds one page of a paged result. records carries the items of type T, and the Integer fields
 * carry page and count figures. All values are kept as set, with no check that they agree with
 * each other, and every field is a wrapper type that may be null.
 */
package com.torsavio.menu.helper.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 菜谱搜索结果
 */
public class CookBookListEntity<T> implements Serializable {
    private Integer current;
    private ArrayList<Integer> orders;
    private Integer pages;
    /**
     * Because of type erasure, the element type T is not known at runtime, so whatever fills this
     * list must supply the correct item type itself.
     */
    private ArrayList<T> records;
    private Boolean searchCount;
    private Integer size;
    private Integer total;
    public Integer getCurrent() {
        return current;
    }

    public ArrayList<Integer> getOrders() {
        return orders;
    }

    public Integer getPages() {
        return pages;
    }

    public ArrayList<T> getRecords() {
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

    public void setOrders(ArrayList<Integer> orders) {
        this.orders = orders;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setRecords(ArrayList<T> records) {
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
