/*
 * Shows products as LinerGoodsItemSimpleView cards, always built in the GRID form. The adapter
 * keeps its own list, filled by the constructor and replaced by setDatas, and each bind hands one
 * product to its card. There is a single view type and no listener.
 */
package com.zalbezo.component_mall.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.views.LinerGoodsItemSimpleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-column product cards of the service tab's mall blocks.
 */
public class ProductListAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The constructor copies the given list into this one; null starts it empty.
     */
    private final List<ProductDetailEntry> datas = new ArrayList<>();

    public ProductListAdapter2(List<ProductDetailEntry> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Replaces the products; null empties the block.
     */
    public void setDatas(List<ProductDetailEntry> products) {
        datas.clear();
        if (products != null) {
            datas.addAll(products);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The form is fixed here, so any holder can be reused for any position.
        LinerGoodsItemSimpleView itemView = new LinerGoodsItemSimpleView(parent.getContext(), LinerGoodsItemSimpleView.GRID);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(itemView);
    }

    /**
     * Only hands the product at this position to its card, which draws itself.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ((LinerGoodsItemSimpleView) holder.itemView).setData(datas.get(position));
    }
}
