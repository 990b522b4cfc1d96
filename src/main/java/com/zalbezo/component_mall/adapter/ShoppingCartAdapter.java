/*
 * Backs a RecyclerView of cart rows held in one list of ShoppingCartProductEntry. Each entry's
 * type code becomes the view type, and that code decides which row view onCreateViewHolder builds.
 * onBindViewHolder then hands the entry and the current showType to that view through
 * ICartItemView. The click and clean listeners must be set before rows are created, because they
 * are copied into each view only when it is built. refresh replaces the whole list, and loadMore
 * appends to it.
 */
package com.zalbezo.component_mall.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.entry.ShoppingCartProductEntry;
import com.zalbezo.component_mall.entry.ShoppingCartStyleEnum;
import com.zalbezo.component_mall.views.ICartItemView;
import com.zalbezo.component_mall.views.ShoppingCartItemView;
import com.zalbezo.component_mall.views.ShoppingCartUnUseItemView;
import com.zalbezo.component_mall.views.ShoppingCartUnUseTitleView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter {

    /**
     * The backing list. The one-argument constructor keeps the caller's list itself, so refresh
     * and loadMore also change that list.
     */
    private List<ShoppingCartProductEntry> datas;

    private ShoppingCartItemView.OnCartClickListener cartClickListener;

    /**
     * Passed unchanged to every row's setData; it starts at 0 until setShowType is called.
     */
    private int showType;


    public ShoppingCartAdapter() {
        datas = new ArrayList<>();
    }

    public ShoppingCartAdapter(List<ShoppingCartProductEntry> datas) {
        this.datas = datas;
    }

    public List<ShoppingCartProductEntry> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned code must equal one of the ShoppingCartStyleEnum codes checked in
        // onCreateViewHolder, or the row falls through to the blank view.
        return datas.get(position).getType().getCode();
    }

    public void loadMore(List<ShoppingCartProductEntry> wishlistEntries) {
        // The old size is the first new position. With 10 rows and 5 new entries, positions 10 to
        // 14 are announced as inserted.
        int start = datas.size();
        datas.addAll(wishlistEntries);
        notifyItemRangeInserted(start, wishlistEntries.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShoppingCartProductEntry productEntry = datas.get(position);
        // Binding uses the row view itself, cast to ICartItemView, rather than fields on the
        // holder.
        ICartItemView cartItemView = (ICartItemView) holder.itemView;
        cartItemView.setData(productEntry, showType);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ShoppingCartStyleEnum.VALID.getCode()) {
            ShoppingCartItemView itemView = new ShoppingCartItemView(parent.getContext());
            // The listener is captured when the view is created, so changing it later does not
            // reach rows that already exist.
            itemView.setCartClickListener(cartClickListener);
            view = itemView;
        } else if (viewType == ShoppingCartStyleEnum.INVALIDTITLE.getCode()) {
            ShoppingCartUnUseTitleView unUseItemView = new ShoppingCartUnUseTitleView(parent.getContext());
            unUseItemView.setCleanUnuseCart(unuseCartListener);
            view = unUseItemView;
        } else if (viewType == ShoppingCartStyleEnum.INVALID.getCode()) {
            ShoppingCartUnUseItemView unUseItemView = new ShoppingCartUnUseItemView(parent.getContext());
            view = unUseItemView;
        } else {
            // A type code that matches no case gets a plain, empty View.
            view = new View(parent.getContext());
        }

        return new BaseViewHolder(view);
    }

    /**
     * Clears before copying, so data must not be the list returned by getDatas, or the result is
     * empty. Every row is then redrawn.
     */
    public void refresh(List<ShoppingCartProductEntry> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * No notify is sent here; the new value shows only on rows bound afterwards.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setCartClickListener(ShoppingCartItemView.OnCartClickListener cartClickListener) {
        this.cartClickListener = cartClickListener;
    }

    public void setUnuseCartListener(ShoppingCartUnUseTitleView.OnCleanUnuseCartListener unuseCartListener) {
        this.unuseCartListener = unuseCartListener;
    }

    private ShoppingCartUnUseTitleView.OnCleanUnuseCartListener unuseCartListener;
}
