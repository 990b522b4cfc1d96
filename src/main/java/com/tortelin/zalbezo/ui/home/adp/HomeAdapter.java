/*
 * Shows a list of BaseTemplate entries in a RecyclerView, with an optional header view above them
 * and an optional footer view below. getItemCount adds one slot for each view that is set, and
 * getItemViewType marks those slots -1 and -2. Every other slot gets its type from TemplateEnum,
 * using the entry's code. onCreateViewHolder builds a view for each type through TemplateManage,
 * and onBindViewHolder passes the entry to views that implement ITemplate. A header shifts every
 * entry one position down, so list index and adapter position differ by that offset.
 */
package com.tortelin.zalbezo.ui.home.adp;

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

public class HomeAdapter extends RecyclerView.Adapter
{

    private Context mContext;
    private ArrayList<BaseTemplate> datas;
    private View headerView;
    private View footerView;

    public HomeAdapter(ArrayList<BaseTemplate> dataSouece, Context mContext)
    {
        this.datas = dataSouece;
        this.mContext = mContext;
    }


    private View getItemView(int type)
    {
        return new TemplateManage().getViewByTemplate(type, mContext);
    }


    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }


    /**
     * Turns an entry into its adapter position by adding one when a header is set: with a header,
     * list index 2 is position 3. An entry that is not in the list gives -1 from indexOf, which
     * becomes 0 when a header is set.
     */
    public int getItemIndexBuyData(BaseTemplate data)
    {
        int position = datas.indexOf(data);
        position = headerView != null ? position + 1 : position;
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {


        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);

        }
    }

    /**
     * 返回三种类型的view   header View   item View   footerView
     */
    @Override
    public int getItemViewType(int position)
    {
        if (headerView != null && position == 0)
        {
            return -1;
        }

        if (footerView != null && position == getItemCount() - 1)
        {
            return -2;
        }

        // Removes the header slot so position indexes datas: with a header, position 1 reads datas
        // index 0.
        if (headerView != null)
        {
            position = position - 1;
        }
        return TemplateEnum.find(datas.get(position).getCode(), 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Applies the same header offset as getItemViewType, so a position reads the same entry in
        // both methods.
        if (headerView != null)
            position--;
        if (holder.itemView instanceof ITemplate)
            ((ITemplate) holder.itemView).populate(datas.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Header and footer holders are made only while the matching view is still set; otherwise
        // -1 or -2 goes on to getItemView like any template type.
        if (viewType == -1 && headerView != null)
        {
            return new MyViewHolder(headerView);
        }
        if (viewType == -2 && footerView != null)
        {
            return new MyViewHolder(footerView);
        }

        return new MyViewHolder(getItemView(viewType));
    }

    @Override
    public int getItemCount()
    {
        int count = datas == null ? 0 : datas.size();
        if (headerView != null)
        {
            count = count + 1;
        }
        if (footerView != null)
        {
            count = count + 1;
        }
        return count;
    }

    /**
     * None of these setters calls a notify method, so the RecyclerView sees the change only after
     * the caller notifies the adapter.
     */
    public void setDatas(ArrayList<BaseTemplate> datas)
    {
        this.datas = datas;
    }

    public void setFooterView(View footerView)
    {
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView)
    {
        this.headerView = headerView;
    }

}
