/*
 * Pairs the overall order count with one page of results. Comparing the number of rows loaded so
 * far with total tells a caller whether more pages remain.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the credit market orders.
 */
public class MarketOrderListBean implements Serializable {
    private int total;
    private ArrayList<MarketOrderBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<MarketOrderBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<MarketOrderBean> result) {
        this.result = result;
    }

}
