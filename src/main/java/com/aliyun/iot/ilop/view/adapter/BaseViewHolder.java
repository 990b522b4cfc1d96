package com.aliyun.iot.ilop.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row of a BaseRecycleViewAdapter: the adapter hands it its item and position in onBind.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T item;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(T item, int position) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
