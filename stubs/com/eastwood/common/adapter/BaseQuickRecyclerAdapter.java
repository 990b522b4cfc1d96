// Stand-in for the "common adapter" RecyclerView helper library (its API names are obfuscated), which no registry serves: the list adapter. A subclass gives
// d(position) = the row's view type, c(viewType) = its layout, a(position, helper, item) = the binding.
package com.eastwood.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickRecyclerAdapter<T, H extends RecyclerAdapterHelper> extends RecyclerView.Adapter<H> {
    protected final Context context;
    protected final List<T> data = new ArrayList<>();

    public BaseQuickRecyclerAdapter(Context context) {
        this.context = context;
    }

    public BaseQuickRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public abstract int d(int position);

    public abstract int c(int viewType);

    public abstract void a(int position, ViewHelper helper, T item);

    protected abstract H createHelper(android.view.View itemView);

    @Override
    public int getItemViewType(int position) {
        return d(position);
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHelper(LayoutInflater.from(parent.getContext()).inflate(c(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        a(position, holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public void addAll(Collection<? extends T> items) {
        if (items == null) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void replaceAll(Collection<? extends T> items) {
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
