/*
 * Serializable holder for one order's full detail: ids, money fields, time stamps kept as text, a
 * state code, remaining pay time, and lists of coupons, fees and products. It also holds the
 * delivery address, the express info and the trade payment objects. Almost every field has a plain
 * getter and setter. isRate and isFinished turn their int flags into booleans by testing for
 * exactly 1. No value is checked or derived, so consistency between the totals and the fee and
 * product lists depends on whatever fills the object.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntry implements Serializable {

    private int adjustFee;//改价金额
    private int amount;//订单总额
    private int buyerId;//买家id
    /**
     * Credit amount, credit fee and credit rate are stored apart; nothing here computes one from
     * another.
     */
    private int credit;
    private int creditFee;
    private int creditRate;
    private int discountFee;
    private int giftCardFee;
    /**
     * Local order id, separate from tradeId and tradePaymentId below.
     */
    private int id;
    /**
     * Int flag read two ways: getIsRate returns the raw value, and isRate() returns true only when
     * it is 1.
     */
    private int isRate;
    private int productFee;
    private int shippingFee;
    private int totalFee;
    /**
     * The int ids here and the orderNo string are unrelated fields, and none is derived from
     * another.
     */
    private int tradeId;

    private int tradePaymentId;
    private int type;

    private String buyerNote;//订单备注
    /**
     * All time fields are plain strings with no parsing or format check; null until set.
     */
    private String cancelTime;//取消时间
    private String closeReason;//订单关闭原因
    private String confirmTime;//订单完成时间
    private String consignTime;//发货时间
    private String createTime;//创建时间
    private String orderNo;
    private String payTime;
    private String reviewTime;
    /**
     * A ready-made text, set independently of the numeric state, so the two can disagree.
     */
    private String stateDescription;
    private String title;
    /**
     * A plain int with no unit or countdown logic in this class.
     */
    private int remainPayTime;//剩余支付时间
    /**
     * There is no setter, so this stays 0 and isFinished reports false unless the field is written
     * directly.
     */
    private int isFinished;
    /**
     * The lists are stored and returned by reference, and each is null until set.
     */
    private List<OrderCouponEntity> couponList;
    private List<OrderFeeEntry> orderFeeList;
    /**
     * Products here are OrderListProductEntry, unlike ConfirmEntry, which uses OrderProductEntry.
     */
    private List<OrderListProductEntry> orderProductList;
    /**
     * The raw state code. OrderStateEnum.getStateByCode maps it to a constant and returns null for
     * codes it lacks, such as 5.
     */
    private int state;//订单状态
    /**
     * Nested objects are held by reference and may be null.
     */
    private AddressEntry orderAddress;
    private ExpressInfoEntry express;
    private TradePaymentEntry tradePayment;

    public int getAdjustFee() {
        return adjustFee;
    }

    public void setAdjustFee(int adjustFee) {
        this.adjustFee = adjustFee;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getCreditFee() {
        return creditFee;
    }

    public void setCreditFee(int creditFee) {
        this.creditFee = creditFee;
    }

    public int getCreditRate() {
        return creditRate;
    }

    public void setCreditRate(int creditRate) {
        this.creditRate = creditRate;
    }

    public int getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(int discountFee) {
        this.discountFee = discountFee;
    }

    public int getGiftCardFee() {
        return giftCardFee;
    }

    public void setGiftCardFee(int giftCardFee) {
        this.giftCardFee = giftCardFee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRate() {
        return isRate;
    }

    public void setIsRate(int isRate) {
        this.isRate = isRate;
    }

    /**
     * Boolean view of the same field getIsRate returns: 1 gives true, and 0 or 2 give false.
     */
    public boolean isRate() {
        return isRate == 1;
    }

    public int getProductFee() {
        return productFee;
    }

    public void setProductFee(int productFee) {
        this.productFee = productFee;
    }

    public int getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(int shippingFee) {
        this.shippingFee = shippingFee;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getTradeId() {
        return tradeId;
    }

    public void setTradeId(int tradeId) {
        this.tradeId = tradeId;
    }

    public int getTradePaymentId() {
        return tradePaymentId;
    }

    public void setTradePaymentId(int tradePaymentId) {
        this.tradePaymentId = tradePaymentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBuyerNote() {
        return buyerNote;
    }

    public void setBuyerNote(String buyerNote) {
        this.buyerNote = buyerNote;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getConsignTime() {
        return consignTime;
    }

    public void setConsignTime(String consignTime) {
        this.consignTime = consignTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRemainPayTime() {
        return remainPayTime;
    }

    public void setRemainPayTime(int remainPayTime) {
        this.remainPayTime = remainPayTime;
    }

    /**
     * True only for a stored 1.
     */
    public boolean isFinished() {
        return isFinished == 1;
    }

    public List<OrderCouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<OrderCouponEntity> couponList) {
        this.couponList = couponList;
    }

    public List<OrderFeeEntry> getOrderFeeList() {
        return orderFeeList;
    }

    public void setOrderFeeList(List<OrderFeeEntry> orderFeeList) {
        this.orderFeeList = orderFeeList;
    }

    public List<OrderListProductEntry> getOrderProductList() {
        return orderProductList;
    }

    public void setOrderProductList(List<OrderListProductEntry> orderProductList) {
        this.orderProductList = orderProductList;
    }


    /**
     * Not checked against OrderStateEnum, so any int can be stored.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AddressEntry getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(AddressEntry orderAddress) {
        this.orderAddress = orderAddress;
    }

    public ExpressInfoEntry getExpress() {
        return express;
    }

    public void setExpress(ExpressInfoEntry express) {
        this.express = express;
    }

    public TradePaymentEntry getTradePayment() {
        return tradePayment;
    }

    public void setTradePayment(TradePaymentEntry tradePayment) {
        this.tradePayment = tradePayment;
    }
}
