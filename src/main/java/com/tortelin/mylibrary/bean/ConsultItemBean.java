/*
 * Serializable holder of a total count and one list of ResBean articles. Each nested article keeps
 * id, title, picture and link as plain strings. total is kept apart from the list, so it need not
 * match the list size.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Consultation articles (banner and list): total count and one page of rows.
 */
public class ConsultItemBean implements Serializable {
    private int total;
    /**
     * A List field, so serialization works only if the list set here is a serializable
     * implementation.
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
     * One article: title, picture and the link it opens.
     */
    public static class ResBean implements Serializable {
        private String id;
        private String title;
        private String img;
        /**
         * Held as a raw string; nothing here checks that it forms a valid address.
         */
        private String link;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

    }
}
