/*
 * Serializable holder of a page number and an ArrayList of AccumulatedCustomerBean. The getter and
 * setter pass the list reference itself, with no copy.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the customers a partner brought.
 */
public class AccumulatedCustomerDTO implements Serializable {
    private int page;
    private ArrayList<AccumulatedCustomerBean> data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ArrayList<AccumulatedCustomerBean> getData() {
        return data;
    }

    public void setData(ArrayList<AccumulatedCustomerBean> data) {
        this.data = data;
    }

}
