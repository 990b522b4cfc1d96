/*
 * Serializable holder of a total count and one list of ResBean entries, each with an id and a
 * title as strings. total and the list are set separately, so total can differ from the list size.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Daily-use guide entries: total count and one page of rows.
 */
public class DayUserBean implements Serializable {
    private int total;
    /**
     * The getter returns the stored list itself, which may be null until set.
     */
    private List<ResBean> res;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    /**
     * One guide entry.
     */
    public static class ResBean implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
