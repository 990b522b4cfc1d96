/*
 * Splits the cart into two lists of ShoppingCartProductEntry rows, buyable and no longer buyable,
 * and carries two totals beside them.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart: the products that can be bought, those that can't any more, and the total of the selected ones (in fen).
 */
public class ShoppingCartDTO implements Serializable {
    /**
     * Rows that can still be bought; null until set.
     */
    private ArrayList<ShoppingCartProductEntry> cartProductList;
    /**
     * Rows that can no longer be bought; each row's reason is in its inValidReason.
     */
    private ArrayList<ShoppingCartProductEntry> inValidCartList;
    /**
     * In fen: 2590 means 25.90 yuan.
     */
    private int totalFee;
    private int totalNum;

    public ArrayList<ShoppingCartProductEntry> getCartProductList() {
        return cartProductList;
    }

    public void setCartProductList(ArrayList<ShoppingCartProductEntry> cartProductList) {
        this.cartProductList = cartProductList;
    }

    public ArrayList<ShoppingCartProductEntry> getInValidCartList() {
        return inValidCartList;
    }

    public void setInValidCartList(ArrayList<ShoppingCartProductEntry> inValidCartList) {
        this.inValidCartList = inValidCartList;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
