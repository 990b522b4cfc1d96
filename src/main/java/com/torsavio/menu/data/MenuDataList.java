/*
 * Holds one page of results of any element type T, with the page position and size kept as plain
 * ints beside the list; the counters default to 0 and the list to null until set.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuDataList<T> implements Serializable {

    private int currentPage;
    private ArrayList<T> dataList;
    private int pageSize;
    private String pattern;
    private int star;
    private int total;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object; for
     * serialization to succeed, every element must also be Serializable.
     */
    public ArrayList<T> getDataList() {
        return dataList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPattern() {
        return pattern;
    }

    public int getStar() {
        return star;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
