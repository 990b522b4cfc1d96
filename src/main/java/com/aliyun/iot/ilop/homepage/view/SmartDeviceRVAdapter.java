/*
 * A RecyclerView adapter that lists bound devices, each drawn by a DevicePanelViewNew, followed by
 * one add-device cell inflated from device_add_layout. The item count is always one more than the
 * list size, and getItemViewType marks that last position as the add cell. Clicks on any cell go
 * to the optional OnItemClickListener: a device cell passes its entity, and the add cell passes
 * null with its position. setData replaces the list contents and redraws every row.
 */
package com.aliyun.iot.ilop.homepage.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceRVAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this field with the caller's list, so setData's clear and addAll
     * change that caller-owned list directly.
     */
    private List<BindDeviceRunStateInfoEntity> runStates = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
        void onItemClick(BindDeviceRunStateInfoEntity entity, int position);
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * View type codes: 1 is the add cell at the end and 2 is a device panel.
     */
    private final int ADD_DEV_VIEW = 0x01;
    private final int DEV_DETAIL_VIEW = 0x02;

    /**
     * No RecyclerView is attached while the constructor runs, so this notifyDataSetChanged reaches
     * no observer.
     */
    public SmartDeviceRVAdapter(List<BindDeviceRunStateInfoEntity> value) {
        runStates = value;
        notifyDataSetChanged();
    }

    public static OnItemClickListener getItemClickListener(SmartDeviceRVAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static List getRunStates(SmartDeviceRVAdapter adapter) {
        return adapter.runStates;
    }

    @Override
    public int getItemCount() {
        // For example, 3 devices give 4 items: positions 0 to 2 are devices and position 3 is the
        // add cell; an empty list still shows the add cell.
        return runStates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == runStates.size()) // 最后一个位置为加号
        {
            return ADD_DEV_VIEW;
        }
        else
            return DEV_DETAIL_VIEW;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listener captures this position, so a click reports the position from the
        // latest bind.
        int index = holder.getAdapterPosition();
        View child = holder.itemView;
        // Only device panels are filled in; the add cell keeps its inflated layout.
        if(child instanceof DevicePanelViewNew) {
            ((DevicePanelViewNew) child).setRunStateInfo(runStates.get(index));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    // For the add cell the index equals the list size, so this check fails; with 3
                    // devices, clicking position 3 calls onItemClick(null, 3).
                    if ((getRunStates(SmartDeviceRVAdapter.this).size() > 0) && (index < getRunStates(SmartDeviceRVAdapter.this).size()))
                        itemClickListener.onItemClick((BindDeviceRunStateInfoEntity) getRunStates(SmartDeviceRVAdapter.this).get(index), index);
                    else
                        itemClickListener.onItemClick(null, index);
                }
            }
        });
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        if(viewType == ADD_DEV_VIEW) {
            // attachToRoot is false because RecyclerView adds the returned view to the parent
            // itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_add_layout, parent, false);
        } else {
            view = new DevicePanelViewNew(parent.getContext());
        }
        return new BaseViewHolder(view);
    }

    /**
     * A null list empties the data, so only the add cell remains.
     */
    public void setData(@Nullable List<BindDeviceRunStateInfoEntity> values) {
        runStates.clear();
        if (values != null) {
            runStates.addAll(values);
        }
        notifyDataSetChanged();
    } // 更新数据

}
