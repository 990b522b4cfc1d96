/*
 * A ConstraintLayout template row that shows and sets the range hood fan speed. Four buttons send
 * speed 3, 2, 1 or 0 to the device as the HoodSpeed property through MarsDevice.setProperties.
 * When the call reports success, refreshUI records the value and redraws the buttons; on failure a
 * timeout toast is shown. populate applies the HoodSpeed value from a device property bean, so the
 * row also follows state pushed in by the adapter. Redraws and toasts are posted to the view's UI
 * thread because the device callback triggers them.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Map;

public class DevTemplateHoodSpeed extends ConstraintLayout implements IDevTemplate, ITemplateFunction {
    private final static String TAG = DevTemplateHoodSpeed.class.getSimpleName();
    private TextView mHood_toast_tv;
    private LinearLayout mHood_toast_ll;
    private TextView mHood_mode_fast_tv;
    private TextView mHood_mode_middle_tv;
    private TextView mHood_mode_slow_tv;
    private TextView mHood_mode_stop_tv;
    /**
     * Last speed passed to refreshUI; getValue returns it.
     */
    private int value;
    /**
     * context and panelDevice are set only by the (Context, MarsDevice) constructor; the XML
     * constructors leave them null.
     */
    private Context context;
    private MarsDevice panelDevice;

    public DevTemplateHoodSpeed(Context context, MarsDevice panelDevice) {
        super(context);
        this.panelDevice = panelDevice;
        this.context = context;
        initView();
    }

    public DevTemplateHoodSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public DevTemplateHoodSpeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * 方法：初始化视图，绑定xml
     */
    private void initView() {
        // Inflates the layout into this view itself, so the findViewById calls below search its
        // own children.
        inflate(getContext(), R.layout.template_hoodspeed, this);
        mHood_toast_tv = findViewById(R.id.hood_toast_tv);
        mHood_toast_ll = findViewById(R.id.hood_toast_ll);
        mHood_mode_fast_tv = findViewById(R.id.hood_mode_fast_tv);
        mHood_mode_middle_tv = findViewById(R.id.hood_mode_middle_tv);
        mHood_mode_slow_tv = findViewById(R.id.hood_mode_slow_tv);
        mHood_mode_stop_tv = findViewById(R.id.hood_mode_stop_tv);

        mHood_mode_fast_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which Utils.isFastClick returns true are ignored, and no request is
                // sent for them.
                if (Utils.isFastClick())
                    return;
                setHoodSpeed(3);
            }
        });
        mHood_mode_middle_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick())
                    return;
                setHoodSpeed(2);
            }
        });
        mHood_mode_slow_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick())
                    return;
                setHoodSpeed(1);
            }
        });
        mHood_mode_stop_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick())
                    return;
                setHoodSpeed(0);
            }
        });
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void populate(X6ResponsePropDataBean mDevData) {
        // Reads the value of the HoodSpeed entry, so mDevData must be non-null here.
        refreshUI(mDevData.getHoodSpeed().getValue());
    }

    @Override
    public void refreshUI(final int newValue) {
        // value is stored at once on the calling thread and only the redraw is posted, so getValue
        // reports the new speed before the screen shows it.
        value = newValue;
        post(new Runnable() {
            @Override
            public void run() {
                DevHoodViewUtil.updateHoodSpeed(context, newValue, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
            }
        });
    }

    /**
     * 方法：设置风速 0停止 1弱 2中 3强
     */
    public void setHoodSpeed(final int value) {
        // The key must match the device property name HoodSpeed; the speed is sent as given.
        Map<String, Object> item = new HashMap<>();
        item.put("HoodSpeed", value);
        panelDevice.setProperties(item, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object result) {
                TextUtils.isEmpty(String.valueOf(result));
                if (success) {
                    // The buttons change only after the device confirms, and they show the speed
                    // that was requested.
                    refreshUI(value);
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
