/*
 * Shows products as LinerGoodsItemView rows whose form is the adapter's layout value. That value
 * is returned as the view type of every position and passed to each new row's constructor, so a
 * new layout needs new holders. The constructor, setDatas and addDatas copy products into the
 * adapter's own list, and the listener for adding to the cart is set on every bind.
 */
package com.zalbezo.component_mall.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.views.LinerGoodsItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Product list of the category and search pages, in rows (LinerGoodsItemView.LINER) or in a grid
 * (LinerGoodsItemView.GRID).
 */
public class ProductListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Serves as the view type and as the form of new rows; one value for all positions.
     */
    private int layout;
    private final List<ProductDetailEntry> datas = new ArrayList<>();
    private LinerGoodsItemView.OnAddCartLinstener onAddCartLinstener;

    public ProductListAdapter(int layout, List<ProductDetailEntry> datas) {
        this.layout = layout;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Takes effect for the rows created afterwards: set the adapter on the list again.
     */
    public void setOritation(int layout) {
        this.layout = layout;
    }

    /**
     * Clearing first makes this a replace; null leaves no products.
     */
    public void setDatas(List<ProductDetailEntry> products) {
        datas.clear();
        if (products != null) {
            datas.addAll(products);
        }
    }

    /**
     * Appends after the products already held; null is ignored.
     */
    public void addDatas(List<ProductDetailEntry> products) {
        if (products != null) {
            datas.addAll(products);
        }
    }

    public void setOnAddCartLinstener(LinerGoodsItemView.OnAddCartLinstener onAddCartLinstener) {
        this.onAddCartLinstener = onAddCartLinstener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout as the view type keeps holders of different forms apart in the
        // recycled pool, so a holder built as a row is not bound where a grid cell is wanted.
        return layout;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout value returned by getItemViewType.
        LinerGoodsItemView itemView = new LinerGoodsItemView(parent.getContext(), viewType);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        LinerGoodsItemView itemView = (LinerGoodsItemView) holder.itemView;
        // Set on every bind, so the latest listener also reaches recycled rows.
        itemView.setOnAddCartLinstener(onAddCartLinstener);
        itemView.setData(datas.get(position));
    }
}
