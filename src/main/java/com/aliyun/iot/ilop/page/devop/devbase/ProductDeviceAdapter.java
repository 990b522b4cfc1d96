/*
 * Recycler adapter that lists supported products and keeps only those whose DeviceInfoEnum entry
 * is enabled. The layout and holder class come from the type passed at construction, not from the
 * view type. setSupportDevces filters the input, swaps it in as the item list and refreshes the
 * view.
 */
package com.aliyun.iot.ilop.page.devop.devbase;

import android.app.Activity;
import android.view.ViewGroup;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.page.devadd.activity.viewholder.DeviceDemoListHolder;
import com.aliyun.iot.ilop.page.devadd.activity.viewholder.SupportDeviceItemGridViewHolder;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;
import com.aliyun.iot.ilop.view.adapter.BaseRecycleViewAdapter;
import com.aliyun.iot.ilop.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductDeviceAdapter extends BaseRecycleViewAdapter<SupportDeviceListItem> {
    private static final String TAG = "ProductDeviceAdapter";
    private static final int SUPPORT_DEVICE = 0x10000004;
    public static final int DEVICE_DEMO_LIST = 0x10000003;
    private Activity context;
    /**
     * Stays 0 when the single-argument constructor is used, and 0 selects the grid item holder.
     */
    private int type;

    public ProductDeviceAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public ProductDeviceAdapter(Activity context, int type) {
        super(context);
        this.context = context;
        this.type = type;

    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * A null or empty list returns early and leaves the current items on screen without clearing
     * them. For example, three input products of which one is disabled leave two items.
     */
    public void setSupportDevces(List<SupportDeviceListItem> supportDeviceList) {
        if (supportDeviceList == null) return;
        if (supportDeviceList.size() != 0) {

            List<SupportDeviceListItem> tempList = new ArrayList<>();
            for (int i = 0; i < supportDeviceList.size(); i++) {
                //1. 过滤设备 是否enable
                if (checkIfProductValid(supportDeviceList.get(i))) {
                    tempList.add(supportDeviceList.get(i));
                }
            }

            this.items = tempList;
            notifyDataSetChanged();

        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.onBind(items.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (type == DEVICE_DEMO_LIST) {
            return new DeviceDemoListHolder(inflater.inflate(R.layout.item_productdevice2, parent, false), context);
        } else {
            return new SupportDeviceItemGridViewHolder(inflater.inflate(R.layout.item_productdevice, parent, false), context);
        }

    }

    /**
     * Always returns the same constant, so all rows share one view type and onCreateViewHolder
     * ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return SUPPORT_DEVICE;
    }


    /**
     * The product key picks the DeviceInfoEnum entry, and that entry's enable flag alone decides
     * whether the product is listed.
     */
    public boolean checkIfProductValid(SupportDeviceListItem productInfo) {
        boolean valid = false;
        String pk = productInfo.getProductKey();
        DeviceInfoEnum deviceInfoEnum = DeviceInfoEnum.getEnumByValue(pk);
        valid = deviceInfoEnum.getEnable();
        return valid;
    }
}
