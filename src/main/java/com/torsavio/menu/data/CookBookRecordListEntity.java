/*
 * Serializable holder with the same counters and MenuEntity record list as CookBookMenuPageEntity,
 * plus a list of order strings. The two types share no code, so a field added to one has to be
 * added to the other by hand if they are to stay alike.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CookBookRecordListEntity implements Serializable {

    private Integer current;
    /**
     * This list is the only field CookBookMenuPageEntity lacks. Like records, it is stored and
     * returned by reference, and Java serialization needs its elements to be serializable.
     */
    private ArrayList<String> orders;
    private Integer pages;
    private ArrayList<MenuEntity> records;
    private Boolean searchCount;
    private Integer size;
    private Integer total;

    public Integer getCurrent() {
        return current;
    }

    public ArrayList<String> getOrders() {
        return orders;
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

    public void setOrders(ArrayList<String> orders) {
        this.orders = orders;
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
