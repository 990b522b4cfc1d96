/*
 * Screen for renaming one device. The iotId and current nickname arrive as intent extras, and the
 * edit field is pre-filled and focused with the soft keyboard shown. The toolbar's save action
 * sends the new name through DevSettingBusiness.setDeviceNickName. On success the new name is
 * handed back to the caller as a result and the screen closes, while failures show a toast or log
 * the user out. An offline banner reflects connectivity state and, when tapped, opens network
 * settings or an offline help page depending on the text it shows.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5DevBaseActivity;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.EditTextWithDel;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/x5/modifyname", extras = 1)
public class X5ModifyDevNameActivity extends X5DevBaseActivity {

    private final String TAG = X5ModifyDevNameActivity.class.getSimpleName();

    private String iotId;
    private String nickName;                 //设备名
    private DevSettingBusiness devSettingBusiness;
    private TextView mNetwork_offline_tv;
    private EditTextWithDel mModify_name_et; // 修改设备名称框
    private InputMethodManager inputMethodManager;
    /**
     * Result code the caller receives with the nickName extra when a save succeeds.
     */
    private int ModifyDevNameResultCode = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_x5_devsetting_modify_name;
    }

    @Override
    public void initData() {
        // 数据接收
        Bundle b = getIntent().getExtras();
        // Without extras both iotId and nickName stay null, and the field starts empty through
        // setText(null).
        if (null != b) {
            iotId = b.getString("iotId");
            nickName = b.getString("nickName");
        }
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        ToolbarHelper.setToolBarSaveStyle(this, getString(R.string.device_name), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads mModify_name_et only when save is tapped, and by then the
                // field below has been assigned. Nothing is sent if Utils.isModifiedNameValid
                // rejects the text.
                if (Utils.isModifiedNameValid(mModify_name_et.getText().toString(), X5ModifyDevNameActivity.this)) {
                    DevSettingBusiness.setDeviceNickName(iotId, mModify_name_et.getText().toString(), new OnDevCompletedListener() {
                        @Override
                        public void onSuccess() {
                            // Success without a payload completes the rename; the payload variant
                            // does nothing.
                            modifyDevNameFinished();
                        }

                        @Override
                        public void onSuccess(Object o) {
                        }

                        @Override
                        public void onFailed(Exception e) {
                            showToast(R.string.save_failed);
                        }

                        @Override
                        public void onFailed(int code, String message, String localizedMsg) {
                            // 401 logs the user out, and 28882 shows the server's localizedMsg as
                            // is. Every other code shows save_failed.
                            if (code == 401) { //登录失效
                                LoginUtil.isLoginOut(X5ModifyDevNameActivity.this);
                            } else if (code == 28882) {
                                showToast(localizedMsg);
                            } else {
                                showToast(R.string.save_failed);
                            }
                        }

                    });
                }
            }
        });
        mModify_name_et = (EditTextWithDel) rootView.findViewById(R.id.modify_name_et);
        mNetwork_offline_tv = (TextView) rootView.findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);

        mModify_name_et.setText(nickName);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Focus is requested before asking for the keyboard, so showSoftInput has a focused field
        // to attach to.
        mModify_name_et.requestFocus();
        inputMethodManager.showSoftInput(mModify_name_et, InputMethodManager.SHOW_IMPLICIT);
        devSettingBusiness = new DevSettingBusiness();
    }

    private void modifyDevNameFinished() {
        // The toast is posted to the UI thread, so it runs there whichever thread delivers the
        // success callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.save_success);
            }
        });
        //打点
        MobclickAgent.onEvent(X5ModifyDevNameActivity.this, "E5_Name_New_Click");
        // The result carries the text as typed, read again from the field rather than from
        // nickName.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putString("nickName", mModify_name_et.getText().toString());
        intent.putExtras(bundle);
        setResult(ModifyDevNameResultCode, intent);
        // Closes the keyboard opened in bindViews before the screen finishes.
        inputMethodManager.hideSoftInputFromWindow(getContextView().getWindowToken(), 0);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void refreshUIToOfflineMode(int code) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // Code 1 sets the device-offline text and code 2 the network-error text; any other code
        // shows the banner with whatever text it had before.
        if (code == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (code == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_offline_tv) {
            // The banner's current text is the only record of which problem is shown. The
            // network-error text opens system network settings, the device-offline text opens
            // offline help for the fixed pk, and any other text does nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a1n3oZED0Y8");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any logout dialog opened through LoginUtil before the activity goes away.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent devInfoEvent) {
        Log.i(TAG, "message is " + devInfoEvent.getMessage());
        // EventBus delivers this on the main thread; only events for this device's iotId and of
        // type X5 get past these checks.
        if (iotId.equals(devInfoEvent.getIotId())) {
            if (DevUtil.isEqual(devInfoEvent.getDevType(), "X5")) {
                Object data = devInfoEvent.getData();
                if (data instanceof EventCallbackbean) {

                } else {
                    if (data instanceof DevResponsePropertiesBean) {

                    }
                }
            }
        }
    }
}
