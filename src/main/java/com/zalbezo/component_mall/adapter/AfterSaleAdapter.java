/*
 * Keeps refund entries in one list it owns and binds each entry to an AfterSaleItemView row.
 * refresh replaces the whole list. loadMore appends a page and notifies only the inserted range.
 * Each bind hands the row the current listener, so a listener set later reaches rows as they are
 * bound again.
 */
package com.zalbezo.component_mall.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.views.AfterSaleItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's refunds, a card each with its products, state and actions.
 */
public class AfterSaleAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Final and never replaced: refresh and loadMore only change its contents, so a reference
     * obtained from getDatas stays current.
     */
    private final List<AfterSaleDetatilEntry> datas = new ArrayList<>();
    private AfterSaleItemView.OnItemListener onItemListener;

    /**
     * The live list: a change made to it shows after notifyItemChanged/notifyItemRemoved.
     */
    public List<AfterSaleDetatilEntry> getDatas() {
        return datas;
    }

    public void setOnItemListener(AfterSaleItemView.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void refresh(List<AfterSaleDetatilEntry> entries) {
        // Entries are copied into the owned list, so later changes to the caller's list do not
        // reach the adapter.
        datas.clear();
        if (entries != null) {
            datas.addAll(entries);
        }
        notifyDataSetChanged();
    }

    public void loadMore(List<AfterSaleDetatilEntry> entries) {
        // A null or empty page changes nothing and sends no notification.
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // The size before adding is the first new position, e.g. 10 rows plus 5 entries inserts
        // positions 10 to 14.
        int start = datas.size();
        datas.addAll(entries);
        notifyItemRangeInserted(start, entries.size());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AfterSaleItemView itemView = new AfterSaleItemView(parent.getContext());
        // A view made in code has no layout params, so it gets full width and a height that wraps
        // its content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        AfterSaleItemView itemView = (AfterSaleItemView) holder.itemView;
        // Set on every bind, so a recycled row always uses the adapter's current listener.
        itemView.setItemListener(onItemListener);
        itemView.setData(datas.get(position));
    }
}
