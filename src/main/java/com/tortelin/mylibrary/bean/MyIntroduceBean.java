/*
 * Holds a total and one page of introduced-customer rows. Every row field is a string, including
 * the audit state and the earned score, so the nested class does no conversion.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Customers the user introduced: total count and one page of rows.
 */
public class MyIntroduceBean implements Serializable {
    /**
     * total is the overall count and defaults to 0. res holds only the current page and stays null
     * until set.
     */
    private int total;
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
     * One introduced customer: name, phone, region, time, audit state and the points earned.
     */
    public static class ResBean implements Serializable {
        private String id;
        private String realname;
        private String mphone;
        /**
         * province, city and area are stored separately. When a display address joins them with
         * plain concatenation, a null part prints as "null".
         */
        private String province;
        private String city;
        private String area;
        /**
         * created is the time as sent, kept as a string.
         */
        private String created;
        /**
         * audit is a string code, so compare it with equals, never ==.
         */
        private String audit;
        /**
         * referral_score is text. Summing it across rows needs parsing, and Integer.parseInt
         * throws on a null or empty value.
         */
        private String referral_score;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getMphone() {
            return mphone;
        }

        public void setMphone(String mphone) {
            this.mphone = mphone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getAudit() {
            return audit;
        }

        public void setAudit(String audit) {
            this.audit = audit;
        }

        public String getReferral_score() {
            return referral_score;
        }

        public void setReferral_score(String referral_score) {
            this.referral_score = referral_score;
        }

    }

}
