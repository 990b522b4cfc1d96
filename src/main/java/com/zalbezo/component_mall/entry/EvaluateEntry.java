/*
 * Holds a posted review as shown to other buyers: the reviewer's nickname and avatar, the text, a
 * star count and the reviewed product's SKU properties through EvaluateProductEntry.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * A review of a product, as shown on the product page.
 */
public class EvaluateEntry implements Serializable {
    /**
     * Field names are part of the Java serialized form, so renaming one affects reading objects
     * serialized before.
     */
    private String nickname;
    private String avatar;
    private String review;
    /**
     * Whole stars only; 0 when none were given.
     */
    private int star;
    private EvaluateProductEntry orderProductDTO;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public EvaluateProductEntry getOrderProductDTO() {
        return orderProductDTO;
    }

    public void setOrderProductDTO(EvaluateProductEntry orderProductDTO) {
        this.orderProductDTO = orderProductDTO;
    }
}
