/*
 * Serializable holder for one page of a paged result: the records of type T plus paging numbers.
 * Each value has a plain getter and setter that do no checks. All fields are boxed and start as
 * null until set, so readers must null-check them before unboxing to avoid a NullPointerException.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页列表结果
 *
 * @param <T>
 */
public class DevCookBookListEntity<T> implements Serializable {
    private Boolean searchCount;

    private Integer current;

    private Integer pages;

    private Integer size;

    private Integer total;

    /**
     * The ArrayList serializes its elements, so serializing this entity fails with
     * NotSerializableException if any record is not Serializable.
     */
    private ArrayList<T> records;

    private ArrayList<Integer> orders;

    public Integer getCurrent() {
        return current;
    }

    public ArrayList<Integer> getOrders() {
        return orders;
    }

    public Integer getPages() {
        return pages;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this entity.
     */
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

    /**
     * Keeps the caller's list reference rather than a copy.
     */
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
