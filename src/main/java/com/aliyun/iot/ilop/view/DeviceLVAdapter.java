/*
 * Lists devices in a ListView, one device_panel_layout row per DeviceInfoBean. getView inflates a
 * new row, stores its text views in fields and fills them through setDeviceInfo, which calls
 * setName, setType and setStatus in turn. Because those fields are shared, getName and the public
 * setters act on whichever row getView built last.
 */
package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.dev.DeviceInfoBean;

import java.util.List;

public class DeviceLVAdapter extends BaseAdapter {
    private     LayoutInflater  inflater;
    /**
     * These are reassigned on every getView call and refer only to the most recently inflated row.
     */
    private     TextView        mNameTv, mTypeTv, mStatusTv;
    private     ImageView       mImageView;
    private     List<DeviceInfoBean> mDataList;
    private     Context         context;

    public DeviceLVAdapter(List<DeviceInfoBean> data, Context context) {
        this.context    = context;
        this.mDataList  = data;
        this.inflater   = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return (mDataList == null) ? 0 : mDataList.size();
    }

    public List<DeviceInfoBean> getData() {
        return mDataList;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This reads the name view assigned in getView, so at least one row must have been built
     * first, or the field is still null.
     */
    public String getName() {
        return mNameTv.getText().toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated every time, so convertView plays no part.
        View view = inflater.inflate(R.layout.device_panel_layout, null);

        mNameTv         = view.findViewById(R.id.device_panel_name);
        mTypeTv         = view.findViewById(R.id.device_panel_type);
        mStatusTv       = view.findViewById(R.id.device_panel_status);
        mImageView      = view.findViewById(R.id.iv_image);

        if (mDataList != null && mDataList.size() >= position) {
            setDeviceInfo(mDataList.get(position));
        }

        return view;
    }

    public void setData(List<DeviceInfoBean> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }


    /**
     * The bean must not be null. The name falls back to the product name when the nickname is null
     * or empty. The thing types VIRTUAL and VIRTUAL_SHADOW, matched ignoring case, show the fixed
     * label "虚拟" in place of the net type.
     */
    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        if (deviceInfo.getNickName() != null && !deviceInfo.getNickName().equals("")) {
            setName(deviceInfo.getNickName());
        } else {
            setName(deviceInfo.getProductName());
        }

        if ("VIRTUAL".equalsIgnoreCase(deviceInfo.getThingType())
                || "VIRTUAL_SHADOW".equalsIgnoreCase(deviceInfo.getThingType())) {
            setType("虚拟");
        } else {
            setType(deviceInfo.getNetType());
        }

        // Only status 1 shows the online string; any other value, such as 0 or 3, shows the
        // offline string.
        setStatus(1 == deviceInfo.getStatus() ? context.getResources().getString(R.string.device_state_online) :
                context.getResources().getString(R.string.device_state_offline));
    }

    public void setName(String name) {
        mNameTv.setText(name);
    }


    public void setType(String type) {
        mTypeTv.setText(type);
    }


    public void setStatus(String status) {
        mStatusTv.setText(status);
    }

}
