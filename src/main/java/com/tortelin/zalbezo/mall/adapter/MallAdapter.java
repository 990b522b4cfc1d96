/*
 * RecyclerView adapter that shows BaseTemplate items. Each item uses a view that TemplateManage
 * builds for the item's TemplateEnum type, with an optional header before the items and an
 * optional footer after them. When a header is set, positions shift by one, and view types -1 and
 * -2 mark the header and footer. The setters only replace fields, so the caller must notify the
 * adapter afterwards.
 */
package com.tortelin.zalbezo.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.template.entry.TemplateEnum;
import com.tortelin.mylibrary.template.impl.TemplateManage;

import java.util.ArrayList;

public class MallAdapter extends RecyclerView.Adapter {
    private ArrayList<BaseTemplate> datas;
    private Context mContext;
    private View headerView ;
    private View footerView ;

    public MallAdapter(ArrayList<BaseTemplate> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A new TemplateManage is created for every view holder that is built.
     */
    private View getItemView(int type) {
        return new TemplateManage().getViewByTemplate(type, mContext);
    }

    @Override
    public int getItemCount() {
        // For example, 5 items with both a header and a footer give 7 rows, and a null list counts
        // as 0 items.
        int headerCount = headerView == null?0:1;
        int footerCount = footerView == null?0:1;
        return (datas == null?0:datas.size()) + headerCount + footerCount;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Maps a data item to its adapter row, for example list index 2 with a header gives row 3.
     * indexOf matches by equals and returns the first match.
     */
    public int getItemIndexBuyData(BaseTemplate item){
        int index = datas.indexOf(item);
        if(headerView != null){
            index += 1;
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        if(headerView != null && position == 0){
            return -1;
        }
        // The footer is always the last row, for example row 6 with a header and 5 items.
        if(footerView != null && position == getItemCount() -1){
            return -2;
        }
        if(headerView != null){
            position = position -1;
        }
        // 0 is passed to TemplateEnum.find as the fallback argument.
        return TemplateEnum.find(datas.get(position).getCode(), 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // After the shift the header row maps to -1 and the footer row to datas.size(). Neither
        // index is read unless that view implements ITemplate.
        if(headerView != null){
            position = position -1;
        }
        View view = holder.itemView;
        if (view instanceof ITemplate) {
            ITemplate iTemplate = (ITemplate) view;
            iTemplate.populate(datas.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because of the null checks, a -1 or -2 type with no header or footer falls through to
        // TemplateManage.
        if(viewType == -1 && headerView != null){
            return new MyViewHolder(headerView);
        }
        if(viewType == -2 && footerView != null){
            return new MyViewHolder(footerView);
        }
        return new MyViewHolder(getItemView(viewType));
    }

    /**
     * Replaces the list reference and does not notify the adapter, so notifyDataSetChanged must be
     * called afterwards.
     */
    public void setDatas(ArrayList<BaseTemplate> datas) {
        this.datas = datas;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
}
