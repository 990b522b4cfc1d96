package com.jzxiang.pickerview.adapters;

import android.content.Context;

/**
 * Wheel items from an array: each item shows its toString(). The array is typed loosely (Object[]), so that the
 * pickers can pass list.toArray() for their own item type T.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final Object[] items;

    public ArrayWheelAdapter(Context context, Object[] items) {
        super(context);
        this.items = items == null ? new Object[0] : items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        Object item = items[index];
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return item == null ? "" : item.toString();
    }
}
