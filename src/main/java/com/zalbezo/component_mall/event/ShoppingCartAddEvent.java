/*
 * Event payload holding one int count, set by the constructor and changeable later through its
 * setter.
 */
package com.zalbezo.component_mall.event;

public class ShoppingCartAddEvent {
    public ShoppingCartAddEvent(int count) {
        addCount = count;
    }
    private int addCount;

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int data) {
        addCount = data;
    }
}
