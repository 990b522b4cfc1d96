/*
 * Shows and manages the settings of one device, identified by the "iotId" extra. On every resume
 * it starts three independent requests: owner lookup, share list and device details. Their
 * callbacks wrap the results in Messages for the main-thread handler, which updates the views.
 * Firmware state reaches the activity through the OTA handler's callbacks (showVersion,
 * showUpgradeStatus), and the flags these set decide what a tap on the firmware row does. Leaving
 * through back() returns the displayed device name to the caller. A successful unbind instead
 * returns FinishResultCode and closes the screen.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.aliyun.iot.ilop.page.devop.devbase.ota.activity.OTACompleteActivity;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.IOTAConnectCallBack;
import com.aliyun.iot.ilop.page.devop.devbase.ota.handler.OTAActivityHandler;
import com.aliyun.iot.ilop.page.devop.devbase.ota.interfaces.IOTAActivity;
import com.aliyun.iot.ilop.page.devop.e5z.constants.MarsE5ErrorConstants;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.MarsDeviceInfoBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened by this route path; callers pass the device id as the "iotId" extra, which initData
 * reads.
 */
@Route(extras = 1, path = "/dev/e5z/devicesetting")
public class DeviceSettingActivity extends E5ZDevBaseActivity implements IOTAConnectCallBack, IOTAActivity {

