/*
 * Flattens orders into one list of typed rows. Each OrderItemEntry's type picks the row view made
 * in onCreateViewHolder, and onBindViewHolder hands the entry to any view that implements
 * IOrderItemView. refresh replaces all rows, while loadMore appends a page and notifies only the
 * new range. The order click listener reaches only the bottom rows, and only those created after
 * it was set.
 */
package com.zalbezo.component_mall.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.entry.OrderItemEntry;
import com.zalbezo.component_mall.views.IOrderItemView;
import com.zalbezo.component_mall.views.OrderItemBottomView;
import com.zalbezo.component_mall.views.OrderItemProductView;
import com.zalbezo.component_mall.views.OrderItemTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The order list: each order is a title row, a row per product and a bottom row with its actions
 * (OrderItemEntry's type is the view type).
 */
public class OrderListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<OrderItemEntry> datas = new ArrayList<>();
    private OrderItemBottomView.OnOrderClickListener onOrderClickListener;

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is the view type, so RecyclerView reuses a holder only for a row of the
        // same kind (title, product or bottom).
        return datas.get(position).getType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == OrderItemEntry.TYPE_TOP) {
            view = new OrderItemTitleView(parent.getContext());
        } else if (viewType == OrderItemEntry.TYPE_PRODUCT) {
            view = new OrderItemProductView(parent.getContext());
        } else if (viewType == OrderItemEntry.TYPE_BOTTOM) {
            OrderItemBottomView bottomView = new OrderItemBottomView(parent.getContext());
            // Read here, at creation, not on bind: a bottom row created before
            // setOnOrderClickListener keeps the listener that was set then, even when recycled.
            bottomView.setOnOrderClickListener(onOrderClickListener);
            view = bottomView;
        } else {
            // Any other type gets an empty plain View; it is not an IOrderItemView, so
            // onBindViewHolder leaves it unbound.
            view = new View(parent.getContext());
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Skips the plain View made for unknown types, which has no setData.
        if (holder.itemView instanceof IOrderItemView) {
            ((IOrderItemView) holder.itemView).setData(datas.get(position));
        }
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void refresh(List<OrderItemEntry> entries) {
        datas.clear();
        if (entries != null) {
            datas.addAll(entries);
        }
        notifyDataSetChanged();
    }

    public void loadMore(List<OrderItemEntry> entries) {
        // Nothing to append: returning early avoids notifying an empty range.
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // The old size is the first new position; e.g. 12 rows plus a page of 9 inserts positions
        // 12 to 20.
        int start = datas.size();
        datas.addAll(entries);
        notifyItemRangeInserted(start, entries.size());
    }

    /**
     * Set before the list is shown: the bottom rows take the listener when they are created.
     */
    public void setOnOrderClickListener(OrderItemBottomView.OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }
}
