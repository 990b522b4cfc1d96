/*
 * Binds a supported-device item into a grid cell with its model name and image, and starts the
 * pairing flow for that device when the image is tapped. The product key is mapped to a device
 * enum whose connection type picks one of four guide screens in RouterUtil, and any other type
 * shows a toast. The context given at construction is used only for image loading, while
 * navigation uses the tapped view's context.
 */
package com.aliyun.iot.ilop.page.devadd.activity.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.view.adapter.BaseViewHolder;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.bumptech.glide.Glide;

/**
 *
 * 弃用
 */
@Deprecated
public class SupportDeviceItemGridViewHolder extends BaseViewHolder<SupportDeviceListItem> {
    private ImageView iv_device_icon;

    private TextView tv_device_name1;
    private TextView tv_device_name2;
    private Context mContext;

    public SupportDeviceItemGridViewHolder(View view, Context context) {
        super(view);
        iv_device_icon = view.findViewById(R.id.product_img);
        tv_device_name1 = view.findViewById(R.id.product_name1_tv);
        tv_device_name2 = view.findViewById(R.id.product_name2_tv);
        mContext = context;
    }

    @Override
    public void onBind(SupportDeviceListItem item, int position) {
        super.onBind(item, position);
        tv_device_name1.setText(item.getProductModel());
        // Glide shows the integrated icon while loading and when loading fails, so a missing or
        // bad image address still leaves a picture.
        Glide.with(mContext).load(item.getImage()).placeholder(R.mipmap.icon_integrated).error(R.mipmap.icon_integrated).into(iv_device_icon);
        iv_device_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoEnum deviceInfoEnum = DeviceInfoEnum.getEnumByValue(item.getProductKey());
                    switch (deviceInfoEnum.getConnetType()) {
                        case BLE_CONNECT:
                            // The casts need the view to live in an Activity; the BLE guide also
                            // receives the product image.
                            RouterUtil.goToBlueToothGuideActivity((Activity) v.getContext(),item.getProductKey(),item.getImage());
                            break;
                        case SMART_CONNECT:
                            // The Wi-Fi setup screen gets 0 as its third argument.
                            RouterUtil.goToSetWifiActivity((Activity) v.getContext(),item.getProductKey(),0);
                            break;
                        case ALI_BLE_CONNECT:
                            RouterUtil.goToALIBlueToothGuideActivity((Activity) v.getContext(),item.getProductKey());
                            break;
                        case DEVQR_CONNECT:
                            RouterUtil.goToDevQRBindGuideActivity((Activity) v.getContext(),item.getProductKey());
                            break;
                        default:
                            // Shown for any connection type not listed above; the message says no
                            // matching device was found.
                            ToastHelper.toast("没有找到对应的设备");
                            break;
                    }
            }
        });
    }
}
