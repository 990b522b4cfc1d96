/*
 * RecyclerView adapter that shows one SelectDevTypeItemViewNew per SelectDeviceInfoBean, using a
 * list passed in by the caller. Each view gets the selection listener when it is created.
 * refreshData selects the entries whose IoT id matches the given device and clears the rest, then
 * redraws. setData swaps in a new list and redraws.
 */
package com.torsavio.menu.dialog.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.dev.SelectDeviceInfoBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsavio.menu.view.SelectDevTypeItemViewNew;

import java.util.ArrayList;

/**
 * 设备选择Adapter
 */
public class SelectDevAdpNew extends RecyclerView.Adapter {

    private ArrayList<SelectDeviceInfoBean> mSelectDatas;

    private SelectDevTypeItemViewNew.OnSelectItemListener selectItemListener;

    /**
     * The caller's list is kept by reference, not copied; a null list makes getItemCount throw.
     */
    public SelectDevAdpNew(ArrayList<SelectDeviceInfoBean> mDevConfigInfoBeans) {
        this.mSelectDatas = mDevConfigInfoBeans;
    }

    @Override
    public int getItemCount() {
        return mSelectDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SelectDevTypeItemViewNew) holder.itemView).setData(mSelectDatas.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectDevTypeItemViewNew sdtitvn = new SelectDevTypeItemViewNew(parent.getContext());
        // Views keep the listener they were created with, so set it before the list is first laid
        // out.
        sdtitvn.setOnSelectItemListener(selectItemListener);
        return new BaseViewHolder(sdtitvn);
    }

    public void refreshData(SelectDeviceInfoBean p) {

        for (int i = 0; i < mSelectDatas.size(); i++) {
            SelectDeviceInfoBean s = mSelectDatas.get(i);
            // Every entry with a matching id is selected: ids A, B, A with p's id A give true,
            // false, true.
            if (s.getDeviceInfoBean().getIotId().equals(p.getDeviceInfoBean().getIotId())) {
                s.setSelected(true);
            } else {
                s.setSelected(false);
            }
            mSelectDatas.set(i, s);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike SelectDevAdp.setData, this redraws at once.
     */
    public void setData(ArrayList<SelectDeviceInfoBean> data) {
        mSelectDatas = data;
        notifyDataSetChanged();
    }

    public void setSelectItemListener(SelectDevTypeItemViewNew.OnSelectItemListener psi) {
        selectItemListener = psi;
    }

}
