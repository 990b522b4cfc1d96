/*
 * Runs the settings screen for one device, whose iotId comes from the launch extras. On each
 * resume it starts three independent background requests: whether the account owns the device, the
 * share list, and the basic device info. It also asks the OTA handler to check for a firmware
 * update. Request callbacks wrap their results in Message objects with codes 117 to 120 and 1176,
 * and the main-thread Handler turns them into view updates. The owner-or-shared result sets the
 * text of the unbind label, and later clicks read that text to choose a dialog. Pushed device
 * events fill in the MAC address, while OTA callbacks switch offline mode, progress and version
 * state, which the firmware row click then reads.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity.setting;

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
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.devbase.ota.activity.OTACompleteActivity;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.IOTAConnectCallBack;
import com.aliyun.iot.ilop.page.devop.devbase.ota.handler.OTAActivityHandler;
import com.aliyun.iot.ilop.page.devop.devbase.ota.interfaces.IOTAActivity;
import com.aliyun.iot.ilop.page.devop.e5z.constants.MarsE5ErrorConstants;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevX5RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/x5/devicesetting", extras = 1)
public class X5DeviceSettingActivity extends X5DevBaseActivity implements IOTAActivity, IOTAConnectCallBack {
    private final String TAG = X5DeviceSettingActivity.class.getSimpleName();
    public static boolean isFirstOut = true;
    /**
     * Read from the "iotId" launch extra in initData and null when that extra is absent; onResume
     * only issues requests when it is non-null and non-empty.
     */
    private String iotId;
    //修改设备名
    private TextView mModify_device_name_tv;
    //绑定时间
    private TextView mDev_bind_time_tv;
    //设备ID
    private TextView mDev_info_device_id_tv;
    //升级提示
    private TextView mDev_info_update_tv;
    //ota
    private RelativeLayout mOta_rl;
    //ota文本
    private TextView mDev_info_firmware_update_tv;
    //解绑
    private TextView mDevice_unbind_tv;
    //IP和mac地址
    private TextView mDev_info_ip_adds_tv, mDev_info_mac_adds_tv;
    /**
     * currentVersion is written both by refreshUi and by showVersion, so whichever arrives last is
     * what the OTA complete screen receives.
     */
    private String currentVersion, newVersion;
    private MarsEnsureDialog otaDialog;
    private MarsChoiseDialog giveUpDevDialog;//放弃共享设备Dialog

    private OTAActivityHandler mHandler;
    public int firmwareStatus;

    //进度条
    private ProgressBar mProgressBar;
    //离线显示
    private TextView mNetwork_offline_tv;
    //重连
    private RelativeLayout mReconnect_network_rl;
    /**
     * isUpgradeNeeded decides whether a firmware click opens the OTA dialog and whether the red
     * dot is drawn, and isUpgradeStart turns every later firmware click into an "updating" toast.
     */
    private boolean isUpgradeNeeded = false;
    private boolean isUpgradeStart = false;
    private boolean isUpgrade = false;
    /**
     * Static, so the flag is shared by every instance of this screen in the process; this class
     * only ever sets it to true.
     */
    public static boolean isFailedAlerted = false;

    //定制版本
    private TextView mCustomed_config_tv;
    //设备分享
    private RelativeLayout mDev_share_family_rl;
    private TextView mDev_share_family_tv;
    //是否为管理员
    private EqShareBusiness eqShareBusiness;
    private MarsChoiseDialog unbindDeviceDialog;
    //X5的数据
    private X5ResponsePropDataBean x5ResponsePropDataBean;

    /**
     * Every id looked up here must exist in activity_x5_device_set, because the listener calls
     * that follow would fail on a missing view. Clicks are registered with this activity as the
     * listener, and widgetClick branches on these same ids.
     */
    private void bindViews(View view) {
        ToolbarHelper.setToolBarLeft(this, getString(R.string.device_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //绑定时间
        mDev_bind_time_tv = (TextView) view.findViewById(R.id.dev_bind_time_tv);
        //设备ID
        mDev_info_device_id_tv = (TextView) view.findViewById(R.id.dev_info_device_id_tv);
        //ip和mac地址
        mDev_info_ip_adds_tv = (TextView) view.findViewById(R.id.dev_info_ip_adds_tv);
        mDev_info_mac_adds_tv = (TextView) view.findViewById(R.id.dev_info_mac_adds_tv);
        //修改设备名称
        mModify_device_name_tv = (TextView) view.findViewById(R.id.modify_device_name_tv);
        // 升级提示
        mDev_info_update_tv = (TextView) view.findViewById(R.id.dev_info_update_tv);
        //定制版本
        mCustomed_config_tv = (TextView) view.findViewById(R.id.customed_config_tv);
        //固件版本
        mOta_rl = (RelativeLayout) view.findViewById(R.id.ota_rl);
        mDev_info_firmware_update_tv = (TextView) view.findViewById(R.id.dev_info_firmware_update_tv);
        //解绑
        mDevice_unbind_tv = (TextView) view.findViewById(R.id.device_unbind_tv);
        //进度条
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mNetwork_offline_tv = (TextView) view.findViewById(R.id.network_offline_tv);
        //分享设备
        mDev_share_family_tv = view.findViewById(R.id.dev_share_family_tv);
        //重连
        mReconnect_network_rl = (RelativeLayout) view.findViewById(R.id.reconnect_network_rl);
        //分享设备
        mDev_share_family_rl = view.findViewById(R.id.dev_share_family_rl);
        //设置布局监听
        mCustomed_config_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mDev_share_family_rl.setOnClickListener(this);
        mReconnect_network_rl.setOnClickListener(this);
        mDevice_unbind_tv.setOnClickListener(this);
        mModify_device_name_tv.setOnClickListener(this);
        mOta_rl.setOnClickListener(this);
        mDev_info_firmware_update_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
    }

    /**
     * The unbind label text doubles as the role marker: widgetClick compares it against
     * give_up_current_shared_dev to decide which dialog to show.
     */
    private void changeToSharedUserUI() {
        mDev_share_family_rl.setVisibility(View.GONE);
        mDevice_unbind_tv.setText(R.string.give_up_current_shared_dev);
    }

    /**
     * Restores the share row and the plain unbind text, so a later role result can switch the
     * screen back from the shared-user layout.
     */
    private void changeToAdministerUI() {
        mDev_share_family_rl.setVisibility(View.VISIBLE);
        mDevice_unbind_tv.setText(R.string.unbind_device);
    }

    /**
     * A successful ownership lookup goes through the handler as code 1176. A 401 triggers the
     * logout flow. The not-manager error code switches to the shared-user layout straight from
     * this callback rather than through the handler, and any other failure leaves the UI
     * unchanged.
     */
    private void getByAccountAndDev() {
        eqShareBusiness.getByAccountAndDev(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object o) {
                Message message = new Message();
                message.what = 1176;
                message.obj = o;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(Exception e) {
            }

            @Override
            public void onFailed(int code, String errorMsg, String localizedMsg) {
                if (code == 401) {
                    LoginUtil.isLoginOut(X5DeviceSettingActivity.this);
                } else if (code == MarsE5ErrorConstants.ERR_IDENTIFYID_IS_NOT_MANAGER) {
                    showSharedUserUi(X5DeviceSettingActivity.this);
                }
            }
        });
    }

    /**
     * 获取设备列表，用来判断是不是原始共享用户列表
     */
    private void getDevInfoFunc() {
        // A success posts the share list as code 117. A thrown exception and any non-401 error
        // code both post code 118, which shows the get_devname_failed toast, while a 401 goes to
        // the logout flow instead.
        DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object o) {
                DevInfoListBean devInfoListBean = (DevInfoListBean) o;
                Message message = new Message();
                message.what = 117;
                message.obj = devInfoListBean;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(Exception e) {
                Message message = new Message();
                message.what = 118;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(int code, String errorMsg, String localizedMsg) {
                if (code == 401) {
                    LoginUtil.isLoginOut(X5DeviceSettingActivity.this);
                } else {
                    Message message = new Message();
                    message.what = 118;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * The three requests are fired back to back and not chained, so their results can reach the
     * handler in any order; each message code updates its own views independently.
     */
    private void getDeviceInfo() {
        //判断是否是共享用户,
        getByAccountAndDev();
        //获取原始共享列表
        getDevInfoFunc();
        //获取设备信息
        queryDeviceInfo();
    }

    /**
     * Returns the name currently shown, under the key "title", with ModifyDevNameResultCode, so
     * the caller sees a rename even when the user leaves by the toolbar or the back key.
     */
    private void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", mModify_device_name_tv.getText().toString());
        intent.putExtras(bundle);
        setResult(RouterUtil.ModifyDevNameResultCode, intent);
        finish();
    }

    /**
     * Holds the latest share list, filled either by message 117 or by the share screen's result,
     * and handed to the share screen when the share row is clicked.
     */
    private DevInfoListBean devInfoListBean;//原始分享列表


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 117://原始共享列表
                    devInfoListBean = (DevInfoListBean) msg.obj;
                    // The share count is the list total minus one, which excludes one entry. For
                    // example, a list of 3 entries with total 3 shows 2, while a list of only 1
                    // entry, or a null list, shows 0.
                    if (devInfoListBean != null && devInfoListBean.getDevInfoBean() != null && devInfoListBean.getDevInfoBean().size() > 1) {//原始共享列表>1，说明有共享用户
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, devInfoListBean.getTotal() - 1));
                    } else {
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, 0));
                    }
                    break;
                case 118:
                    Utils.showToast(getResources().getString(R.string.get_devname_failed), X5DeviceSettingActivity.this);
                    break;
                case 119://成功获取返回设备信息
                    MarsDeviceInfoBean marsDeviceInfoBean = (MarsDeviceInfoBean) msg.obj;
                    applyDeviceInfo(X5DeviceSettingActivity.this, marsDeviceInfoBean);
                    break;
                case 120:
                    Utils.showToast(getResources().getString(R.string.get_devinfo_failed), X5DeviceSettingActivity.this);
                    break;
                case 1176://查询是否为管理员
                    DevInfoBean devInfoBean = (DevInfoBean) msg.obj;
                    // An owned value of 0 means a shared user; any other value, including values
                    // other than 1, gets the administrator layout.
                    if (devInfoBean.getOwned() == 0) {//共享用户
                        showSharedUserUi(X5DeviceSettingActivity.this);
                    } else {//管理员
                        showAdministerUi(X5DeviceSettingActivity.this);
                    }
                    // The nickname from the ownership lookup overwrites the name label only when
                    // it is present, so a null keeps the previous name.
                    if (devInfoBean.getNickName() != null) {
                        getModifyDevNameTv(X5DeviceSettingActivity.this).setText(devInfoBean.getNickName());
                    }
                    break;
            }
        }
    };

    /**
     * These static helpers let code outside the instance read or replace private fields and views;
     * setDevInfoListBean returns the value it stored.
     */
    public static DevInfoListBean setDevInfoListBean(X5DeviceSettingActivity act, DevInfoListBean devInfoListBean) {
        return act.devInfoListBean = devInfoListBean;
    }

    public static DevInfoListBean getDevInfoListBean(X5DeviceSettingActivity act) {
        return act.devInfoListBean;
    }

    public static TextView getDevShareFamilyTv(X5DeviceSettingActivity act) {
        return act.mDev_share_family_tv;
    }

    /**
     * 请求设备基本信息
     */
    private void queryDeviceInfo() {
        // A success posts the info bean as code 119, which goes to refreshUi. An exception or any
        // non-401 code posts 120, which shows the get_devinfo_failed toast.
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object o) {
                MarsDeviceInfoBean marsDeviceInfoBean = (MarsDeviceInfoBean) o;
                Message message = new Message();
                message.what = 119;
                message.obj = marsDeviceInfoBean;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(Exception e) {
                Message message = new Message();
                message.what = 120;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(int code, String errorMsg, String localizedMsg) {
                if (code == 401) {
                    LoginUtil.isLoginOut(X5DeviceSettingActivity.this);
                } else {
                    Message message = new Message();
                    message.what = 120;
                    handler.sendMessage(message);
                }
            }
        });
    }

    public static void applyDeviceInfo(X5DeviceSettingActivity act, MarsDeviceInfoBean deviceInfo) {
        act.refreshUi(deviceInfo);
    }

    /**
     * 根据API数据设定UI显示
     */
    private void refreshUi(MarsDeviceInfoBean marsDeviceInfoBean) {
        // Each field is only written when the response carries it, so missing values keep whatever
        // text was shown before, and a null bean changes nothing.
        if (marsDeviceInfoBean != null) {
            // 设备的激活时间
            if (marsDeviceInfoBean.getActiveTime() != 0) {
                String bindTime = getString(R.string.dev_info_bind_time, getDateToString(marsDeviceInfoBean.getActiveTime()));
                mDev_bind_time_tv.setText(bindTime);
            }

            // IOTID
            if (marsDeviceInfoBean.getIotId() != null) {
                mDev_info_device_id_tv.setText(marsDeviceInfoBean.getIotId());
            }

            // IP网络地址
            if (marsDeviceInfoBean.getNetAddress() != null) {
                mDev_info_ip_adds_tv.setText(marsDeviceInfoBean.getNetAddress());
            }

            if (marsDeviceInfoBean.getFirmwareVersion() != null) {
                mDev_info_firmware_update_tv.setText(marsDeviceInfoBean.getFirmwareVersion());
                currentVersion = marsDeviceInfoBean.getFirmwareVersion();
            }
        }
    }

    /**
     * 时间戳转日期
     */
    public String getDateToString(long actionTime) {
        // A new formatter is made on each call and uses the device's default time zone and locale,
        // producing a year/month/day string separated by slashes.
        Date date = new Date(actionTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(date);
    }

    public static void requestUnbind(X5DeviceSettingActivity act) {
        act.unbindDevice();
    }

    public static TextView getModifyDevNameTv(X5DeviceSettingActivity act) {
        return act.mModify_device_name_tv;
    }

    public static TextView getDeviceUnbindTv(X5DeviceSettingActivity act) {
        return act.mDevice_unbind_tv;
    }

    /**
     * 解绑
     */
    private void unbindDevice() {
        // A response with code 200 counts as success: the screen closes with FinishResultCode so
        // the caller can leave too. Toasts are posted through a view because the callback thread
        // is not known.
        DevSettingBusiness.requestUnbind(iotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                getDeviceUnbindTv(X5DeviceSettingActivity.this).post(() -> showToast(R.string.unbind_failed));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Only code 200 counts as success; any other response code shows the failure toast
                // and leaves the screen open.
                if (ioTResponse.getCode() != 200) {
                    getDeviceUnbindTv(X5DeviceSettingActivity.this).post(() -> showToast(R.string.unbind_failed));
                    return;
                }
                Log.d("EqSettingBusiness", "Success");
                getDeviceUnbindTv(X5DeviceSettingActivity.this).post(() -> showToast(R.string.unbind_success));
                // The result is set before finish so that the launching screen receives
                // FinishResultCode when this one closes.
                setResult(RouterUtil.FinishResultCode, new Intent());
                finish();
            }
        });
    }

    public static void showAdministerUi(X5DeviceSettingActivity activity) {
        activity.changeToAdministerUI();
    }

    public static void showSharedUserUi(X5DeviceSettingActivity activity) {
        activity.changeToSharedUserUI();
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_x5_device_set;
    }

    @Override
    public void initView(View view) {
        bindViews(view);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            iotId = extras.getString("iotId");
        }

        eqShareBusiness = new EqShareBusiness();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorCodeEvent(ErrorCodeEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        // Events for other devices are ignored. This comparison assumes iotId was set from the
        // launch extras.
        if (this.iotId.equals(event.getIotId())) {
            // Only events whose product key matches this fixed key are parsed as this device's
            // property data.
            if (DevUtil.isEqual(event.getProductKey(), "a1n3oZED0Y8")) {
                // Both push shapes are cast to the same property bean. When the data is neither
                // type, the bean from an earlier event is kept and its MAC is shown again.
                if (event.getData() instanceof EventCallbackbean) {//事件推送
                    x5ResponsePropDataBean = (X5ResponsePropDataBean) ((EventCallbackbean) event.getData()).getItems();
                } else if (event.getData() instanceof DevResponsePropertiesBean) {//数据推送
                    x5ResponsePropDataBean = (X5ResponsePropDataBean) ((DevResponsePropertiesBean) event.getData()).getData();
                }
                if (x5ResponsePropDataBean != null && x5ResponsePropDataBean.getWifiMac() != null) {
                    //MAC地址
                    mDev_info_mac_adds_tv.setText(x5ResponsePropDataBean.getWifiMac().getValue());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The OTA handler is created after super.onCreate, and it must exist before onResume calls
        // checkIfUpdateNeeded on it.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        initOtaHandler();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three results are matched on RouterUtil.RequestCode. The rename branch expects a
        // "nickName" extra, and the share branch expects a serializable "devInfoBeanList".
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            Bundle bundle = data.getExtras();
            String title = bundle.getString("nickName");
            mModify_device_name_tv.setText(title);
        } else if (requestCode == RouterUtil.RequestCode && resultCode == OTACompleteActivity.OTAFinishResultCode) {
            Log.d(TAG, "OTAFinishResultCode");
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.UpdateSharedDevResultCode) {//赋权完成后更新devInfoListBean
            devInfoListBean = (DevInfoListBean) data.getExtras().getSerializable("devInfoBeanList");

            // The returned share list is posted as code 117, so the share count is recomputed by
            // the same handler code as a fresh server result.
            Message message = new Message();
            message.what = 117;
            message.obj = devInfoListBean;
            handler.sendMessage(message);
        }

    }

    @Override
    public void onDestroy() {
        LoginUtil.dismissLogoutDialog();
        // Open dialogs are hidden before super.onDestroy, so none outlives the activity's window.
        if (unbindDeviceDialog != null) {
            unbindDeviceDialog.hideDialog(this);
        }

        if (giveUpDevDialog != null) {
            giveUpDevDialog.hideDialog(this);
        }

        if (otaDialog != null) {
            otaDialog.hideDialog(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        // Running these on every resume, not just on create, refreshes the role, share count,
        // device info and update state after returning from the rename, share or OTA screens.
        if (iotId != null && !iotId.equals("")) {
            getDeviceInfo();
            mHandler.checkIfUpdateNeeded(iotId);
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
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
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void onConnect(boolean connected) {

    }

    @Override
    public void isLoading() {

    }

    @Override
    public void showLoaded(String data) {

    }

    @Override
    public void refreshUIToOfflineMode(int type) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // Type 1 shows the device-offline text and type 2 shows the phone-network text. Any other
        // type shows the banner with its previous text. Both OTA views are disabled until
        // refreshUIToOnline runs.
        if (type == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (type == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
        mOta_rl.setEnabled(false);
        mDev_info_firmware_update_tv.setEnabled(false);
    }

    @Override
    public void refreshUIToOnline() {
        mOta_rl.setEnabled(true);
        mDev_info_firmware_update_tv.setEnabled(true);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetToast() {
        Toast.makeText(getApplicationContext(), R.string.hint_dev_offline_err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadError() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpgradeFailureDialog() {
        // Shows the failure toast only while the static flag is false, then sets the flag so that
        // repeated failure callbacks do not stack toasts.
        if (!isFailedAlerted) {
            Toast.makeText(getApplicationContext(), R.string.firmware_update_failed, Toast.LENGTH_SHORT).show();
            isFailedAlerted = true;
        }
    }

    /**
     * 有新版本后变色
     */
    @Override
    public void showUpgradeStatus(OTAStatusInfo status) {
        Log.d(TAG, "status = " + status.upgradeStatus);
        // The incoming status is only logged; the red dot next to the update label depends solely
        // on isUpgradeNeeded as set by showVersion.
        if (isUpgradeNeeded) {
            Drawable drawable_red = getResources().getDrawable(R.drawable.circle_btn_red);
            mDev_info_update_tv.setCompoundDrawablePadding(10);
            mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_red, null);
        }
    }

    /**
     * 显示版本和isUpgradeNeeded
     */
    @Override
    public void showVersion(String current, String latest, boolean isLastVersion) {
        Log.d(TAG, "isUpgradeNeeded = " + isLastVersion + "    currentVersion = " + current + "      newVersion = " + latest);
        // isUpgradeNeeded takes the passed isLastVersion flag as is; widgetClick and
        // showUpgradeStatus both read it.
        isUpgradeNeeded = isLastVersion;
        currentVersion = current;
        newVersion = latest;
    }

    @Override
    public void showIfUpdatedNeeded(boolean isOfflineVer) {

    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.modify_device_name_tv) {//修改设备名
            RouterUtil.goToModifyDevNameActivity(this, mModify_device_name_tv.getText().toString(), iotId);//跳到修改设备名
        } else if (id == R.id.device_unbind_tv) {//解绑
            // The role is recovered from the label text that changeToSharedUserUI or
            // changeToAdministerUI last set; before either has run, the text is whatever the
            // layout defines.
            if (mDevice_unbind_tv.getText().equals(getString(R.string.give_up_current_shared_dev))) {//共享用户
                showGiveUpSharedDevDialog();
            } else {//管理员
                showUnbindDeviceDialog();
            }
        } else if (id == R.id.dev_info_firmware_update_tv || id == R.id.ota_rl) {//点击OTA开始升级
            // While an upgrade has started, both firmware views only show a toast. Otherwise a
            // pending version opens the OTA dialog, and no pending version opens the OTA complete
            // screen with currentVersion.
            if (!isUpgradeStart) {//如果已经开始升级就不允许点击
                if (isUpgradeNeeded) {//如果有新版本就弹出升级提示
                    showOtaDialog();
                } else {
                    RouterUtil.goToOtaCompleteActivity(this, currentVersion);
                }
            } else {
                showToast(R.string.hint_firmware_updating);
            }
        } else if (id == R.id.network_offline_tv) {//断开的两种情况
            // The banner text chosen in refreshUIToOfflineMode decides where a tap leads: system
            // network settings for a phone-side error, or the offline help screen for this product
            // key.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {//手机网络断开，去设置
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {//设备离线，去修复指导
                RouterUtil.goToOfflineHelpActivity(this, "a1n3oZED0Y8");
            }
        } else if (id == R.id.reconnect_network_rl) {//重新连接
            RouterUtil.goToDevQRBindGuideActivity(this, "a1n3oZED0Y8");
        } else if (id == R.id.dev_share_family_rl) {//设备分享
            MarsBuriedUtil.getInstance().onEventObject(this, "E5_Share_Click");
            // The share list is passed as currently held, and it may still be null if message 117
            // has not arrived yet.
            RouterUtil.goToDevShareActivity(this, iotId, devInfoListBean);

        } else if (id == R.id.customed_config_tv) {//定制版本
            DevX5RouterUtil.goToX5CustomedConfigActivity(this, iotId);
        }
    }

    public void showGiveUpSharedDevDialog() {
        // The confirm button sends the same unbind request that the administrator dialog uses;
        // only the analytics event and the texts differ.
        giveUpDevDialog = new MarsChoiseDialog(this, getContextView(),
                getResources().getString(R.string.hint_cancel_current_shared_dev),
                getResources().getString(R.string.ensure),
                getResources().getString(R.string.dev_cancel),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MarsBuriedUtil.getInstance().onEventObject(X5DeviceSettingActivity.this, "E5_Share_Back-out_Click");
                        requestUnbind(X5DeviceSettingActivity.this);//放弃共享设备
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }

    /**
     * 解绑设备
     */
    public void showUnbindDeviceDialog() {
        unbindDeviceDialog = new MarsChoiseDialog(this, this.getContextView(),
                getResources().getString(R.string.hint_unbind_device),
                getResources().getString(R.string.hint_unbind_device2),
                getResources().getString(R.string.ensure_to_unbind),
                getResources().getString(R.string.dev_cancel),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MarsBuriedUtil.getInstance().onEventObject(X5DeviceSettingActivity.this, "E5_Share_Remove_Click");
                        requestUnbind(X5DeviceSettingActivity.this);//解绑
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }

    /**
     * ota提示
     */
    public void showOtaDialog() {
        // The OTA dialog's OK callback does nothing here, so confirming it does not call
        // startToUpdateFirmware.
        otaDialog = new MarsEnsureDialog(this, getContextView(), R.mipmap.ota_logo,
                getResources().getString(R.string.dev_x5_ota_hint), getResources().getString(R.string.back),
                new EnsureDialogInterface() {
                    @Override
                    public void okBtnListener() {

                    }
                });
    }

    /**
     * Sets the flags before requesting so that further firmware clicks are blocked and the dialog
     * is not offered again while the handler runs the update.
     */
    public void startToUpdateFirmware() {
        isUpgrade = true;
        isUpgradeStart = true;
        isUpgradeNeeded = false;
        mHandler.requestUpdate();
    }

    //连接MAC地址
    public void initOtaHandler() {
        // The null check keeps a single handler per activity instance. The connect callback is
        // registered on every call, so this activity receives onConnect.
        if (mHandler == null) {
            mHandler = new OTAActivityHandler(this);
        }
        mHandler.setConnectMac(this);
    }

}
