/*
 * Holds the points summary as strings plus a list of per-change records in a nested class. Both
 * classes are plain serializable holders with no logic. The nested class must stay Serializable so
 * the outer list can be serialized.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's points: current balance, points earned this month and the balance history.
 */
public class IntegralBean implements Serializable {
    /**
     * The scores are kept as text, so any arithmetic or comparison needs parsing first.
     */
    private String now_score;
    private String month_score;
    /**
     * The list reference is kept as given and stays null until it is set.
     */
    private List<BalanceDetailBean> balance_detail;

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

    public List<BalanceDetailBean> getBalance_detail() {
        return balance_detail;
    }

    public void setBalance_detail(List<BalanceDetailBean> balance_detail) {
        this.balance_detail = balance_detail;
    }

    /**
     * One points change: its source text (type), the source code (type_id; "5", "7", "18" ... are spending), the amount and its time.
     */
    public static class BalanceDetailBean implements Serializable {
        private String id;
        private String type;
        /**
         * type_id is a string code, so match it with equals, for example "5".equals(type_id). ==
         * would compare references.
         */
        private String type_id;
        /**
         * jifen is the amount of the change as text, and parsing it is left to callers.
         */
        private String jifen;
        /**
         * timeline is kept as text, in whatever format it arrives.
         */
        private String timeline;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

    }

}
