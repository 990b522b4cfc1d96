/*
 * Holds one after-sale case, a refund or return, of an order product: ids tying it to the order
 * and to the order product, its number, state, type, creation time, quantity and refunded fee, and
 * the reasons given. Nested classes hold the return address, the return shipment, the fee lines
 * and the attached photos, and the whole order is embedded as an OrderDetailEntry. Its one piece
 * of logic, isCanEvaluate, compares state with two RefundStateEnum codes. All nested classes are
 * Serializable as well, so the case serializes as one object.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A refund or return of an order product (state: RefundStateEnum).
 */
public class AfterSaleDetatilEntry implements Serializable {
    /**
     * Id of this after-sale case itself, apart from orderId and orderProductId below.
     */
    private int id;
    private int orderId;
    private int orderProductId;
    private String refundNo;
    /**
     * Compared with RefundStateEnum codes in isCanEvaluate; a primitive int, so 0 until set.
     */
    private int state;
    private int type;
    private String createTime;
    private int productNum;
    /**
     * An int, whereas the amounts in refundFeeList are strings ready to show.
     */
    private int refundFee;
    private String refundReason;
    private String sellerNote;
    /**
     * The full order is embedded, so serializing the case also serializes that order.
     */
    private OrderDetailEntry order;
    private RefundAddressBean refundAddress;
    private RefundDeliveryBean refundDelivery;
    /**
     * Both lists are null until set; nothing here creates an empty list.
     */
    private List<RefundFeeListBean> refundFeeList;
    private List<RefundFileListBean> refundFileList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(int orderProductId) {
        this.orderProductId = orderProductId;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(int refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getSellerNote() {
        return sellerNote;
    }

    public void setSellerNote(String sellerNote) {
        this.sellerNote = sellerNote;
    }

    public OrderDetailEntry getOrder() {
        return order;
    }

    public void setOrder(OrderDetailEntry order) {
        this.order = order;
    }

    public RefundAddressBean getRefundAddress() {
        return refundAddress;
    }

    public void setRefundAddress(RefundAddressBean refundAddress) {
        this.refundAddress = refundAddress;
    }

    public RefundDeliveryBean getRefundDelivery() {
        return refundDelivery;
    }

    public void setRefundDelivery(RefundDeliveryBean refundDelivery) {
        this.refundDelivery = refundDelivery;
    }

    public List<RefundFeeListBean> getRefundFeeList() {
        return refundFeeList;
    }

    public void setRefundFeeList(List<RefundFeeListBean> refundFeeList) {
        this.refundFeeList = refundFeeList;
    }

    public List<RefundFileListBean> getRefundFileList() {
        return refundFileList;
    }

    public void setRefundFileList(List<RefundFileListBean> refundFileList) {
        this.refundFileList = refundFileList;
    }

    /**
     * A product may still be reviewed when its refund ended without a refund: refused (FAILED) or
     * withdrawn (CLOSED).
     */
    public boolean isCanEvaluate() {
        // Any other state gives false, e.g. a case still in progress.
        return state == RefundStateEnum.FAILED.getCode() || state == RefundStateEnum.CLOSED.getCode();
    }

    /**
     * Where the returned goods are sent.
     */
    public static class RefundAddressBean implements Serializable {
        private String name;
        private String mobile;
        private String address;
        /**
         * Kept as text, so a postcode with leading zeros keeps them.
         */
        private String postcode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }
    }

    /**
     * The courier and number that the user entered for the returned goods.
     */
    public static class RefundDeliveryBean implements Serializable {
        private String company;
        private String expressNo;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public void setExpressNo(String expressNo) {
            this.expressNo = expressNo;
        }
    }

    /**
     * One line of the refunded amount (title and formatted amount).
     */
    public static class RefundFeeListBean implements Serializable {
        private String title;
        /**
         * A display string, not a number; adding lines up would need the text parsed first.
         */
        private String amount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * A photo attached to the refund application.
     */
    public static class RefundFileListBean implements Serializable {
        /**
         * One string per photo; the list holds one bean for each attached photo.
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
