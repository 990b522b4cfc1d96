/*
 * Serializable holder of a total count and one list of ResBean coupons. Each nested coupon keeps
 * every field, including its dates and state, as a plain string with no parsing, so formatting and
 * comparing are left to the caller. total is separate from the list and may exceed the rows held.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coupons: total count and one page of rows.
 */
public class CouponsBean implements Serializable {
    private int total;
    /**
     * The setter stores the list reference itself, so later changes to that list show through
     * getRes.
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
     * One coupon: title and name, rules (HTML), the equipment code it is tied to, validity dates and state ("0".."3").
     */
    public static class ResBean implements Serializable {
        private String id;
        private String title;
        private String coupon_name;
        /**
         * Stored exactly as set; this class does no HTML escaping or stripping.
         */
        private String coupon_rules;
        private String c_code;
        /**
         * s_time and e_time are raw text; no ordering check happens here, so an end earlier than
         * the start is stored as is.
         */
        private String s_time;
        private String e_time;
        /**
         * A string, so test the state values with equals, for example "0".equals(status), not ==.
         */
        private String status;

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

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getCoupon_rules() {
            return coupon_rules;
        }

        public void setCoupon_rules(String coupon_rules) {
            this.coupon_rules = coupon_rules;
        }

        public String getC_code() {
            return c_code;
        }

        public void setC_code(String c_code) {
            this.c_code = c_code;
        }

        public String getS_time() {
            return s_time;
        }

        public void setS_time(String s_time) {
            this.s_time = s_time;
        }

        public String getE_time() {
            return e_time;
        }

        public void setE_time(String e_time) {
            this.e_time = e_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

}
