/*
 * Holds the draft review of one order product while the user writes it: the product, the text, the
 * star count and the paths of chosen photos; EvaluateAdapter shows one such entry per row.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The review that the user is writing for one product of an order: text, stars and photo paths.
 */
public class EvaluateItemEntry implements Serializable {
    private OrderListProductEntry productBaseEntry;
    private String review;
    /**
     * 0 until the user picks stars.
     */
    private int star;
    /**
     * An ArrayList of strings, the type that Bundle's putStringArrayList accepts; null until
     * photos are set.
     */
    private ArrayList<String> orderFileList;

    public OrderListProductEntry getProductBaseEntry() {
        return productBaseEntry;
    }

    public void setProductBaseEntry(OrderListProductEntry productBaseEntry) {
        this.productBaseEntry = productBaseEntry;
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

    public ArrayList<String> getOrderFileList() {
        return orderFileList;
    }

    public void setOrderFileList(ArrayList<String> orderFileList) {
        this.orderFileList = orderFileList;
    }
}
