package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user complaints.
 */
public class ComplainListBean implements Serializable {
    private int total;
    private ArrayList<ResBean> res;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ResBean> getRes() {
        return res;
    }

    public void setRes(ArrayList<ResBean> res) {
        this.res = res;
    }

    /** A complaint the user sent: its text, when, and its handling state. */
    public static class ResBean implements Serializable {
        private String id;
        private String content;
        private String created;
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
