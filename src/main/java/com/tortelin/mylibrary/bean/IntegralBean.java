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
    private ArrayList<BalanceDetailBean> balance_detail;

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

    public ArrayList<BalanceDetailBean> getBalance_detail() {
        return balance_detail;
    }

    public void setBalance_detail(ArrayList<BalanceDetailBean> balance_detail) {
        this.balance_detail = balance_detail;
    }

    /** One credit change: where it came from, when, its kind (type_id) and how many points. */
    public static class BalanceDetailBean implements Serializable {
        private String type;
        private String timeline;
        private String type_id;
        private String jifen;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }
    }
}
