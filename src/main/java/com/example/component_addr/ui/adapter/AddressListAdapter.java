/*
 * Shows AddressEntry items in a list. Each row is a new full-width AddressItemView wrapped in a
 * SimpleHolder. On every bind, the row gets the entry at its position in Datas and the adapter's
 * current click listener.
 */
package com.example.component_addr.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.views.AddressItemView;
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter;

import java.util.ArrayList;

/**
 * The address list: one AddressItemView a row, whose edit and select taps go to the listener.
 */
public class AddressListAdapter extends SimpleAdapter<AddressEntry> {
    private final Context mContext;
    private AddressItemView.OnAddressClickListener mListener;

    public AddressListAdapter(Context context, ArrayList<AddressEntry> datas) {
        super(context, datas);
        mContext = context;
    }

    public void setOnAddressClickListener(AddressItemView.OnAddressClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is built in code rather than inflated, so it has no layout params until they are
        // set here; MATCH_PARENT makes it fill the list's width.
        AddressItemView itemView = new AddressItemView(mContext);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SimpleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressItemView itemView = (AddressItemView) holder.itemView;
        itemView.setData(Datas.get(position));
        // Set again on every bind, so recycled rows pick up whatever listener is current at that
        // moment, or null when none has been set.
        itemView.setAddressClickListener(mListener);
    }
}
