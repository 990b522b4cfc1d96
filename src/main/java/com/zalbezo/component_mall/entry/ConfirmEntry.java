/*
 * Plain serializable holder for an order confirmation's amount, type, fees, user credit, address,
 * credit options, pay methods and product lines. It has no logic or validation, and every value
 * goes through a simple getter and setter pair. getAddressDTO and setAddressDTO are a second name
 * for the same address field. The lists are stored and returned as given, so callers share them.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

public class ConfirmEntry implements Serializable {
    /**
     * Money and count fields are plain ints, and their units are not fixed here.
     */
    private int amount;
    private int type;
    private UserCreditEntry userCredit;
    private int shippingFee;
    private int paidFee;
    private int totalFee;
    private List<OrderFeeEntry> orderFeeList;
    private List<OrderProductEntry> orderProductList;

    // alias of address
    public AddressEntry getAddressDTO() {
        return address;
    }

    /**
     * Writes the same field as setAddress, so whichever setter runs last decides the address.
     */
    public void setAddressDTO(AddressEntry addressDTO) {
        this.address = addressDTO;
    }

    public AddressEntry getAddress() {
        return address;
    }

    public void setAddress(AddressEntry address) {
        this.address = address;
    }

    /**
     * The single field behind both the address and addressDTO accessors.
     */
    private AddressEntry address;

    /**
     * The available pay methods; null until set.
     */
    private List<ConfirmPayEntry> payMethodList;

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

    /**
     * The credit amount and its matching fee, both stored with no link to each other or to
     * orderCreditList.
     */
    private int credit;
    private int creditFee;


    /**
     * Per-option credit entries. Their selected and valid flags live in each OrderCreditEntry.
     */
    private List<OrderCreditEntry> orderCreditList;

    public List<OrderCreditEntry> getOrderCreditList() {
        return orderCreditList;
    }

    public void setOrderCreditList(List<OrderCreditEntry> orderCreditList) {
        this.orderCreditList = orderCreditList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<OrderProductEntry> getOrderProductList() {
        return orderProductList;
    }

    public void setOrderProductList(List<OrderProductEntry> orderProductList) {
        this.orderProductList = orderProductList;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public UserCreditEntry getUserCredit() {
        return userCredit;
    }

    public void setUserCredit(UserCreditEntry userCredit) {
        this.userCredit = userCredit;
    }

    public int getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(int shippingFee) {
        this.shippingFee = shippingFee;
    }

    public int getPaidFee() {
        return paidFee;
    }

    public void setPaidFee(int paidFee) {
        this.paidFee = paidFee;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public List<OrderFeeEntry> getOrderFeeList() {
        return orderFeeList;
    }

    public void setOrderFeeList(List<OrderFeeEntry> orderFeeList) {
        this.orderFeeList = orderFeeList;
    }

    public List<ConfirmPayEntry> getPayMethodList() {
        return payMethodList;
    }

    public void setPayMethodList(List<ConfirmPayEntry> payMethodList) {
        this.payMethodList = payMethodList;
    }


}
