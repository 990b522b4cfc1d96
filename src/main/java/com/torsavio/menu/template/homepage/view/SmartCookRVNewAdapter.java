/*
 * Feeds a RecyclerView with SmartCookTableEntry items drawn by SmartCookTableNewView rows, giving
 * each row both its entry and its list position when binding. The datas list drives the item
 * count, binding and click callbacks. setData replaces that list and loadMore appends to it, and
 * each then notifies the adapter so the list redraws. Taps are passed with the entry and position
 * to an optional OnItemClickListener.
 */
package com.torsavio.menu.template.homepage.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsavio.menu.template.homepage.bean.SmartCookTableEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精华区列表适配器
 */
public class SmartCookRVNewAdapter extends RecyclerView.Adapter {
    /**
     * 监听item的点击事件
     */
    private OnItemClickListener itemClickListener;
    /**
     * Backing list; the list constructor keeps the caller's list itself rather than a copy, so
     * setData and loadMore mutate it.
     */
    private List<SmartCookTableEntry> datas = new ArrayList<>();

    public SmartCookRVNewAdapter() {
    }

    /**
     * 自定义Item的点击事件
     * 在Adapter所使用的地方会实现
     */
    public interface OnItemClickListener {
        void onItemClick(SmartCookTableEntry data, int pos);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public SmartCookRVNewAdapter(@Nullable List<SmartCookTableEntry> data) {
        // A null list becomes a new empty one, keeping getItemCount at 0 instead of throwing.
        datas = data != null ? data : new ArrayList<SmartCookTableEntry>();
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type, so viewType is not read when rows are created.
        return 0;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 加载更多
     */
    public void loadMore(@Nullable List<SmartCookTableEntry> data){
        if (data == null) {
            return;
        }
        // Captured before appending so the insert notice starts at the first new index, e.g. 20
        // existing plus 4 new reports positions 20 to 23.
        int lastPos = this.datas.size();
        this.datas.addAll(data);
        notifyItemRangeInserted(lastPos,data.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        View view = holder.itemView;
        // The position goes to the view too, which a row can use for layout that depends on its
        // place in the list.
        if (view instanceof SmartCookTableNewView) {
            ((SmartCookTableNewView) view).setData(datas.get(position),position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(datas.get(position),position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new SmartCookTableNewView(parent.getContext());
        return new BaseViewHolder(view);
    }

    public void setData(@Nullable List<SmartCookTableEntry> data) {
        // Skipping clear when the same list instance is passed avoids wiping it before addAll
        // copies from it; notifyDataSetChanged runs either way.
        if (data != datas) {
            datas.clear();
            if (data != null) {
                datas.addAll(data);
            }
        }
        notifyDataSetChanged();
    }
}
