/*
 * Feeds a RecyclerView with one EvaluateItemView per EvaluateItemEntry. The adapter keeps its own
 * list of the entries, and every row it binds gets the same OnEvaluateListener, so the listener
 * set last reaches each row bound after it.
 */
package com.zalbezo.component_mall.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.entry.EvaluateItemEntry;
import com.zalbezo.component_mall.views.EvaluateItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * One review form (stars, text, photos) per product of the order.
 */
public class EvaluateAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Owned by the adapter: update copies the given entries in, so adding to or removing from the
     * caller's list is not seen until update is called again.
     */
    private final List<EvaluateItemEntry> datas = new ArrayList<>();
    private EvaluateItemView.OnEvaluateListener evaluateListener;

    public void setEvaluateListener(EvaluateItemView.OnEvaluateListener evaluateListener) {
        this.evaluateListener = evaluateListener;
    }

    /**
     * Shows the review forms again, e.g. after a photo was added or removed.
     */
    public void update(List<EvaluateItemEntry> entries) {
        datas.clear();
        if (entries != null) {
            datas.addAll(entries);
        }
        // A full refresh: every visible form is bound again, which also sets the listener on it
        // again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EvaluateItemView itemView = new EvaluateItemView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        EvaluateItemView itemView = (EvaluateItemView) holder.itemView;
        // Set on each bind rather than at creation, so a recycled row made before
        // setEvaluateListener still gets the current listener.
        itemView.setOnEvaluateListener(evaluateListener);
        itemView.setData(datas.get(position));
    }
}
