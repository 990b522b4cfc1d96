/*
 * Event that carries how many items were added to the shopping cart. The count can be changed
 * after construction.
 */
package com.tortelin.mylibrary.event;

/**
 * 添加到购物车的事件
 */
public class ShoppingCartAddEvent {
    private int addCount;

    public ShoppingCartAddEvent(int addCount) {
        this.addCount = addCount;
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }
}
