/*
 * Serializable holder of a total count and one list of ResBean rows. Each nested row keeps its id,
 * content, creation time and audit value as plain strings. Nothing ties total to the list size:
 * total may exceed the rows held.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's complaints: total count and one page of rows.
 */
public class ComplainListBean implements Serializable {
    private int total;
    /**
     * Declared as List, so whether this object serializes also depends on the list implementation
     * that the setter stores.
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
     * One complaint: its text, creation time and reply state ("0" not answered, "1" answered).
     */
    public static class ResBean implements Serializable {
        private String id;
        private String content;
        private String created;
        /**
         * Stored as text, so compare it with equals("0") or equals("1"), not as a number or with
         * ==.
         */
        private String audit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

    }

}
