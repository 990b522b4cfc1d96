/*
 * A RecyclerView adapter for bound devices with no add cell. A single device is drawn by a
 * DevicePanelViewSingleRefactor, and with two or more devices each one gets a
 * DevicePanelViewMultipleRefactor. onCreateViewHolder picks the panel class from the current list
 * size, and getItemViewType gives every position its own type so a holder is not reused across
 * layouts. Binding fills whichever panel the holder holds and attaches an OnMultiClickListener
 * that reports the entity and its position. setData replaces the list contents and refreshes every
 * row.
 */
package com.aliyun.iot.ilop.homepage.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceRVAdapterRefactor extends RecyclerView.Adapter {
    /**
     * The constructor replaces this field with the caller's list, so setData's clear and addAll
     * change that caller-owned list directly.
     */
    private List<BindDeviceRunStateInfoEntity> runStates = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BindDeviceRunStateInfoEntity entity, int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * No RecyclerView is attached while the constructor runs, so this notifyDataSetChanged reaches
     * no observer.
     */
    public SmartDeviceRVAdapterRefactor(List<BindDeviceRunStateInfoEntity> list) {
        runStates = list;
        notifyDataSetChanged();
    }

    public static OnItemClickListener getItemClickListener(SmartDeviceRVAdapterRefactor refactor) {
        return refactor.itemClickListener;
    }

    public static List getRunStates(SmartDeviceRVAdapterRefactor refactor) {
        return refactor.runStates;
    }

    @Override
    public int getItemCount() {
        // There is no extra row, so an empty list shows nothing.
        return runStates.size();
    }

    /**
     * For example, one device gets type Integer.MIN_VALUE at position 0, and three devices get
     * types 0, 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {
       // Each position is its own view type, so a holder is never reused for a different position.
       // A single device uses a separate type, so its panel is not reused once the list grows.
       return runStates.size() == 1 ? Integer.MIN_VALUE : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // If a bind arrives while the list is empty, the holder keeps its old content and its old
        // click listener.
        if (!(runStates.isEmpty())) {
            // The click listener captures this position, so a click reports the position from the
            // latest bind.
            int position = holder.getAdapterPosition();
            View child = holder.itemView;
            if (child instanceof DevicePanelViewSingleRefactor) {
                ((DevicePanelViewSingleRefactor) child).setRunStateInfo(runStates.get(position));
            } else if (child instanceof DevicePanelViewMultipleRefactor){
                ((DevicePanelViewMultipleRefactor) child).setRunStateInfo(runStates.get(position));
            }

            holder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View view) {
                    if (itemClickListener != null) {

                        // Rows exist only for list entries, so the null branch is reached only
                        // when the list has shrunk since this holder was last bound.
                        if ((getRunStates(SmartDeviceRVAdapterRefactor.this).size() > 0) && (position < getRunStates(SmartDeviceRVAdapterRefactor.this).size()))
                            itemClickListener.onItemClick((BindDeviceRunStateInfoEntity) getRunStates(SmartDeviceRVAdapterRefactor.this).get(position), position);
                        else
                            itemClickListener.onItemClick(null, position);
                    }
                }
            });
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is not read here; the list size alone picks the panel: size 1 builds the single
        // panel, and size 4 builds a multiple panel for each new row.
        View view = null;
        // 单个设备与多个设备使用不同的面板
        if (runStates.size() == 1)
            view = new DevicePanelViewSingleRefactor(parent.getContext());
        else if (runStates.size() > 1)
            view = new DevicePanelViewMultipleRefactor(parent.getContext());
        return new BaseViewHolder(view);
    }

    /**
     * A null list empties the data, so no rows remain after the refresh.
     */
    public void setData(@Nullable List<BindDeviceRunStateInfoEntity> values) {
        runStates.clear();
        if (values != null)
            runStates.addAll(values);
        notifyDataSetChanged();
    } // 更新数据

}
