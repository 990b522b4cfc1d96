/*
 * Serializable holder for one credit deduction option on an order: amount, fee, rate, a validity
 * code and a selection code. The two boolean views read their codes strictly.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

public class OrderCreditEntry implements Serializable {


    private int creditFee;//单币抵扣金额

    private int credit;//币的数额

    private int valid;//是否可用 1=可用 0=不可用


    private int creditRate;//币对金额汇率

    private int state;//是否选中 0=不勾选 1=勾选


    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * Only a stored 1 counts as valid; 0, and any other value, give false.
     */
    public boolean isValid() {
        return valid == 1;
    }

    public void setCreditFee(int creditFee) {
        this.creditFee = creditFee;
    }

    public int getCreditFee() {
        return creditFee;
    }

    public int getCreditRate() {
        return creditRate;
    }

    public void setCreditRate(int creditRate) {
        this.creditRate = creditRate;
    }


    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the raw code. setState can store values other than 0 and 1, which isCheck treats as
     * unchecked.
     */
    public int getState() {
        return state;
    }

    public boolean isCheck() {
        return state == 1;
    }

    /**
     * Keeps state to the 0 and 1 pair that isCheck reads.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            state = 1;
        } else {
            state = 0;
        }
    }
}
