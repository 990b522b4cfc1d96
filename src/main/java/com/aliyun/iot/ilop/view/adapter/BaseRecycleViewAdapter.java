/*
 * Abstract RecyclerView adapter base that keeps items in a list and pairs each change with the
 * matching notify call. Subclasses still provide view holder creation and binding.
 */
package com.aliyun.iot.ilop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Direct edits to this public list skip the notify calls, so the view must then be notified by
     * hand.
     */
    public List<T> items;

    public BaseRecycleViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Position must be between 0 and size, or the list throws IndexOutOfBoundsException.
     */
    public void addData(int position, T data) {
        items.add(position, data);
        notifyItemInserted(position);
    }

    public void addDatas(List<T> datas) {
        // new items are appended, so the inserted range starts at the old size
        int start = items.size();
        items.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Position must be an existing index, from 0 to size minus one.
     */
    public void setData(int position, T data) {
        items.set(position, data);
        notifyItemChanged(position);
    }

    public void setDatas(List<T> datas) {
        // Clearing first makes addDatas start its range at 0: with 3 old and 5 new items, the
        // insert range is (0, 5).
        items.clear();
        notifyDataSetChanged();
        addDatas(datas);
    }
}
