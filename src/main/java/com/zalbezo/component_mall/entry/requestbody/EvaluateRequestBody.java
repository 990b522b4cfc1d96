/*
 * Carries one review of one order product: the text, a star count and the photos attached to it.
 */
package com.zalbezo.component_mall.entry.requestbody;

import java.io.Serializable;
import java.util.List;

/**
 * The review of one order product.
 */
public class EvaluateRequestBody implements Serializable {
    private int orderProductId;
    private String review;
    /**
     * StarEnum.getDescriptionByCode gives words for 1 to 5 and "" otherwise, including the default
     * 0 here.
     */
    private int star;
    /**
     * One OrderFileListBean per photo; null until set, which differs from an empty list.
     */
    private List<OrderFileListBean> orderFileList;

    public int getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(int orderProductId) {
        this.orderProductId = orderProductId;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public List<OrderFileListBean> getOrderFileList() {
        return orderFileList;
    }

    public void setOrderFileList(List<OrderFileListBean> orderFileList) {
        this.orderFileList = orderFileList;
    }

    /**
     * An uploaded photo of the review.
     */
    public static class OrderFileListBean implements Serializable {
        /**
         * Reference to one uploaded photo, held as a String.
         */
        private String file;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }
    }
}
