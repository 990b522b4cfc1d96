/*
 * A standalone panel that shows one device's name, connection type and online status, using the
 * same device_panel_layout and rules as the device list rows. Every constructor chains down to the
 * three-argument one. That constructor inflates the layout into this view, caches the child views
 * in public fields and applies the optional DeviceInfoBean. Later setDeviceInfo calls refresh the
 * same child views in place.
 */
package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.dev.DeviceInfoBean;

public class DevicePanelView extends RelativeLayout {
    public  ImageView   imageView;
    public  TextView    nameTv;
    public  TextView    statusTv;
    public  TextView    typeTv;

    public DevicePanelView(Context context) {
        this(context, (DeviceInfoBean) null, (AttributeSet) null);
    }

    public DevicePanelView(Context context, DeviceInfoBean deviceInfo) {
        this(context, deviceInfo, (AttributeSet) null);
    }

    public DevicePanelView(Context context, DeviceInfoBean deviceInfo, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With this view as the root, the layout is attached to it and the root is returned, so
        // the lookups below search this view's own children.
        View parent = LayoutInflater.from(context).inflate(R.layout.device_panel_layout, this);
        if (parent != null) {
            nameTv      = parent.findViewById(R.id.device_panel_name);
            typeTv      = parent.findViewById(R.id.device_panel_type);
            statusTv    = parent.findViewById(R.id.device_panel_status);
            imageView   = parent.findViewById(R.id.iv_image);

            setDeviceInfo(deviceInfo);
        }
    }

    public String getName() {
        return nameTv.getText().toString();
    }


    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        nameTv.setAlpha(alpha);
        typeTv.setAlpha(alpha);
        statusTv.setAlpha(alpha);
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        // A null bean leaves the views as inflated, which is what the one- and two-argument
        // constructors rely on when given no device.
        if (deviceInfo != null) {

            // An empty or null nickname falls back to the product name.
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

            // Only status 1 counts as online; everything else shows the offline string.
            setStatus(1 == deviceInfo.getStatus() ? getResources().getString(R.string.device_state_online) : getResources().getString(R.string.device_state_offline));
        }
    }

    public void setName(String name) {
        nameTv.setText(name);
    }

    public void setStatus(String status) {
        this.statusTv.setText(status);
    }

    public void setType(String type) {
        this.typeTv.setText(type);
    }

}
