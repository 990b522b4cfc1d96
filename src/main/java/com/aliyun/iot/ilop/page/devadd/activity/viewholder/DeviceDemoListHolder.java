/*
 * Binds a supported-device item to a row showing its product model and makes that name open a demo
 * screen for the device. On click the item's product key is compared against five fixed keys, and
 * a match routes through the matching router helper with fixed demo arguments; any other key does
 * nothing.
 */
package com.aliyun.iot.ilop.page.devadd.activity.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;
import com.aliyun.iot.ilop.router.DevE5RouterUtil;
import com.aliyun.iot.ilop.router.DevQ6RouterUtil;
import com.aliyun.iot.ilop.router.DevX5RouterUtil;
import com.aliyun.iot.ilop.router.DevX6RouterUtil;
import com.aliyun.iot.ilop.router.DevX7RouterUtil;
import com.aliyun.iot.ilop.view.adapter.BaseViewHolder;

public class DeviceDemoListHolder extends BaseViewHolder<SupportDeviceListItem> {
    private TextView tv_device_name1;
    private Activity mContext;

    public DeviceDemoListHolder(View view, Activity context) {
        super(view);
        tv_device_name1 = view.findViewById(R.id.product_name1_tv);
        mContext = context;
    }

    @Override
    public void onBind(SupportDeviceListItem item, int position) {
        super.onBind(item, position);
        tv_device_name1.setText(item.getProductModel());
        // A fresh listener is attached on every bind because holders are reused, so a click must
        // act on the item from the latest bind.
        tv_device_name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time from the captured item, and compared exactly and
                // case-sensitively with each key in turn.
                String productKey = item.getProductKey();
                if (productKey.equals("a1wJ5yI6O37")) {
                    DevE5RouterUtil.goToE5ZDevMainActivity(mContext, "123", "设备demo");
                } else if (productKey.equals("a17JZbZVctc")) {
                    DevQ6RouterUtil.goToQ6DevMainActivity(mContext, "123", "设备demo", "12323");
                } else if (productKey.equals("a1n3oZED0Y8")) {
                    DevX5RouterUtil.goToX5DevMainActivity(mContext, "123", "设备demo");
                } else if (productKey.equals("a1q40KxDOZm")) {
                    DevX6RouterUtil.goToX6DevMainActivity(mContext, "123", "设备demo");
                } else if (productKey.equals("a1JJavuosYo")) {
                    DevX7RouterUtil.goToX7DevMainActivity(mContext, "123", "设备demo");
                }
            }
        });
    }
}
