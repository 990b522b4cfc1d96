/*
 * Supplies a wheel's items by count, position and reverse index lookup.
 */
package com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
