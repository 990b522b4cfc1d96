/*
 * Pairs a product id with its review summary: the star figure as text and the number of reviews.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * The review summary of a product: average stars and number of reviews.
 */
public class ProductReviewEntry implements Serializable {
    private int productId;
    /**
     * Text, not a number, so an average such as 4.5 keeps its fraction; parse it before doing
     * arithmetic.
     */
    private String star;
    private int count;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
