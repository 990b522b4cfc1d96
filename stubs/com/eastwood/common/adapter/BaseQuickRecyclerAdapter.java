/*
 * Stand-in for the "common adapter" library (com.eastwood.common.adapter), which no registry serves: a RecyclerView
 * adapter over a list whose subclass says, by position, the view type (d) and the row layout (c), and binds each row
 * (a). The library's published API has these short names; the app overrides them.
 */
package com.eastwood.common.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickRecyclerAdapter<T, H extends RecyclerAdapterHelper> extends RecyclerView.Adapter<H> {

    private final List<T> data;
    /** The layout of each view type, as c() gave it for a position of that type. */
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseQuickRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseQuickRecyclerAdapter(Context context, List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
    }

    /** The view type of the row at this position. */
    public abstract int d(int position);

    /** The layout of the row at this position. */
    @LayoutRes
    public abstract int c(int position);

    /** Binds the row at this position. */
    public abstract void a(int position, ViewHelper helper, T item);

    /** Makes the holder for a row view. */
    protected abstract H createHelper(View itemView);

    @Override
    public int getItemViewType(int position) {
        int type = d(position);
        layouts.put(type, c(position));
        return type;
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        return createHelper(view);
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        a(position, holder.viewHelper, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** The adapter's own list: changes to it show after a notify call. */
    public List<T> getData() {
        return data;
    }

    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void replaceAll(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
