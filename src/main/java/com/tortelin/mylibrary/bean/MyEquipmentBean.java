/*
 * Holds a count and one page of equipment rows in a nested class. total is an int that defaults to
 * 0, and res is a list that stays null until set. Callers should guard res before iterating, even
 * when total is 0.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's registered equipment (users/myEquipments, equipment/detail): total count and one page of rows.
 */
public class MyEquipmentBean implements Serializable {
    /**
     * total counts all rows, not only those in res, so paging compares the rows loaded so far
     * against it.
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
     * One piece of equipment: type and model names, production code, install and warranty dates, picture, and audit state ("0" pending, "1" approved, "2" rejected, "3" done).
     */
    public static class ResBean implements Serializable {
        private String id;
        private String ptype;
        private String pmodel;
        /**
         * c_code is the production code, kept as text.
         */
        private String c_code;
        /**
         * s_time and expire_time are strings, so checking whether a warranty has expired needs
         * both parsed as dates first.
         */
        private String s_time;
        private String expire_time;
        private String img;
        /**
         * audit is a string code, so compare with equals. For example, "2".equals(audit) marks a
         * rejected row. A null audit matches none of the codes and falls through every branch.
         */
        private String audit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPtype() {
            return ptype;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        public String getPmodel() {
            return pmodel;
        }

        public void setPmodel(String pmodel) {
            this.pmodel = pmodel;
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

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAudit() {
            return audit;
        }

        public void setAudit(String audit) {
            this.audit = audit;
        }

    }
}
