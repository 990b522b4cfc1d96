/*
 * Lets the user rename a device. The toolbar save action validates the edited text and sends it
 * with the device's iotId. On success it returns the new name to the caller under result code 123
 * and finishes. The iotId and current nickname come from intent extras, and the edit box is
 * prefilled and focused with the keyboard raised. An offline banner is shown or hidden through the
 * refresh callbacks, and tapping it routes to network settings or offline help depending on its
 * text.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.EditTextWithDel;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改设备昵称页面
 */
@Route(path = "/dev/modifyname", extras = 1)
public class ModifyDevNameActivity extends E5ZDevBaseActivity {
    private final String TAG = ModifyDevNameActivity.class.getSimpleName();
    private TextView mNetwork_offline_tv;
    private EditTextWithDel mModify_name_et;//昵称输入框
    private InputMethodManager inputMethodManager;
    private DevSettingBusiness devSettingBusiness;
    private String iotId;
    private String nickName;
    /**
     * Result code that goes with the nickName extra on a successful save.
     */
    private int ModifyDevNameResultCode = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_devsetting_modify_name;
    }

    @Override
    public void initData() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            iotId = extras.getString("iotId");
            nickName = extras.getString("nickName");
        }
    }

    @Override
    public void initView(View mContentView) {
        bindViews(mContentView);
    }

    private void bindViews(View mContentView) {

        //配置导航栏
        ToolbarHelper.setToolBarSaveStyle(this, getResources().getString(R.string.device_name), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent when the name fails validation; any feedback for that case comes
                // from isModifiedNameValid.
                if (Utils.isModifiedNameValid(mModify_name_et.getText().toString(), ModifyDevNameActivity.this)) {
                    devSettingBusiness.setDeviceNickName(iotId, mModify_name_et.getText().toString(), new OnDevCompletedListener() {
                        @Override
                        public void onSuccess() {
                            // Only the toast is posted to the UI thread; the analytics event,
                            // result, keyboard hide and finish below run directly in the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.save_success);
                                }
                            });
                            MobclickAgent.onEvent(ModifyDevNameActivity.this, "E5_Name_New_Click");
                            //跳转之前,更新名称
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // Reads the edit box again rather than reusing the validated string,
                            // so the returned name is whatever the field holds when the save
                            // succeeds.
                            bundle.putString("nickName", mModify_name_et.getText().toString());
                            intent.putExtras(bundle);
                            setResult(ModifyDevNameResultCode, intent);
                            // The keyboard is hidden before finish so it does not stay open over
                            // the previous screen.
                            inputMethodManager.hideSoftInputFromWindow(getContextView().getWindowToken(), 0);
                            finish();
                        }

                        @Override
                        public void onFailed(Exception error) {
                            showToast(R.string.save_failed);
                        }

                        @Override
                        public void onFailed(int code, String message, String localizeMsg) {
                            // 401 goes to the login-expiry handling, 28882 shows the server's
                            // localized message as it is, and any other code shows the generic
                            // save-failed toast.
                            if (code == 401) {
                                LoginUtil.isLoginOut(ModifyDevNameActivity.this);
                            } else if (code == 28882) {
                                showToast(localizeMsg);
                            } else {
                                showToast(R.string.save_failed);
                            }
                        }

                        @Override
                        public void onSuccess(Object result) {
                        }
                    });
                }
            }
        });


        mModify_name_et = (EditTextWithDel) mContentView.findViewById(R.id.modify_name_et);

        //根据连接状态展示UI
        mNetwork_offline_tv = (TextView) mContentView.findViewById(R.id.network_offline_tv);
        // Taps on the banner go to this activity's onClick, which reads the banner text to decide
        // the destination.
        mNetwork_offline_tv.setOnClickListener(this);

        /*初始化文本内容*/
        mModify_name_et.setText(nickName);

        //拉起键盘
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method shows for the focused view;
        // SHOW_IMPLICIT makes this a soft request that the system may ignore.
        mModify_name_et.requestFocus();
        inputMethodManager.showSoftInput(mModify_name_et, InputMethodManager.SHOW_IMPLICIT);

        // Created after the save listener is installed; the listener reads it only when tapped,
        // which is after this method has returned.
        devSettingBusiness = new DevSettingBusiness();


    }

    @Override
    public void widgetClick(View v) {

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
    public void refreshUIToOfflineMode(int type) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // type 1 means the device is offline and type 2 means the network failed; any other value
        // shows the banner with its previous text.
        if (type == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (type == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.network_offline_tv) {
            // Compares against the same strings that refreshUIToOfflineMode sets, so the text
            // decides the target screen.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "YOUR_PRODUCT_KEY");
            }
        }
    }

    @Override
    public void onDestroy() {

        // Closes a pending logout dialog before the activity is torn down.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    /**
     * 设备属性上报
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
    }

    /**
     * 设备状态变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event) {
    }
}
