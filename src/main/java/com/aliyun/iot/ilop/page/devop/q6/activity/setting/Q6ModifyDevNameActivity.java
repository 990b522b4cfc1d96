/*
 * Lets the user rename a Q6 device. The screen opens with the nickname from the launch extras and
 * the keyboard shown. The toolbar save button validates the text and sends it with the iotId
 * through DevSettingBusiness. On success it toasts, logs an analytics event, returns the name
 * under "nickName" with result code 123, hides the keyboard and finishes. An offline banner is
 * toggled by the refreshUI overrides, and its text decides where a tap leads.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.setting;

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
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.EditTextWithDel;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/q6/modifyname",extras = 1)
public class Q6ModifyDevNameActivity extends Q6DevBaseActivity {
    private final String TAG = Q6ModifyDevNameActivity.class.getSimpleName();
    private EditTextWithDel mModify_name_et;
    private TextView mNetwork_offline_tv;
    private InputMethodManager inputMethodManager;
    /**
     * This is the result code given to setResult, not a request code. Callers must check for 123,
     * and this class sets no result when the user leaves without saving.
     */
    private int ModifyDevNameResultCode = 123;
    private String iotId;
    private String nickName;
    private DevSettingBusiness devSettingBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_devsetting_modify_name;
    }

    @Override
    public void initData() {
        // Extras may be absent, which leaves iotId and nickName null. bindViews writes nickName
        // into the edit box, so these must be read before the views are bound.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            nickName=bundle.getString("nickName");
        }
    }

    @Override
    public void initView(View contentView) {
        bindViews(contentView);
    }


    private void bindViews(View contentView) {
        ToolbarHelper.setToolBarSaveStyle(this, getString(R.string.device_name),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If Utils.isModifiedNameValid rejects the text, nothing is sent and the screen
                // stays open.
                if (Utils.isModifiedNameValid(mModify_name_et.getText().toString(), Q6ModifyDevNameActivity.this)) {
                    devSettingBusiness.setDeviceNickName(iotId, mModify_name_et.getText().toString(), new OnDevCompletedListener() {
                        @Override
                        public void onSuccess() {
                            modifyDevNameFinished();
                        }

                        // Only the no-argument onSuccess finishes the screen; a success delivered
                        // with a payload is ignored here.
                        @Override
                        public void onSuccess(Object o) {

                        }

                        @Override
                        public void onFailed(Exception error) {
                            showToast(R.string.save_failed);
                        }

                        @Override
                        public void onFailed(int errorCode, String error, String localizedMsg) {
                            // Error 401 goes to LoginUtil's logout handling, 28882 shows the
                            // server's localized message, and any other code shows the generic
                            // save-failed toast.
                            if (401 == errorCode) {
                                LoginUtil.isLoginOut(Q6ModifyDevNameActivity.this);
                            } else if (errorCode == 28882){
                                showToast(localizedMsg);
                            }else {
                                showToast(R.string.save_failed);
                            }
                        }

                    });
                }
            }
        });
        mModify_name_et = (EditTextWithDel) contentView.findViewById(R.id.modify_name_et);
        mNetwork_offline_tv = (TextView) contentView.findViewById(R.id.network_offline_tv);
        // The activity is the listener, so banner taps land in onClick below.
        mNetwork_offline_tv.setOnClickListener(this);
        mModify_name_et.setText(nickName);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mModify_name_et.requestFocus();
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT, which shows the keyboard for the focused
        // edit box.
        inputMethodManager.showSoftInput(mModify_name_et, 1);
        devSettingBusiness = new DevSettingBusiness();
    }

    private void modifyDevNameFinished() {
        // Only the toast is posted to the UI thread, since the success callback may arrive off it.
        // The remaining steps run on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.save_success);
            }
        });
        MobclickAgent.onEvent(this, "E5_Name_New_Click");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("nickName", mModify_name_et.getText().toString());
        intent.putExtras(bundle);
        setResult(ModifyDevNameResultCode, intent);
        // Hides the keyboard before finish so it does not stay up over the previous screen.
        inputMethodManager.hideSoftInputFromWindow(getContextView().getWindowToken(), 0);
        finish();
    }

    ///////////////////////////////////Umeng统计//////////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking relies on this call being paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    ///////////////////////////////////Umeng统计//////////////////////////////////////////////////////
    ////////////////////////////////////刷新ui/////////////////////////////////////////////////////////

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void refreshUIToOfflineMode(int status) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // Status 1 shows the device-offline text and 2 the network-error text. Any other value
        // shows the banner with whatever text it already had.
        if (status == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (status == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    ///////////////////////////////////刷新ui/////////////////////////////////////////////////////

    ////////////////////////////////////监听/////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.network_offline_tv) {
            // The tap target is chosen by comparing the banner's current text with the two
            // strings. So the text set in refreshUIToOfflineMode decides between system network
            // settings and the offline help page.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))){
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }
        }

    }

    @Override
    public void onDestroy() {
        // Closes any logout dialog LoginUtil may have shown, for example after a 401 on save.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    /**
     * Runs on the main thread; each event is logged, then filtered by this device's iotId and a Q6
     * device type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent anyEvent) {
        Log.i(TAG, "message is " + anyEvent.getMessage());
        if (iotId.equals(anyEvent.getIotId())) {
            //设备匹配
            if (DevUtil.isDevTypeQ6(anyEvent.getDevType())) {
                //设备类型匹配
                if (anyEvent.getData() instanceof EventCallbackbean) {
                    //事件调用返回数据

                } else{
                    boolean isPropertiesBean = anyEvent.getData() instanceof DevResponsePropertiesBean;
                    if ( isPropertiesBean) {
                        //属性返回数据

                    }
                }
            }

        }
    }
}
