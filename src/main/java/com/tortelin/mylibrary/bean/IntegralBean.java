package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The credit summary of the old credit page.
 */
public class IntegralBean implements Serializable {
    private String now_score;
    private String month_score;
    private ArrayList<Object> balance_detail;

    public String getNow_score() {
        return now_score;
    }

    public void setNow_score(String now_score) {
        this.now_score = now_score;
    }

    public String getMonth_score() {
        return month_score;
    }

    public void setMonth_score(String month_score) {
        this.month_score = month_score;
    }

    public ArrayList<Object> getBalance_detail() {
        return balance_detail;
    }

    public void setBalance_detail(ArrayList<Object> balance_detail) {
        this.balance_detail = balance_detail;
    }

}
