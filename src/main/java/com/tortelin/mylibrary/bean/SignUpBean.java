/*
 * Holds a total and one page of sign-up rows. Each row mixes fields from the reply with one local
 * flag, show, that the app sets itself.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Activities the user signed up for: total count and one page of rows.
 */
public class SignUpBean implements Serializable {
    /**
     * total defaults to 0 and counts all sign-ups, while res holds only the current page.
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
     * One sign-up: activity title, picture, start time and status ("0", "1", ...); show is the row's local check-box state.
     */
    public static class ResBean implements Serializable {
        private String id;
        private String title;
        private String img;
        /**
         * start_time is text, so sorting or comparing rows by it needs parsing first.
         */
        private String start_time;
        /**
         * status is a string code such as "0" or "1". Compare it with equals, since == on strings
         * compares references.
         */
        private String status;
        /**
         * show is a primitive boolean that defaults to false, so rows start unchecked until
         * setShow(true) is called.
         */
        private boolean show;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

    }
}
