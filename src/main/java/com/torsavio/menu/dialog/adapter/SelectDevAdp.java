/*
 * RecyclerView adapter that shows one SelectDevTypeItemView per device entry. It passes the
 * selection listener to each view when the view is created. refreshData marks as selected every
 * entry whose product model equals the given one, clears all the others, and redraws the list.
 */
package com.torsavio.menu.dialog.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsavio.menu.data.CookBookSelectDevEntityForSelect;
import com.torsavio.menu.view.SelectDevTypeItemView;

import java.util.ArrayList;

/**
 *  设备选择Adapter
 */
public class SelectDevAdp extends RecyclerView.Adapter {

    /**
     * Starts empty, so the list shows no rows until setData supplies entries.
     */
    private ArrayList<CookBookSelectDevEntityForSelect> mSelectDatas = new ArrayList<>();

    private SelectDevTypeItemView.OnSelectItemListener selectItemListener;

    @Override
    public int getItemCount() {
        return mSelectDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SelectDevTypeItemView)holder.itemView).setData(mSelectDatas.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectDevTypeItemView sdtitv = new SelectDevTypeItemView(parent.getContext());
        // The listener is captured when a view is created, so setSelectItemListener must be called
        // before the first layout for every row to get it.
        sdtitv.setOnSelectItemListener(selectItemListener);
        return new BaseViewHolder(sdtitv);
    }

    public void refreshData(CookBookSelectDevEntityForSelect p) {

        // Matching is by product model, so several entries sharing a model are all selected.
        // set(i, s) writes back the same object.
        for (int i = 0; i < mSelectDatas.size(); i++){
            CookBookSelectDevEntityForSelect s = mSelectDatas.get(i);
            if (s.getCookBookSelectDevEntity().getProductModel().equals(p.getCookBookSelectDevEntity().getProductModel())){
                s.setSelected(true);
            }else {
                s.setSelected(false);
            }
            mSelectDatas.set(i,s);
        }
        notifyDataSetChanged();
    }

    /**
     * The list is stored by reference without notifying, so changes appear only after a later
     * notify or refreshData. A null list makes getItemCount throw.
     */
    public void setData(ArrayList<CookBookSelectDevEntityForSelect> data) {

        mSelectDatas = data;

    }

    public void setSelectItemListener(SelectDevTypeItemView.OnSelectItemListener psi) {
        selectItemListener = psi;
    }

}
