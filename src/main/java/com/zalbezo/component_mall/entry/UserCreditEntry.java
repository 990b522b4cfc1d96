package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * The user's points that can be used.
 */
public class UserCreditEntry implements Serializable {
    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
