/*
 * Shows the settings screen for one device, whose id is read from the launching intent, and lets
 * the user rename, share, unbind or open related screens. Each time the screen resumes it starts
 * three lookups at once: ownership, share list and device info. Their callbacks wrap results in
 * numbered Messages for the handler, which updates views on the main thread. The ownership result
 * switches between an owner layout and a shared-user layout; widgetClick later reads the label
 * text that this switch sets to decide which unbind dialog to show. Leaving the screen returns the
 * displayed device name to the caller.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devadd.event.ErrorCodeEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.devbase.ota.activity.OTACompleteActivity;
import com.aliyun.iot.ilop.page.devop.e5z.constants.MarsE5ErrorConstants;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.page.devop.x7.activity.X7DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.DevX7RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(
        path = "/dev/x7/devicesetting",
        extras = 1
)
public class X7DeviceSettingActivity extends X7DevBaseActivity {
    /**
     * Log tag for this screen's debug and info messages.
     */
    private final String TAG = X7DeviceSettingActivity.class.getSimpleName();
    /**
     * Taken from the "iotId" extra in initData and stays null when the intent has no extras;
     * onResume skips every lookup when it is null or empty.
     */
    private String iotId;
    private boolean isUpgradeNeeded = false; // 固件升级标志位
    private boolean isUpgradeStart = false; // 固件升级开始标志位
    private ProgressBar mProgressBar;
    private TextView mDevice_unbind_tv;
    private TextView mNetwork_offline_tv;
    private TextView mModify_device_name_tv;
    private TextView mDev_share_family_tv;
    private RelativeLayout mModify_device_name_rl;
    private RelativeLayout mDev_share_family_rl;
    private RelativeLayout mReconnect_network_rl;
    private RelativeLayout mCustomed_config_rl;
    private RelativeLayout mDev_about_rl;
    private RelativeLayout mDev_nfc_rl;
    private MarsChoiseDialog unbindDeviceDialog;
    private MarsChoiseDialog giveUpDevDialog;
    /**
     * Latest property data for this device, replaced by each matching event handled in
     * onDevInfoEvent.
     */
    private X7ResponsePropDataBean x7ResponsePropDataBean;
    /**
     * Share list shown as a count; set by handler case 117 and by the share screen's result, and
     * passed on when opening the share screen, so it may still be null there.
     */
    private DevInfoListBean devInfoListBean;
    private TextView mCustomed_config_tv;

    public static boolean isFirstOut = true;
    private RelativeLayout mDev_product_instruction_rl;

    /**
     * Created in initData, which has to run before onResume calls getByAccountAndDev.
     */
    private EqShareBusiness eqShareBusiness;

    public static boolean isFailedAlerted = false;
    @Override
    public int bindLayout() {
        return R.layout.activity_x7_device_set;
    }

    /**
     * Builds a new formatter on each call because SimpleDateFormat is not thread-safe; uses the
     * default time zone, so 0 gives "1970/01/01" when that zone is UTC.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }
    @Override
    public void initData() {
        // Runs during setup to capture the device id and create the share helper used by later
        // lookups.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            iotId = extras.getString("iotId");
        }
        eqShareBusiness = new EqShareBusiness();
    }

    @Override
    public void initView(View extraView) {
        bindViews(extraView);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    private void bindViews(View extraView) {
        // The toolbar arrow calls back() like the system back key does, so both paths hand the
        // current name to the caller.
        ToolbarHelper.setToolBarLeft(this, getString(R.string.device_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mModify_device_name_rl = extraView.findViewById(R.id.modify_device_name_rl);
        mModify_device_name_tv = extraView.findViewById(R.id.modify_device_name_tv);
        mCustomed_config_rl = extraView.findViewById(R.id.customed_config_rl);
        mDevice_unbind_tv = extraView.findViewById(R.id.device_unbind_tv);
        mProgressBar = extraView.findViewById(R.id.progress_bar);
        mNetwork_offline_tv = extraView.findViewById(R.id.network_offline_tv);
        mDev_share_family_tv = extraView.findViewById(R.id.dev_share_family_tv);
        mReconnect_network_rl = extraView.findViewById(R.id.reconnect_network_rl);
        mDev_share_family_rl = extraView.findViewById(R.id.dev_share_family_rl);
        mDev_about_rl = extraView.findViewById(R.id.dev_about_rl);
        mDev_nfc_rl = extraView.findViewById(R.id.nfc_rl);


        // Looked up on the activity rather than on extraView, so it is searched in the whole
        // window's view tree.
        mDev_product_instruction_rl = findViewById(R.id.dev_product_instruction_rl);


        mDev_product_instruction_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the library router, not the app's RouterUtil imported above, so
                // this link is resolved there.
                String url = "huofen://aftersales/devinstruction";
                com.tortelin.mylibrary.router.RouterUtil.excuter(url);
            }
        });


        // Each row registered here is matched by its id in widgetClick.
        mCustomed_config_rl.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mDev_share_family_rl.setOnClickListener(this);
        mReconnect_network_rl.setOnClickListener(this);
        mDev_about_rl.setOnClickListener(this);
        mDevice_unbind_tv.setOnClickListener(this);
        mModify_device_name_rl.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mDev_nfc_rl.setOnClickListener(this);
        // The NFC row is always made visible here, whatever the layout sets.
        mDev_nfc_rl.setVisibility(View.VISIBLE);

    }

    /**
     * Owner layout: the share row appears and the bottom label becomes the unbind text.
     */
    private void changeToAdministerUI() {
        mDev_share_family_rl.setVisibility(View.VISIBLE);
        mDevice_unbind_tv.setText(R.string.unbind_device);
    }

    /**
     * Shared-user layout: the share row is hidden and the label becomes the give-up text, which
     * widgetClick compares against to choose the give-up dialog.
     */
    private void changeToSharedUserUI() {
        mDev_share_family_rl.setVisibility(View.GONE);
        mDevice_unbind_tv.setText(R.string.give_up_current_shared_dev);
    }

    /**
     * Asks whether this account owns the device. Success and exception results go through the
     * handler as 1176 and 1177; coded failures are handled directly in the callback.
     */
    private void getByAccountAndDev() {
        eqShareBusiness.getByAccountAndDev(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.what = 1176;
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 1177;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int code, String error, String localizedMsg) {
                // A not-manager code switches straight to the shared-user layout, 401 triggers
                // logout handling, and any other code leaves the layout as it was.
                if (code == MarsE5ErrorConstants.ERR_IDENTIFYID_IS_NOT_MANAGER) {
                    changeToSharedUserUI();
                } else if (code == 401) {
                    LoginUtil.isLoginOut(X7DeviceSettingActivity.this);
                }
            }
        });
    }

    /**
     * Fetches the share list: success posts 117 with the list, while an exception or any code
     * other than 401 posts 118, which shows a toast.
     */
    private void getDevInfoFunc() {
        DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object obj) {
                // The result is cast to DevInfoListBean, so any other type throws here before a
                // Message is built.
                DevInfoListBean bean = (DevInfoListBean) obj;
                Message msg = new Message();
                msg.what = 117;
                msg.obj = bean;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 118;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int code, String error, String localizedMsg) {
                if (code == 401) {
                    LoginUtil.isLoginOut(X7DeviceSettingActivity.this);
                } else {
                    Message msg = new Message();
                    msg.what = 118;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Fetches device details: success posts 119, an exception or any code other than 401 posts
     * 120, which shows a failure toast.
     */
    private void queryDeviceInfo() {
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object obj) {
                MarsDeviceInfoBean bean = (MarsDeviceInfoBean) obj;
                Message msg = new Message();
                msg.what = 119;
                msg.obj = bean;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 120;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int code, String error, String localizedMsg) {
                if (code == 401) {
                    LoginUtil.isLoginOut(X7DeviceSettingActivity.this);
                } else {
                    Message msg = new Message();
                    msg.what = 120;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Built during field initialization on the main thread, so the no-arg Handler is bound to the
     * main looper and every case below can touch views; message codes not listed are ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 117: {
                    devInfoListBean = (DevInfoListBean) msg.obj;
                    // A count is shown only when the list holds more than one entry, as total
                    // minus one; for example total 3 shows 2, and a list of one or zero entries
                    // shows 0.
                    if (devInfoListBean != null && devInfoListBean.getDevInfoBean() != null && devInfoListBean.getDevInfoBean().size() > 1) {
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, devInfoListBean.getTotal() - 1));
                    } else {
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, 0));
                    }
                    break;
                }
                case 118: {
                    Utils.showToast(getResources().getString(R.string.get_devname_failed), X7DeviceSettingActivity.this);
                    break;
                }
                case 1176: {
                    // The owned flag is saved in shared preferences under "DevOwnState" keyed by
                    // the device id, so case 1177 can reuse it when a later lookup fails.
                    DevInfoBean infoBean = (DevInfoBean) msg.obj;
                    // 通过ownState判断 0 为分享使用者，其他为拥有者
                    DevSharedPreferenceUtil.saveSPInt("DevOwnState", iotId, infoBean.getOwned());
                    // Owned 0 selects the shared-user layout; every other value selects the owner
                    // layout.
                    if (infoBean.getOwned() == 0) {
                        changeToSharedUserUI();
                    }else {
                        changeToAdministerUI();
                    }
                    // A null nickname keeps whatever name is already on screen.
                    if (infoBean.getNickName() != null) {
                        mModify_device_name_tv.setText(infoBean.getNickName());
                    }
                    break;
                }
                case 1177:
                    // Falls back to the saved owned flag; for a device never saved, the default
                    // returned by getSPInt decides the layout.
                    if (DevSharedPreferenceUtil.getSPInt("DevOwnState", iotId) == 0) {
                        changeToSharedUserUI();
                    } else {
                        changeToAdministerUI();
                    }
                    break;
                case 119: {
                    MarsDeviceInfoBean infoBean = (MarsDeviceInfoBean) msg.obj;
                    refreshUi(infoBean);
                    break;
                }
                case 120:
                    Utils.showToast(getResources().getString(R.string.get_devinfo_failed), X7DeviceSettingActivity.this);
                    break;
            }
        }
    };

    /**
     * Starts all three lookups with no ordering between them, so their handler cases may run in
     * any order and each updates its own views.
     */
    private void getDeviceInfo() {
        getByAccountAndDev();
        getDevInfoFunc();
        queryDeviceInfo();
    }

    /**
     * Returns the displayed name under "title" with the rename result code, so the caller gets a
     * name even when it did not change.
     */
    private void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", mModify_device_name_tv.getText().toString());
        intent.putExtras(bundle);
        setResult(RouterUtil.ModifyDevNameResultCode, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == (RouterUtil.RequestCode)
                && resultCode == (RouterUtil.ModifyDevNameResultCode)) {
            Bundle result = data.getExtras();
            // The name from the rename screen replaces the displayed name and is what back() will
            // later return.
            String nickName = result.getString("nickName");
            mModify_device_name_tv.setText(nickName);
        } else if (requestCode == (RouterUtil.RequestCode)
                && resultCode == (OTACompleteActivity.OTAFinishResultCode)) {
            Log.d(TAG, "OTAFinishResultCode");
        } else if (requestCode == (RouterUtil.RequestCode)
                && resultCode == (RouterUtil.UpdateSharedDevResultCode)) {
            // The returned list is sent through case 117 so the share count is redrawn by the same
            // code as a fresh lookup.
            devInfoListBean = (DevInfoListBean) data.getExtras().getSerializable("devInfoBeanList");
            Message msg = new Message();
            msg.what = 117;
            msg.obj = devInfoListBean;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Trace calls wrap the base onCreate, so the measured span covers the layout and setup
        // done by the base class.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);

        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        if (iotId.equals(event.getIotId())
                && DevUtil.isEqual(event.getProductKey(), "a1JJavuosYo")) {

            // Both wrapper types carry the payload in a different getter, and in each case it must
            // be an X7ResponsePropDataBean for the cast; other data types are ignored.
            if (event.getData() instanceof EventCallbackbean) {
                EventCallbackbean bean = (EventCallbackbean) event.getData();
                x7ResponsePropDataBean = (X7ResponsePropDataBean) bean.getItems();
            } else if (event.getData() instanceof DevResponsePropertiesBean) {
                DevResponsePropertiesBean bean = (DevResponsePropertiesBean) event.getData();
                x7ResponsePropDataBean = (X7ResponsePropDataBean) bean.getData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent message) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorCodeEvent(ErrorCodeEvent event) {
    }


    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();

        PageManger.onTracePageEnd(this, "onStart", true);
    }
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);

        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        if ((iotId != null && !iotId.equals(""))) {
            getDeviceInfo();
        }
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
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // 页面卸载之前清除对话框
        LoginUtil.dismissLogoutDialog();
        if (unbindDeviceDialog != null) {
            unbindDeviceDialog.hideDialog(this);
        }
        if (giveUpDevDialog != null) {
            giveUpDevDialog.hideDialog(this);
        }

        super.onDestroy();
    }

    private void refreshUi(MarsDeviceInfoBean infoBean) {
        // A null bean from a lookup is ignored.
        if (infoBean == null) {
            return;
        }
        infoBean.getFirmwareVersion();
    }


    @Override
    public void refreshUIToOfflineMode(final int type) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if(type == 1){
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (type == 2){
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Sends the unbind request for this device. Toasts go through View.post because the callback
     * may not run on the main thread.
     */
    private void unbindDevice() {
        DevSettingBusiness.requestUnbind(iotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                mDevice_unbind_tv.post(() -> showToast(R.string.unbind_failed));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // A null response or any code other than 200 counts as failure, and the screen
                // stays open.
                if (ioTResponse == null || ioTResponse.getCode() != 200) {
                    mDevice_unbind_tv.post(() -> showToast(R.string.unbind_failed));
                    return;
                }
                Log.d("EqSettingBusiness", "Success");
                mDevice_unbind_tv.post(() -> showToast(R.string.unbind_success));
                // On success the caller gets FinishResultCode with an empty intent, and the screen
                // closes.
                setResult(RouterUtil.FinishResultCode, new Intent());
                finish();
            }
        });
    }

    /**
     * Builds a new confirm dialog on each call and keeps it in giveUpDevDialog so onDestroy can
     * hide it; confirming logs an analytics event and calls the same unbind request as the owner
     * dialog.
     */
    public void showGiveUpSharedDevDialog() {
        giveUpDevDialog = new MarsChoiseDialog(this, getContextView(),
                getResources().getString(R.string.hint_cancel_current_shared_dev),
                getResources().getString(R.string.ensure),
                getResources().getString(R.string.dev_cancel),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MarsBuriedUtil.getInstance().onEventObject(X7DeviceSettingActivity.this, "E5_Share_Back-out_Click");
                        unbindDevice();

                    }

                    @Override
                    public void cancelBtnListener() {
                    }
                });
    }

    /**
     * Owner variant with a second message line; it is stored in unbindDeviceDialog for onDestroy,
     * logs its own analytics event, then calls unbindDevice.
     */
    public void showUnbindDeviceDialog() {
        unbindDeviceDialog = new MarsChoiseDialog(this, getContextView(),
                getResources().getString(R.string.hint_unbind_device),
                getResources().getString(R.string.hint_unbind_device2),
                getResources().getString(R.string.ensure_to_unbind),
                getResources().getString(R.string.dev_cancel),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        // 点击确定按钮
                        MarsBuriedUtil.getInstance().onEventObject(X7DeviceSettingActivity.this, "E5_Share_Remove_Click");
                        unbindDevice();

                    }

                    @Override
                    public void cancelBtnListener() {
                        // 点击取消按钮
                    }
                });
    }


    @Override
    public void widgetClick(View v) {
        // Sends each registered row to its action by view id; an id not listed here does nothing.
        final int viewId = v.getId();
        if (viewId == R.id.nfc_rl) {
            RouterUtil.goToX7NfcActivity(X7DeviceSettingActivity.this, iotId);
        } else if (viewId == R.id.modify_device_name_rl) {
            RouterUtil.goToModifyDevNameActivity(X7DeviceSettingActivity.this,
                    mModify_device_name_tv.getText().toString()
                    , iotId);
        } else if (viewId == R.id.device_unbind_tv) {
            // The choice depends on the label text set by the layout methods, so the shared-user
            // layout leads to the give-up dialog and any other text to the unbind dialog.
            if(mDevice_unbind_tv.getText().equals(getString(R.string.give_up_current_shared_dev))){
                showGiveUpSharedDevDialog();
            } else {
                showUnbindDeviceDialog();
            }
        } else if (viewId == R.id.network_offline_tv) {
            // The displayed notice text picks the target: network error opens the system network
            // settings, offline opens help for the fixed product key, and any other text does
            // nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(X7DeviceSettingActivity.this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(X7DeviceSettingActivity.this, "a1JJavuosYo");
            }
        } else if (viewId == R.id.reconnect_network_rl) {
            // 重新连接不做处理
        } else if (viewId == R.id.dev_share_family_rl) {
            MarsBuriedUtil.getInstance().onEventObject(X7DeviceSettingActivity.this, "E5_Share_Click");
            // The share list passed on is null until case 117 has run or a share result has come
            // back.
            RouterUtil.goToDevShareActivity(X7DeviceSettingActivity.this, iotId, devInfoListBean);
        } else if (viewId == R.id.customed_config_rl) {
            DevX7RouterUtil.goToX7CustomedConfigActivity(X7DeviceSettingActivity.this, iotId);
        } else if (viewId == R.id.dev_about_rl) {
            // The product key comes from getPanelDevice(), not from the fixed key used by the
            // offline help route.
            DevX7RouterUtil.goToX7AboutActivity(X7DeviceSettingActivity.this, iotId, getPanelDevice().getProductKey());
        }

    }
}