    /**
     * Log tag used by the OTA and activity-result log lines.
     */
    private final String TAG = DeviceSettingActivity.class.getSimpleName();
    private RelativeLayout mOta_rl;
    private TextView mDev_info_firmware_update_tv;
    private ProgressBar mProgressBar;
    TextView mDevice_unbind_tv;
    private TextView mModify_device_name_tv;
    private TextView mNetwork_offline_tv;
    private RelativeLayout mReconnect_network_rl;
    private RelativeLayout mDev_share_family_rl;
    private TextView mDev_share_family_tv;
    private TextView mDev_bind_time_tv;
    private TextView mDev_info_device_id_tv;
    private TextView mDev_info_ip_adds_tv;
    private TextView mDev_info_mac_adds_tv;
    private TextView mDev_info_update_tv;
    /**
     * Created once in initOtaHandler during onCreate. It must exist before onResume, which calls
     * checkIfUpdateNeeded on it. The status 2, 3, 4 and 8 branches of showUpgradeStatus call
     * destroy on it.
     */
    private OTAActivityHandler mHandler;
    /**
     * Written by showVersion and cleared by startToUpdateFirmware. Together with needConfirm it
     * decides whether a firmware tap shows the confirm dialog.
     */
    private boolean isUpgradeNeeded = false;
    /**
     * Last written by whichever of showVersion or refreshUi ran most recently. It is passed to the
     * OTA complete page and shown after a status-4 report.
     */
    private String currentVersion;
    private String newVersion;
    private MarsChoiseDialog unbindDeviceDialog;
    private MarsChoiseDialog giveUpDevDialog;
    private MarsChoiseDialog otaDialog;
    private String iotId;
    private EqShareBusiness eqShareBusiness;
    private DevInfoListBean devInfoListBean;
    /**
     * True while an upgrade is running. A firmware tap then shows a toast instead of opening a
     * dialog or page.
     */
    private boolean isUpgradeStart = false;
    /**
     * Set only when the user confirms an upgrade on this screen. It keeps the progress bar visible
     * when a status-0 report arrives.
     */
    private boolean isUpgrade = false;
    /**
     * Copied from every status report; it gates the confirm dialog in widgetClick.
     */
    private boolean needConfirm = false;
    /**
     * Static, so it is shared by every instance in the process. The first status-1 report leaves
     * the screen via back() and clears this flag. This class never sets it back to true.
     */
    public static boolean isFirstOut = true;
    /**
     * Static guard so the failure toast appears once. The status 0, 1, 2, 4 and 8 branches reset
     * it; the status-3 branch does not.
     */
    public static boolean isFailedAlerted;
    /**
     * Last upgrade status parsed from an OTAStatusInfo.
     */
    public int firmwareStatus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so that mHandler already exists when onResume uses it.
        initOtaHandler();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_device_set;
    }

    @Override
    public void initData() {

        // With no extras, iotId stays null, and onResume then skips every device query.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }
        // Used only by getByAccountAndDev.
        eqShareBusiness = new EqShareBusiness();
    }

    @Override
    public void initView(View view) {
        bindViews(view);
    }

    private void bindViews(View view) {
        // The toolbar's back button goes through back(), so it returns the same result as the
        // system back key.
        ToolbarHelper.setToolBarLeft(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mDev_bind_time_tv = (TextView) view.findViewById(R.id.dev_bind_time_tv);
        mDev_info_device_id_tv = (TextView) view.findViewById(R.id.dev_info_device_id_tv);
        mDev_info_ip_adds_tv = (TextView) view.findViewById(R.id.dev_info_ip_adds_tv);
        mDev_info_mac_adds_tv = (TextView) view.findViewById(R.id.dev_info_mac_adds_tv);
        mModify_device_name_tv = (TextView) view.findViewById(R.id.modify_device_name_tv);

        mDev_info_update_tv = (TextView) view.findViewById(R.id.dev_info_update_tv);
        mOta_rl = (RelativeLayout) view.findViewById(R.id.ota_rl);
        mDev_info_firmware_update_tv = (TextView) view.findViewById(R.id.dev_info_firmware_update_tv);
        mDevice_unbind_tv = (TextView) view.findViewById(R.id.device_unbind_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mNetwork_offline_tv = (TextView) view.findViewById(R.id.network_offline_tv);
        mDev_share_family_tv = (TextView) view.findViewById(R.id.dev_share_family_tv);

        mReconnect_network_rl = (RelativeLayout) view.findViewById(R.id.reconnect_network_rl);
        mDev_share_family_rl = (RelativeLayout) view.findViewById(R.id.dev_share_family_rl);


        // Each listener is this activity; widgetClick branches on the clicked view's id.
        mNetwork_offline_tv.setOnClickListener(this);
        mDev_share_family_rl.setOnClickListener(this);
        mReconnect_network_rl.setOnClickListener(this);
        mDevice_unbind_tv.setOnClickListener(this);
        mModify_device_name_tv.setOnClickListener(this);
        mOta_rl.setOnClickListener(this);
        mDev_info_firmware_update_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
        // Queries run only for a non-empty id. Because they run on every resume, returning from
        // the rename or share pages fetches fresh data.
        if (iotId != null && !iotId.equals("")) {
            getDeviceInfo();
            mHandler.checkIfUpdateNeeded(iotId);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Created on the thread that builds the activity, so messages sent from request callbacks are
     * handled on that thread. The message codes are: 1176 owner info, 117 share list, 118
     * share-list failure, 119 device details, 120 details failure.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1176:
                    DevInfoBean bean = (DevInfoBean) msg.obj;
                    // An owned value of 0 switches to the shared-user layout; any other value
                    // switches to the administrator layout.
                    if (bean.getOwned() == 0) {
                        changeToSharedUserUI();
                    } else {
                        changeToAdministerUI();
                    }

                    // A null nickname leaves the currently shown name unchanged.
                    if (bean.getNickName() != null) {
                        mModify_device_name_tv.setText(bean.getNickName());
                    }
                    break;
                case 117:
                    devInfoListBean = (DevInfoListBean) msg.obj;
                    // The count shown is total minus one, and only when there is more than one
                    // entry. For example, three entries with getTotal() of 3 show 2. A null list
                    // or a single entry shows 0.
                    if (devInfoListBean != null && devInfoListBean.getDevInfoBean() != null && devInfoListBean.getDevInfoBean().size() > 1) {
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, devInfoListBean.getTotal() - 1));
                    } else {
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, 0));
                    }
                    break;
                case 118:
                    Utils.showToast(getResources().getString(R.string.get_devname_failed), DeviceSettingActivity.this);
                    break;
                case 119:
                    MarsDeviceInfoBean deviceInfoBean = (MarsDeviceInfoBean) msg.obj;
                    refreshUi(deviceInfoBean);
                    break;
                case 120:
                    Utils.showToast(getResources().getString(R.string.get_devinfo_failed), DeviceSettingActivity.this);
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * The unbind button's text doubles as state: widgetClick compares it to the give-up string to
     * choose the dialog.
     */
    private void changeToAdministerUI() {
        mDev_share_family_rl.setVisibility(View.VISIBLE);
        mDevice_unbind_tv.setText(R.string.unbind_device);
    }

    private void changeToSharedUserUI() {
        mDev_share_family_rl.setVisibility(View.GONE);
        mDevice_unbind_tv.setText(R.string.give_up_current_shared_dev);
    }

    /**
     * The three requests are independent, and their results may reach the handler in any order.
     */
    private void getDeviceInfo() {
        getByAccountAndDev();
        getDevInfoFunc();
        queryDeviceInfo();
    }

    /**
     * Success posts 1176. A not-manager error switches directly to the shared-user layout without
     * a message. Code 401 goes to LoginUtil.isLoginOut, and every other failure is ignored.
     */
    private void getByAccountAndDev() {
        eqShareBusiness.getByAccountAndDev(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess(Object bean1) {
                Message msg = new Message();
                msg.what = 1176;
                msg.obj = bean1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onFailed(int code, String message, String localizedMsg) {
                if (code == MarsE5ErrorConstants.ERR_IDENTIFYID_IS_NOT_MANAGER) {
                    changeToSharedUserUI();
                } else if (code == 401) {
                    LoginUtil.isLoginOut(DeviceSettingActivity.this);
                }
            }
        });

    }

    /**
     * Success posts 119 with the device details. Code 401 goes to LoginUtil.isLoginOut; every
     * other failure posts 120.
     */
    private void queryDeviceInfo() {
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess(Object bean) {
                MarsDeviceInfoBean deviceInfoBean = (MarsDeviceInfoBean) bean;
                Message msg = new Message();
                msg.what = 119;
                msg.obj = deviceInfoBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 120;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int code, String message, String localizedMsg) {
                if (code == 401) {
                    LoginUtil.isLoginOut(DeviceSettingActivity.this);
                } else {
                    Message msg = new Message();
                    msg.what = 120;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Success posts 117 with the share list. Code 401 goes to LoginUtil.isLoginOut; every other
     * failure posts 118.
     */
    private void getDevInfoFunc() {
        DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess(Object bean) {
                DevInfoListBean devInfoListBean = (DevInfoListBean) bean;
                Message msg = new Message();
                msg.what = 117;
                msg.obj = devInfoListBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 118;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int code, String message, String localizedMsg) {
                if (code == 401) {
                    LoginUtil.isLoginOut(DeviceSettingActivity.this);
                } else {
                    Message msg = new Message();
                    msg.what = 118;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Always returns the currently shown name under "title" with ModifyDevNameResultCode, even if
     * it was never changed.
     */
    private void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", mModify_device_name_tv.getText().toString());
        intent.putExtras(bundle);
        setResult(RouterUtil.ModifyDevNameResultCode, intent);
        DeviceSettingActivity.this.finish();
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.modify_device_name_tv) {
            RouterUtil.goToModifyDevNameActivity(this, mModify_device_name_tv.getText().toString(), iotId);
        } else if (id == R.id.device_unbind_tv) {
            // Before owner info arrives, the text is whatever the layout provides, which leads to
            // the unbind dialog unless it already equals the give-up string.
            if (mDevice_unbind_tv.getText().equals(getString(R.string.give_up_current_shared_dev))) { //放弃当前分享设备
                showGiveUpSharedDevDialog();
            } else {
                showUnbindDeviceDialog();
            }
        } else if (id == R.id.dev_info_firmware_update_tv || id == R.id.ota_rl) {
            // While an upgrade runs, only a toast appears. Otherwise the dialog shows only when
            // both isUpgradeNeeded and needConfirm are true. In every other case the OTA complete
            // page opens with currentVersion, which is null if neither showVersion nor refreshUi
            // has set it.
            if (!isUpgradeStart) {

                if (isUpgradeNeeded && needConfirm) {
                    showOtaDialog();
                } else {
                    RouterUtil.goToOtaCompleteActivity(DeviceSettingActivity.this, currentVersion);
                }

            } else {
                showToast(R.string.hint_firmware_updating);
            }
        } else if (id == R.id.network_offline_tv) {
            // The banner text set by refreshUIToOfflineMode decides where the tap leads; any other
            // text does nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {

                RouterUtil.goToOfflineHelpActivity(this, "a1wJ5yI6O37");
            }
        } else if (id == R.id.reconnect_network_rl) {
            // Passes the same fixed literal as the offline-help route, plus 0.
            RouterUtil.goToSetWifiActivity(this, "a1wJ5yI6O37",0);//重置设备联网
        } else if (id == R.id.dev_share_family_rl) {  //共享设备
            MobclickAgent.onEvent(this, "E5_Share_Click");
            // Passes the last fetched share list, which may still be null if the request has not
            // answered.
            RouterUtil.goToDevShareActivity(this, iotId, devInfoListBean);
        }

    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void refreshUIToOfflineMode(int code) {
        // Code 1 shows the offline text and code 2 the network-error text. Any other code shows
        // the banner with its previous text.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (code == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (code == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    /**
     * Confirming logs an event, shows the progress bar and starts the upgrade; cancelling only
     * logs an event.
     */
    public void showOtaDialog() {
        otaDialog = new MarsChoiseDialog(this, this.getContextView(),
                getResources().getString(R.string.hint_firmware_update),
                getResources().getString(R.string.hint_firmware_update2),

                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MobclickAgent.onEvent(DeviceSettingActivity.this, "E5_Date_up_Ok_Click");
                        showLoading();
                        startToUpdateFirmware();
                    }

                    @Override
                    public void cancelBtnListener() {
                        MobclickAgent.onEvent(DeviceSettingActivity.this, "E5_Date_up_Cancel_Click");

                    }
                });
    }


    /**
     * Confirming sends the same unbind request as the give-up dialog; only the texts and the
     * analytics event differ.
     */
    public void showUnbindDeviceDialog() {

        unbindDeviceDialog = new MarsChoiseDialog(DeviceSettingActivity.this, this.getContextView(),
                getResources().getString(R.string.hint_unbind_device),
                getResources().getString(R.string.hint_unbind_device2),
                getResources().getString(R.string.ensure_to_unbind),
                getResources().getString(R.string.dev_cancel),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MobclickAgent.onEvent(DeviceSettingActivity.this, "E5_Share_Remove_Click");
                        unbindDevice();
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }


    /**
     * Confirming also calls unbindDevice, so giving up a shared device uses the same request as
     * unbinding.
     */
    public void showGiveUpSharedDevDialog() {

        giveUpDevDialog = new MarsChoiseDialog(DeviceSettingActivity.this, this.getContextView(),
                getResources().getString(R.string.hint_cancel_current_shared_dev),
                getResources().getString(R.string.ensure),
                getResources().getString(R.string.dev_cancel),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MobclickAgent.onEvent(DeviceSettingActivity.this, "E5_Share_Back-out_Click");
                        unbindDevice();
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }


    /**
     * The handler is built only once, but this activity is registered as its connect callback on
     * every call.
     */
    protected void initOtaHandler() {
        if (null == mHandler) {
            mHandler = new OTAActivityHandler(this);
        }
        mHandler.setConnectMac(this);
    }


    /**
     * The flags are set before the request so that a tap during the request shows the "updating"
     * toast. Clearing isUpgradeNeeded sends later taps to the complete page.
     */
    public void startToUpdateFirmware() {
        isUpgrade = true;
        isUpgradeStart = true;
        isUpgradeNeeded = false;
        mHandler.requestUpdate();
    }

    @Override
    public void onDestroy() {
        // Hides any dialog this screen created so that none stays attached after it is destroyed.
        LoginUtil.dismissLogoutDialog();
        if (unbindDeviceDialog != null) {
            unbindDeviceDialog.hideDialog(DeviceSettingActivity.this);
        }
        if (giveUpDevDialog != null) {
            giveUpDevDialog.hideDialog(DeviceSettingActivity.this);
        }
        if (otaDialog != null) {
            otaDialog.hideDialog(DeviceSettingActivity.this);
        }
        super.onDestroy();
    }

    /**
     * 解绑设备
     */
    private void unbindDevice() {
        // Failures post a toast through the button's post so it runs on the UI thread. A response
        // code of 200 shows a success toast, returns FinishResultCode and closes the screen; any
        // other code shows the failure toast.
        DevSettingBusiness.requestUnbind(iotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                mDevice_unbind_tv.post(() -> showToast(R.string.unbind_failed));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() != 200) {
                    mDevice_unbind_tv.post(() -> showToast(R.string.unbind_failed));
                    return;
                }
                Log.d("EqSettingBusiness", "Success");
                mDevice_unbind_tv.post(() -> {
                    showToast(R.string.unbind_success);
                });
                setResult(RouterUtil.FinishResultCode, new Intent());
                DeviceSettingActivity.this.finish();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A rename result replaces the shown name with the "nickName" extra. An OTA-finish result
        // is only logged. A share-list update reuses message 117, so the count is computed the
        // same way as after a fetch.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            String nickName = data.getExtras().getString("nickName");
            mModify_device_name_tv.setText(nickName);
        } else if (requestCode == RouterUtil.RequestCode && resultCode == OTACompleteActivity.OTAFinishResultCode) {
            Log.d(TAG, "OTAFinishResultCode");

        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.UpdateSharedDevResultCode) {


            devInfoListBean = (DevInfoListBean) data.getExtras().getSerializable("devInfoBeanList");
            Message msg = new Message();
            msg.what = 117;
            msg.obj = devInfoListBean;
            handler.sendMessage(msg);


        }
    }

    /**
     * Connection changes from the OTA handler are ignored.
     */
    @Override
    public void onConnect(boolean isConnected) {

    }

    /**
     * EventBus subscribers run on the main thread; all three bodies are empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent command) {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent command) {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorCodeEvent(ErrorCodeEvent command) {}


    /**
     * Each field is written only when its value is non-null, or non-zero for the time, so a
     * partial response keeps the earlier text. The firmware version also overwrites
     * currentVersion.
     */
    private void refreshUi(MarsDeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            if (deviceInfoBean.getActiveTime() != 0) {
                // The active time is formatted as milliseconds since the epoch.
                String text = getString(R.string.dev_info_bind_time, getDateToString(deviceInfoBean.getActiveTime()));
                mDev_bind_time_tv.setText(text);
            }
            if (deviceInfoBean.getIotId() != null) {
                mDev_info_device_id_tv.setText(deviceInfoBean.getIotId());
            }
            if (deviceInfoBean.getNetAddress() != null) {
                mDev_info_ip_adds_tv.setText(deviceInfoBean.getNetAddress());
            }
            if (deviceInfoBean.getMac() != null) {
                mDev_info_mac_adds_tv.setText(deviceInfoBean.getMac());
            }
            if (deviceInfoBean.getFirmwareVersion() != null) {
                mDev_info_firmware_update_tv.setText(deviceInfoBean.getFirmwareVersion());
                currentVersion = deviceInfoBean.getFirmwareVersion();
            }
        }
    }


    /**
     * Formats in the default time zone with the pattern yyyy/MM/dd. For example, 86400000 gives
     * 1970/01/02 when that zone is UTC.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }


    @Override
    public void setTitle() {

    }

    @Override
    public void showVersion(String currentVersion, String newVersion, boolean isUpgradeNeeded) {
        Log.d(TAG, "isUpgradeNeeded = " + isUpgradeNeeded + "    currentVersion = " + currentVersion + "      newVersion = " + newVersion);
        this.isUpgradeNeeded = isUpgradeNeeded;
        this.currentVersion = currentVersion;
        this.newVersion = newVersion;
    }


    /**
     * 显示升级中动画
     */
    @Override
    public void showLoading() {
        // Shows the progress bar; showLoadError hides it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError() {
        mProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void isLoading() {

    }

    @Override
    public void showLoaded(String currentVersion) {
    }


    /**
     * Integer.valueOf throws NumberFormatException on a non-numeric status. Any status not matched
     * below only updates firmwareStatus and needConfirm.
     */
    @Override
    public void showUpgradeStatus(OTAStatusInfo info) {

        Log.d(TAG, "status = " + info.upgradeStatus);
        firmwareStatus = Integer.valueOf(info.upgradeStatus);
        needConfirm = info.needConfirm;

        // Shows a red marker on the update row. The progress bar is hidden unless this screen
        // started the upgrade.
        if (firmwareStatus == 0) {
            if (!isUpgrade) {
                mProgressBar.setVisibility(View.GONE);
            }
            isFailedAlerted = false;
            Drawable drawable = getResources().getDrawable(R.drawable.circle_btn_red);
            mDev_info_update_tv.setCompoundDrawablePadding(10);
            mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        } else if (1 == firmwareStatus) {
            mProgressBar.setVisibility(View.VISIBLE);
            isUpgradeStart = true;
            isFailedAlerted = false;
            if (isFirstOut) {
                DeviceSettingActivity.this.back();
                isFirstOut = false;
            }
        } else if (4 == firmwareStatus) {
            isUpgradeStart =false;
            isFailedAlerted = false;
            mProgressBar.setVisibility(View.GONE);
            mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (isUpgradeNeeded) {
                //当前存在新版本
                if (newVersion != null) {
                    mDev_info_firmware_update_tv.setText(newVersion);
                }
            } else {
                if (currentVersion != null) {
                    mDev_info_firmware_update_tv.setText(currentVersion);
                }
                if (mHandler != null) {
                    mHandler.destroy();
                }
            }
        } else if (3 == firmwareStatus) {
            isUpgradeStart = false;
            mProgressBar.setVisibility(View.GONE);
            mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            showUpgradeFailureDialog();
            if (mHandler != null) {
                mHandler.destroy();
            }
        } else if (2 == firmwareStatus) {
            isUpgradeStart = false;
            isFailedAlerted = false;
            mProgressBar.setVisibility(View.GONE);
            mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            Toast.makeText(this, R.string.ota_did_upgrade_error, Toast.LENGTH_SHORT).show();
            if (mHandler != null) {
                mHandler.destroy();
            }
        } else if (8 == firmwareStatus) {
            isUpgradeStart = false;
            isFailedAlerted = false;
            mProgressBar.setVisibility(View.GONE);
            mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (mHandler != null) {
                mHandler.destroy();
            }
        }
    }


    @Override
    public void showUpgradeFailureDialog() {
        if (!isFailedAlerted) {
            Toast.makeText(this.getApplicationContext(), R.string.firmware_update_failed, Toast.LENGTH_SHORT).show();
            isFailedAlerted = true;
        }
    }

    @Override
    public void showNoNetToast() {
        // Uses the same offline text as the banner's code-1 case.
        Toast.makeText(this.getApplicationContext(), R.string.hint_dev_offline_err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showIfUpdatedNeeded(boolean isNeeded) {

    }



}
