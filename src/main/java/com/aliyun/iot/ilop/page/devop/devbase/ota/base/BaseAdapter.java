/*
 * Abstract RecyclerView adapter base whose subclasses bind items of type T through BaseViewHolder
 * and share one LayoutInflater created at construction.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.base;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.ilop.view.adapter.BaseViewHolder;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public LayoutInflater inflater;

    public BaseAdapter() {
        // The inflater is built from the application instance, so no activity is needed to
        // construct the adapter.
        inflater = LayoutInflater.from(AApplication.getInstance());
    }
}
