package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the daily users of a shop.
 */
public class DayUserBean implements Serializable {
    private int total;
    private ArrayList<Object> res;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<Object> getRes() {
        return res;
    }

    public void setRes(ArrayList<Object> res) {
        this.res = res;
    }

}
