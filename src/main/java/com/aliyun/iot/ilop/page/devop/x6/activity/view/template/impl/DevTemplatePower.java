/*
 * Shows the device's system power as a tappable button and writes power changes to the device. A
 * tap flips the stored value, sends it as the SysPower property through the MarsDevice, and on a
 * successful reply redraws the button from that stored value; a failed reply shows a timeout toast
 * instead. Device reports reach the same redraw through populate, which also overwrites the stored
 * value. Drawing and toasts go through post, so work started from device callbacks touches views
 * only on the view's UI thread.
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
import com.stx.xhb.xbanner.XBanner;

import java.util.HashMap;
import java.util.Map;

public class DevTemplatePower extends ConstraintLayout implements IDevTemplate, ITemplateFunction {
    private TextView mDev_Power_tv;
    private XBanner mBanner;
    private MarsDevice panelDevice;
    private int screenWidth;
    /**
     * Last known power state. For drawing, 0 means off and any other number means on. The click
     * handler, refreshUI and the write callback all read or write it.
     */
    private int value = 0;

    /**
     * Only this constructor sets panelDevice; the two XML-style constructors leave it null, so
     * setHoodPower needs a view built through this one.
     */
    public DevTemplatePower(Context context, MarsDevice panelDevice) {
        super(context);
        this.panelDevice = panelDevice;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the template_power layout as children of this
        // view, which is why findViewById on the next line can find the button.
        inflate(getContext(), R.layout.template_power, this);

        mDev_Power_tv = findViewById(R.id.dev_power_tv);

        screenWidth = PhoneUtils.displayWidth(getContext());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        mDev_Power_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Utils.isFastClick flags is dropped before any state changes or any
                // write is sent.
                if (Utils.isFastClick()) {
                    return;
                }
                // The toggled number is stored before the write so that the success callback can
                // redraw from it through readValue.
                assignValue(DevTemplatePower.this, Utils.switchOpposite(readValue(DevTemplatePower.this)));
                setHoodPower(readValue(DevTemplatePower.this));
            }
        });
    }

    public DevTemplatePower(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public DevTemplatePower(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void populate(X6ResponsePropDataBean info) {
        refreshUI(info.getSysPower().getValue());
    }

    @Override
    public void refreshUI(int state) {
        // The value is stored at once on the caller's thread, while the drawing is deferred to the
        // UI thread.
        value = state;
        post(new Runnable() {
            @Override
            public void run() {
                // Example: state 0 gives the plain icon with grey text; state 1, or any other
                // non-zero value, gives the pressed icon with dark blue text.
                if (state == 0) {
                    DevHoodViewUtil.setBtnState(getContext(), getDevPowerTv(DevTemplatePower.this), R.mipmap.icon_dev_power, R.color.color_666666);
                } else {
                    DevHoodViewUtil.setBtnState(getContext(), getDevPowerTv(DevTemplatePower.this), R.mipmap.icon_dev_power_pressed, R.color.colorBlueDark);
                }
            }
        });
    }

    /**
     * Static accessors let the anonymous inner classes read and write the fields of a given
     * instance; assignValue returns the value it stored.
     */
    public static int readValue(DevTemplatePower devTemplatePower) {
        return devTemplatePower.value;
    }

    public static int assignValue(DevTemplatePower devTemplatePower, int value) {
        devTemplatePower.value = value;
        return value;
    }

    public static TextView getDevPowerTv(DevTemplatePower devTemplatePower) {
        return devTemplatePower.mDev_Power_tv;
    }


    /**
     * Sends the one-entry map {"SysPower": power} to the device; the key equals
     * MarsX6CtrlConsts.SysPower. The button is not redrawn until the device reports success.
     */
    public void setHoodPower(final int power) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("SysPower", power);
        panelDevice.setProperties(hashMap, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object result) {
                String resultString = String.valueOf(result);
                boolean isEmpty = TextUtils.isEmpty(resultString);
                // On failure the timeout message is shown and the button keeps its previous look.
                if (!success) {
                    showToast(R.string.err_operate_failed_time_out);
                    return;
                }

                refreshUI(readValue(DevTemplatePower.this));
            }
        });
    }

    /**
     * The toast text is resolved from the resource id on the UI thread, and the 0 is passed to
     * ToastUtil unchanged.
     */
    public void showToast(final int res) {
        post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(getContext(), getResources().getString(res), 0);
            }
        });
    }

}
