/*
 * Lets the user reset the device's oil box. Property updates arrive on the main thread as
 * UpdateDevInfoEvent, are filtered by iotId and product key, and are cached in
 * q6ResponsePropDataBean; updateui then shows or hides the three oil icons and enables or disables
 * the reset button. A click on the reset button runs checkIfDevCtrlEnable and then
 * panelDevice.clearOilBox. On an accepted result, iPanelCallback chains three fade-outs, shows a
 * success toast and closes the screen. The base activity calls bindLayout, initView, initData,
 * widgetClick and the offline/online refresh hooks.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.setting;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/q6/oilboxclear", extras = 1)
public class Q6OilboxClearActivity extends Q6DevBaseActivity {
    private final String TAG = Q6OilboxClearActivity.class.getSimpleName();

    // 油箱
    private LinearLayout mOilbox_rl;
    /**
     * The three icons are shown or hidden together by updateui, and during a reset they fade out
     * one after another, first 1, then 2, then 3.
     */
    private ImageView mIcon_oilbox_1;
    private ImageView mIcon_oilbox_2;
    private ImageView mIcon_oilbox_3;
    private TextView mOilbox_reset_tv;
    private TextView mHint2_oilbox_tv;
    private String iotId;
    private ImageView mBack_btn;
    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;
    /**
     * There are three separate instances of the same fade_out resource because an Animation holds
     * only one listener, and each icon's end listener has to start the next icon's fade.
     */
    private Animation animation;
    private Animation animation2;
    private Animation animation3;
    /**
     * This is the latest property snapshot. It stays null until an event arrives or until
     * checkIfDevCtrlEnable copies it from responsePropertiesBean.
     */
    private Q6ResponsePropDataBean q6ResponsePropDataBean;
    /**
     * Set to true only after a reset is acknowledged, and never set back to false in this class.
     * From then on, further clicks cannot send another clearOilBox.
     */
    private boolean isOilClear = false;//是否正在清洗中

    /**
     * The parent argument is not used; views are found through the activity itself.
     */
    private void bindViews(@NonNull View parent) {
        initHeader();
        // 油箱
        mOilbox_rl = (LinearLayout) findViewById(R.id.oilbox_rl);
        mIcon_oilbox_1 = (ImageView) findViewById(R.id.icon_oilbox_1);
        mIcon_oilbox_2 = (ImageView) findViewById(R.id.icon_oilbox_2);
        mIcon_oilbox_3 = (ImageView) findViewById(R.id.icon_oilbox_3);
        mOilbox_reset_tv = (TextView) findViewById(R.id.oil_box_reset_tv);
        mHint2_oilbox_tv = (TextView) findViewById(R.id.hint2_oilbox_tv);
        String text_full = getString(R.string.hint2_oilbox_full);
        SpannableStringBuilder styled = new SpannableStringBuilder(text_full);
        // The colours split the hint at fixed indices: character 0 is black, characters 1 to 4 are
        // red, and the rest is black. The hint string therefore needs at least five characters for
        // these spans to be valid.
        styled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_000000)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF2610)), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_000000)), 5, text_full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHint2_oilbox_tv.setText(styled);
        mOilbox_reset_tv.setOnClickListener(this);
        // All three animations are loaded here, before any click can start the chain in
        // iPanelCallback.
        animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animation3 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    }

    /**
     * 判断是否可以点击控制
     *
     * @param errorCode 要执行的操作
     * @return 是否可以操作
     */
    private boolean checkIfDevCtrlEnable(final int errorCode) {
        // A status value of 3 shows the offline toast and blocks the operation before any property
        // check is made.
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        // 检查设备当前状态
        if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
            if (responsePropertiesBean != null) {
                q6ResponsePropDataBean = responsePropertiesBean.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }

        List<Integer> allowedErrCode = new ArrayList<>();
        if (q6ResponsePropDataBean != null && q6ResponsePropDataBean.getErrorCode() != null) {
            int errorCode1 = q6ResponsePropDataBean.getErrorCode().getValue();
            // A non-zero device error code does not block by itself. DevUtil decides whether the
            // requested operation code, for example 119 from the reset click, is still allowed
            // under the current error.
            if (errorCode1 != 0) {//有故障
                // 校验故障码是否支持操作
                if (!DevUtil.checkIfDevErrorEnable("a17JZbZVctc", errorCode, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
                    showToast(R.string.hint_error_warning);
                    return false;
                }
            }
        }

        // The method also returns true when the snapshot or its error code is null, because the
        // error check is then skipped.
        return true;
    }

    /**
     * Both warning banners start hidden. refreshUIToOfflineMode shows the offline banner later.
     */
    private void initHeader() {

        ToolbarHelper.setToolBar(this, getResources().getString(R.string.dev_oilbox_clear));
        mSweet_warning_tv = (TextView) findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);

        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // The trace begin and end calls bracket super.onResume, so the traced span includes the
        // base class's resume work.
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_oilbox_clear;
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public void initData() {
        // iotId stays null when the screen is opened without extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }
    }

    @Override
    public void widgetClick(View v) {
        //处理自己控件的点击
        switch (v.getId()) {
            case R.id.oil_box_reset_tv:
                // The device check runs first, so its toasts can still appear after a reset was
                // acknowledged. isOilClear then stops a second clearOilBox call.
                if (checkIfDevCtrlEnable(119) && !isOilClear) {
                    panelDevice.clearOilBox(iPanelCallback);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());

        // Events for another device or another product key are dropped.
        if (!iotId.equals(event.getIotId())
                || !DevUtil.isEqual(event.getProductKey(), "a17JZbZVctc")) {
            return;
        }
        if (event.getData() instanceof EventCallbackbean) {
            EventCallbackbean eventCallbackbean = (EventCallbackbean) event.getData();

            // An EventCallbackbean only replaces the cached snapshot. The icons and the button
            // change only for a DevResponsePropertiesBean, through updateui.
            q6ResponsePropDataBean = (Q6ResponsePropDataBean) eventCallbackbean.getItems();


        } else if (event.getData() instanceof DevResponsePropertiesBean) {
            DevResponsePropertiesBean resultBean = (DevResponsePropertiesBean) event.getData();

            q6ResponsePropDataBean = (Q6ResponsePropDataBean) resultBean.getData();

            updateui(q6ResponsePropDataBean);
        }
    }

    /**
     * An oil-box state of 0 hides all icons and disables reset, and a state of 1 shows them and
     * enables it. Any other value, or a null snapshot, leaves the views as they are.
     */
    public void updateui(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        if (q6ResponsePropDataBean != null) {

            if (q6ResponsePropDataBean.getOilBoxState().getValue() == 0) {
                mIcon_oilbox_1.setVisibility(View.INVISIBLE);
                mIcon_oilbox_2.setVisibility(View.INVISIBLE);
                mIcon_oilbox_3.setVisibility(View.INVISIBLE);
                mOilbox_reset_tv.setEnabled(false);
            } else if (q6ResponsePropDataBean.getOilBoxState().getValue() == 1) {
                mIcon_oilbox_1.setVisibility(View.VISIBLE);
                mIcon_oilbox_2.setVisibility(View.VISIBLE);
                mIcon_oilbox_3.setVisibility(View.VISIBLE);
                mOilbox_reset_tv.setEnabled(true);
            }
        }
    }



    /**************************************************************
     * 设备控制
     **************************************************************/

    private IPanelCallback iPanelCallback = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object result) {
            // resultCallback in the base class decides whether the clear command counts as
            // accepted. Only then does the animation chain start.
            if (resultCallback(success, result)) {
                isOilClear = true;
                // Chain: icon 1 fades; at its end it is hidden and icon 2 starts. Icon 2 then
                // hands over to icon 3 the same way, and icon 3's end shows the success toast,
                // disables the button and finishes the activity. The whole sequence lasts three
                // times the fade_out duration.
                mIcon_oilbox_1.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIcon_oilbox_1.setVisibility(View.INVISIBLE);
                        mIcon_oilbox_2.startAnimation(animation2);
                    }
                });
                animation2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIcon_oilbox_2.setVisibility(View.INVISIBLE);
                        mIcon_oilbox_3.startAnimation(animation3);
                    }
                });
                animation3.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIcon_oilbox_3.setVisibility(View.INVISIBLE);

                        showToastLong(R.string.hint_oilbox_clear_success);
                        mOilbox_reset_tv.setEnabled(false);
                        finish();
                    }
                });
            }
        }
    };

    /**
     * String.valueOf turns a null result into "null", which is not empty, so every result is
     * logged. A toast appears only when success is false.
     */
    private IPanelCallback setEqPropsCallBack = (success, result) -> {
        if (!TextUtils.isEmpty(String.valueOf(result)))
            Log.d(TAG, "setEqPropsCallBack" + result);
        if (!success) {
            showToast(R.string.err_operate_failed_time_out);
        }
    };

    @Override
    public void refreshUIToOfflineMode(int mode) {
        // The banner is made visible for any mode, but its text changes only for 1 (device
        // offline) or 2 (phone offline). Other modes keep whatever text it already had.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (mode == 1)//设备离线
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        else if (mode == 2)//手机离线
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
    }

    @Override
    public void refreshUIToOnline() {
        // Going back online only hides the banner; the last offline text is left in place.
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch trace and the page-trace begin run before super.onCreate, so the traced span
        // covers the base class's setup.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);

        PageManger.onTracePageEnd(this, "onCreate", true);

    }

}
