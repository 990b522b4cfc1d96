// Stand-in for the "common adapter" RecyclerView helper library (its API names are obfuscated), which no registry serves: the adapter with the plain row holder.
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
