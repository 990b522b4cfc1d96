/*
 * Stand-in for the "common adapter" library (com.eastwood.common.adapter), which no registry serves: the row holder
 * of BaseQuickRecyclerAdapter, with the ViewHelper that binds its views.
 */
package com.eastwood.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAdapterHelper extends RecyclerView.ViewHolder {

    final ViewHelper viewHelper;

    public RecyclerAdapterHelper(View itemView) {
        super(itemView);
        viewHelper = new ViewHelper(itemView);
    }
}
