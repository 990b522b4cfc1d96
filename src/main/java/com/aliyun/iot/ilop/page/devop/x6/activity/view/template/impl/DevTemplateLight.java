/*
 * A ConstraintLayout template row with one button that switches the range hood light. A tap
 * replaces value with Utils.switchOpposite(value) and sends it as the HoodLight property through
 * MarsDevice.setProperties. On success, refreshUI redraws the button from that field; on failure,
 * a timeout toast is posted. populate applies the HoodLight value from a device property bean.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.IDevTemplate;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.ITemplateFunction;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.utils.DevHoodViewUtil;
import com.aliyun.iot.ilop.utils.ToastUtil;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.util.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

public class DevTemplateLight extends ConstraintLayout implements IDevTemplate, ITemplateFunction {

    private TextView mDev_light_tv;
    private MarsDevice panelDevice;
    /**
     * Light state as last set by a tap or by refreshUI; 0 draws the off icon and any other value
     * draws the on icon.
     */
    private int value = 0;
    private int screenWidth;

    public DevTemplateLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public DevTemplateLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Only this constructor sets panelDevice, which setHoodLight needs to send the command.
     */
    public DevTemplateLight(Context context, MarsDevice panelDevice) {
        super(context);
        this.panelDevice = panelDevice;
        initView();
    }

    /**
     * 方法：初始化视图，绑定xml
     */
    private void initView() {
        inflate(getContext(), R.layout.template_light, this);
        mDev_light_tv = findViewById(R.id.dev_light_tv);
        screenWidth = PhoneUtils.displayWidth(getContext());
        // Fills the parent's width and wraps its content height when the row is added to a list.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDev_light_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick())
                    return;
                // The field changes before the request is sent, and the callback in setHoodLight
                // redraws from this field.
                value = Utils.switchOpposite(value);
                setHoodLight(value);
            }
        });
    }

    @Override
    public int getValue() {
        return value;
    }
    @Override
    public void populate(X6ResponsePropDataBean mDevData) {
        // Reads the value of the HoodLight entry, so mDevData must be non-null here.
        refreshUI(mDevData.getHoodLight().getValue());
    }

    /**
     * 方法：更新灯
     */
    @Override
    public void refreshUI(final int value) {
        this.value = value;
        post(new Runnable() {
            @Override
            public void run() {
                // Any non-zero value is drawn as on.
                if (value == 0) {
                    DevHoodViewUtil.setBtnState(getContext(), mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                } else {
                    DevHoodViewUtil.setBtnState(getContext(), mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                }
            }
        });
    }

    /**
     * 方法：打开关闭灯
     * 0灭 1亮
     */
    public void setHoodLight(int value) {
        Map<String, Object> item = new HashMap<>();
        item.put("HoodLight", value);
        panelDevice.setProperties(item, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object result) {
                TextUtils.isEmpty(String.valueOf(result));
                if (success) {
                    // Redraws from the field rather than from the argument, which is the value the
                    // tap stored.
                    refreshUI(DevTemplateLight.this.value);
                } else {
                    showToast(R.string.err_operate_failed_time_out);
                }
            }
        });
    }

    /**
     * 方法：在主线程弹出提示
     */
    public void showToast(final int id) {
        post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(getContext(), getResources().getString(id), 0);
            }
        });
    }
}
