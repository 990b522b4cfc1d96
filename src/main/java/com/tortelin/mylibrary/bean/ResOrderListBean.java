/*
 * Pairs the overall service-order count with one page of results. Comparing the rows loaded so far
 * with total tells a caller whether more pages remain.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the service orders.
 */
public class ResOrderListBean implements Serializable {
    private int total;
    private ArrayList<ResOrderBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ResOrderBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResOrderBean> result) {
        this.result = result;
    }

}
