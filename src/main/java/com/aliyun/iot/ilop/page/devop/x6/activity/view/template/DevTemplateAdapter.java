/*
 * Shows a list of device template views in a RecyclerView. Each BaseDevTemplate is turned into a
 * view by TemplateManage, together with the device's iotId and productKey. On every bind, the last
 * bean passed to setDevData is handed to the views that implement IDevTemplate.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.BaseDevTemplate;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.IDevTemplate;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.impl.TemplateManage;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;

import java.util.ArrayList;

public class DevTemplateAdapter extends RecyclerView.Adapter {
    private ArrayList<BaseDevTemplate> datas;
    private String iotId;
    private String productKey;
    private Context mContext;
    private X6ResponsePropDataBean mDevData;

    public DevTemplateAdapter(ArrayList<BaseDevTemplate> datas, String ioitid, String productKey, Context context) {
        this.datas = datas;
        this.iotId = ioitid;
        this.productKey = productKey;
        this.mContext = context;
    }

    /**
     * A new TemplateManage is made for each call, and the view it returns becomes the holder's
     * item view.
     */
    private View getItemView(BaseDevTemplate item) {
        return new TemplateManage().getViewByTemplate(item, iotId, productKey, mContext);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Every position gets its own view type, so onCreateViewHolder can use viewType as the index
     * into datas and each row keeps the view built for its own template.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only views that implement IDevTemplate receive data. mDevData is whatever setDevData last
        // stored, and it is null before the first call.
        View v = holder.itemView;
        if (v instanceof IDevTemplate) {
            ((IDevTemplate) v).populate(mDevData);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(getItemView(datas.get(viewType)));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Only stores the bean; it reaches the views when RecyclerView next binds them.
     */
    public void setDevData(X6ResponsePropDataBean devData) {
        mDevData = devData;
    }
}
