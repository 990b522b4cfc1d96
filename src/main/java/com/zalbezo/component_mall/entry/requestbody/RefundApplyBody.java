/*
 * Request body for a refund application, posted by IRefundService.applyRefund. It names one
 * ordered product, a refund reason and type, a buyer note, and a list of attached files, each
 * paired with a sort position.
 */
package com.zalbezo.component_mall.entry.requestbody;

import java.io.Serializable;
import java.util.List;

public class RefundApplyBody implements Serializable{

    private String buyerNote;
    /**
     * This is a primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int orderProductId;
    private List<RefundFileListBean> refundFileList;
    private String refundReason;
    /**
     * Also a primitive, so it holds 0 until setRefundType is called.
     */
    private int refundType;

    public String getBuyerNote() {
        return buyerNote;
    }

    public int getOrderProductId() {
        return orderProductId;
    }

    public List<RefundFileListBean> getRefundFileList() {
        return refundFileList;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setBuyerNote(String buyerNote) {
        this.buyerNote = buyerNote;
    }

    public void setOrderProductId(int orderProductId) {
        this.orderProductId = orderProductId;
    }

    public void setRefundFileList(List<RefundFileListBean> refundFileList) {
        this.refundFileList = refundFileList;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    /**
     * One attached file: a string in file and an integer position in sort. It is Serializable like
     * the outer body, so the whole body serializes together.
     */
    public static class RefundFileListBean implements Serializable{

        private String file;
        private int sort;

        public String getFile() {
            return file;
        }

        public int getSort() {
            return sort;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
