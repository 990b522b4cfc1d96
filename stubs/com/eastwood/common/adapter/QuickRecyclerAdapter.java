/*
 * Stand-in for the "common adapter" library (com.eastwood.common.adapter), which no registry serves: the
 * BaseQuickRecyclerAdapter with the plain row holder.
 */
package com.eastwood.common.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class QuickRecyclerAdapter<T> extends BaseQuickRecyclerAdapter<T, RecyclerAdapterHelper> {

    public QuickRecyclerAdapter(Context context) {
        super(context);
    }

    public QuickRecyclerAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    protected RecyclerAdapterHelper createHelper(View itemView) {
        return new RecyclerAdapterHelper(itemView);
    }
}
