/*
 * Shows the working state of the left and right cookers as two text labels. populate pulls both
 * stove status properties from a device report, treating a missing property as 0, and hands them
 * to refreshUI, which formats each label on the UI thread. Status 1 gives the "fired" wording and
 * 0 the "close" wording; any other number leaves that label's text as it was.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.IDevTemplate;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.ITemplateStove;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.utils.ToastUtil;
import com.tortelin.mylibrary.main.App;

public class DevTemplateStove extends ConstraintLayout implements ITemplateStove, IDevTemplate {

    /**
     * Device handle set only by the two-argument constructor; the XML-style constructors leave it
     * null.
     */
    private MarsDevice panelDevice;

    public DevTemplateStove(Context context, MarsDevice panelDevice) {
        super(context);
        this.panelDevice = panelDevice;
        initView();
    }

    private TextView mLeft_cooker_tv;
    private TextView mRight_cooker_tv;
    private int value = 0;

    /**
     * Inflates template_stove into this view and keeps the two label references that refreshUI
     * writes to.
     */
    private void initView() {
        inflate(getContext(), R.layout.template_stove, this);
        mLeft_cooker_tv = findViewById(R.id.left_cooker_tv);
        mRight_cooker_tv = findViewById(R.id.right_cooker_tv);
    }

    public DevTemplateStove(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DevTemplateStove(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @Override
    public void populate(X6ResponsePropDataBean info) {
        // Example: a report with LStoveStatus value 1 and no RStoveStatus calls refreshUI(1, 0),
        // so the left label reads as fired and the right as closed.
        refreshUI(info.getLStoveStatus() == null ? 0 : info.getLStoveStatus().getValue(), info.getRStoveStatus() == null ? 0 : info.getRStoveStatus().getValue());
    }

    @Override
    public void refreshUI(final int leftStatus, final int rightStatus) {
        post(new Runnable() {
            @Override
            public void run() {
                // dev_left_cooker is a format string, and the fired or close word fetched through
                // App.getString fills its argument. Left and right are handled independently, so
                // an unrecognised left status does not stop the right label from updating.
                if (leftStatus == 1) {
                    getLeftCookerTv(DevTemplateStove.this).setText(getContext().getString(R.string.dev_left_cooker, App.getString(R.string.fired)));
                } else if (leftStatus == 0) {
                    getLeftCookerTv(DevTemplateStove.this).setText(getContext().getString(R.string.dev_left_cooker, App.getString(R.string.close)));
                }

                if (rightStatus == 1) {
                    getRightCookerTv(DevTemplateStove.this).setText(getContext().getString(R.string.dev_right_cooker, App.getString(R.string.fired)));
                } else if (rightStatus == 0) {
                    getRightCookerTv(DevTemplateStove.this).setText(getContext().getString(R.string.dev_right_cooker, App.getString(R.string.close)));
                }
            }
        });
    }

    /**
     * Static accessors for the label fields of a given instance, used from the posted Runnable.
     */
    public static TextView getLeftCookerTv(DevTemplateStove devTemplateStove) {
        return devTemplateStove.mLeft_cooker_tv;
    }

    public static TextView getRightCookerTv(DevTemplateStove devTemplateStove) {
        return devTemplateStove.mRight_cooker_tv;
    }


    /**
     * Posting shows the toast on the UI thread whatever thread calls this method.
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
