/*
 * Gathers the lines to buy as OrderProductListBean items with the order-wide choices beside them;
 * each line names its product, SKU and quantity, and the other fields apply to the order as a
 * whole.
 */
package com.zalbezo.component_mall.entry.requestbody;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of confirming and submitting an order: products, address, points, pay method, note and partner identifier.
 */
public class ConfirmRequestBody implements Serializable {
    private List<OrderProductListBean> orderProductList;
    /**
     * Boxed Integer, like credit and payMethodId, so each can stay null when nothing was chosen,
     * which a plain int could not tell apart from 0.
     */
    private Integer addressId;
    /**
     * Points to use; null differs from 0, which names an amount of zero.
     */
    private Integer credit;
    private Integer payMethodId;
    private String buyerNote;
    /**
     * Partner identifier as plain text; null until set.
     */
    private String identifier;

    public List<OrderProductListBean> getOrderProductList() {
        return orderProductList;
    }

    public void setOrderProductList(List<OrderProductListBean> orderProductList) {
        this.orderProductList = orderProductList;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public Integer getPayMethodId() {
        return payMethodId;
    }

    public void setPayMethodId(Integer payMethodId) {
        this.payMethodId = payMethodId;
    }

    public String getBuyerNote() {
        return buyerNote;
    }

    public void setBuyerNote(String buyerNote) {
        this.buyerNote = buyerNote;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * A SKU and quantity to order.
     */
    public static class OrderProductListBean implements Serializable {
        /**
         * Plain ints, so an unset field reads 0.
         */
        private int productId;
        private int skuId;
        /**
         * Quantity of this SKU, e.g. 2 orders two units of skuId.
         */
        private int num;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
