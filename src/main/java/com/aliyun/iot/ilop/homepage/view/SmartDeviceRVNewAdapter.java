/*
 * Shows each device run-state entry as a panel in a RecyclerView: a single-device panel when the
 * list holds exactly one entry, and a multiple-device panel when it holds more. One list,
 * runStates, is read by getItemCount, onCreateViewHolder and onBindViewHolder. setData replaces
 * that list's contents and triggers a full rebind. Clicks are passed to OnItemClickListener with
 * the entry and its adapter position.
 */
package com.aliyun.iot.ilop.homepage.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceRVNewAdapter extends RecyclerView.Adapter {

    private OnItemClickListener itemClickListener;

    private List<BindDeviceRunStateInfoEntity> runStates = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so later setData calls clear and refill that same
     * list.
     */
    public SmartDeviceRVNewAdapter(List<BindDeviceRunStateInfoEntity> runStates) {
        this.runStates = runStates;
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder only ever returns to the
        // position it was created for. A single entry gets a separate type for its single panel.
        return runStates.size() == 1 ? Integer.MIN_VALUE : position;
    }

    @Override
    public int getItemCount() {
        return runStates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!runStates.isEmpty()) {
            // The position is read from the holder once and captured by the click listener below.
            // A click therefore reports the position the holder had when it was bound, not where
            // it sits later.
            int adapterPosition = holder.getAdapterPosition();
            if (holder.itemView instanceof DevicePanelViewSingle) {
                ((DevicePanelViewSingle) holder.itemView).setRunStateInfo(runStates.get(adapterPosition));
            } else if (holder.itemView instanceof DevicePanelViewMultiple) {
                ((DevicePanelViewMultiple) holder.itemView).setRunStateInfo(runStates.get(adapterPosition));
            }

            holder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View v) {
                    if (itemClickListener != null) {
                        // The list may have shrunk since binding. If the captured position is now
                        // past the end, the listener gets null with that position instead of an
                        // out-of-range lookup.
                        if (runStates.size() > 0 && adapterPosition < runStates.size()) {
                            itemClickListener.onItemClick(runStates.get(adapterPosition), adapterPosition);
                        } else {
                            itemClickListener.onItemClick(null, adapterPosition);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        FrameLayout frameLayout = null;
        // The panel type comes from the current list size, not from viewType: one entry gives a
        // single panel, and two or more give a multiple panel.
        if (runStates.size() == 1) {
            frameLayout = new DevicePanelViewSingle(parent.getContext());
        } else if (runStates.size() > 1) {
            frameLayout = new DevicePanelViewMultiple(parent.getContext());
        }


        return new BaseViewHolder(frameLayout);
    }

    public void setData(@Nullable List<BindDeviceRunStateInfoEntity> data) {
        runStates.clear();
        if (data != null) {
            runStates.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BindDeviceRunStateInfoEntity bean, int position);
    }
}
