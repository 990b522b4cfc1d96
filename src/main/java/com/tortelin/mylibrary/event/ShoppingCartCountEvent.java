package com.tortelin.mylibrary.event;

/**
 * The number of items in the shopping cart changed: count is the new total, addCount how many
 * were just added.
 */
public class ShoppingCartCountEvent {
    private int count;
    private int addCount;

    public ShoppingCartCountEvent(int count) {
        this.count = count;
    }

    public ShoppingCartCountEvent(int count, int addCount) {
        this.count = count;
        this.addCount = addCount;
    }

    public int getCount() {
        return count;
    }

    public int getAddCount() {
        return addCount;
    }
}
