/*
 * Base RecyclerView holder whose bind takes the item, its position and the payload list and does
 * nothing, leaving subclasses to fill the row.
 */
package com.torsavio.menu.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Viewholder基类，包含绑定数据
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 主要是交给子类去处理具体的数据绑定
     *
     * @param data     对应Adapter中<Data>的Data对象
     * @param position
     */
    public void bind(Object data, int position, @NonNull final List<Object> _change) {

    }
}
