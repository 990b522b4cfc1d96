/*
 * RecyclerView adapter base that keeps its rows in the list the caller passes in and leaves view
 * creation and binding to subclasses. add appends and reports a ranged insert, while refresh
 * replaces the contents without notifying.
 */
package com.tortelin.mylibrary.page.simplelist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 不依赖库的简单adapter
 *
 * @param <T>
 */
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter {

    public ArrayList<T> Datas;

    public SimpleAdapter(Context mContext, ArrayList<T> datas) {
        Datas = datas;
    }

    //数据多了之后
    public void add(ArrayList<T> newData) {
        // The old size is the first new position; with 10 rows and 5 added, positions 10 to 14 are
        // reported as inserted.
        int endIndex = Datas.size();
        Datas.addAll(newData);
        this.notifyItemRangeInserted(endIndex, newData.size());
    }

    public void refresh(ArrayList<T> newData) {
        if (!Datas.isEmpty()) {
            Datas.clear();
        }
        Datas.addAll(newData);
        //调用方需自行调用notifyDataSetChanged()
    }

    public ArrayList<T> getDatas() {
        return Datas;
    }

    @Override
    public int getItemCount() {
        return Datas.size();
    }

    public class SimpleHolder extends RecyclerView.ViewHolder {
        public SimpleHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
