/*
 * A settings screen for one device, identified by the "iotId" launch extra. Each time the screen
 * resumes, it starts three independent requests: device ownership, the share list and device
 * information. Their callbacks post Message codes to the main-thread handler, and the handler
 * updates the name label, the share count and the role-specific controls. Row clicks open other
 * screens. The unbind and give-up dialogs both end in the same unbind request. EventBus property
 * updates for this device are kept in a field, and leaving the screen returns the displayed name
 * to the caller.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.aliyun.iot.ilop.page.devop.x6.activity.X6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevX6RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen is reached through ARouter at this path. The extras flag is passed to the router
 * as-is.
 */
@Route(path = "/dev/x6/devicesetting",extras = 1)
public class X6DeviceSettingActivity extends X6DevBaseActivity {

    private final String TAG = X6DeviceSettingActivity.class.getSimpleName();

    public static boolean isFirstOut = true;
    public static boolean isFailedAlerted;
    /**
     * This stays null when the activity starts without extras. In that case onResume skips all
     * queries and every device event is ignored.
     */
    private String iotId;
    private RelativeLayout mModify_device_name_rl;
    private TextView mModify_device_name_tv;
    private RelativeLayout mDev_share_family_rl;
    private TextView mDev_share_family_tv;
    private TextView mNetwork_offline_tv;
    private RelativeLayout mReconnect_network_rl;
    private RelativeLayout mDev_about_rl;
    private TextView mDevice_unbind_tv;
    private MarsChoiseDialog unbindDeviceDialog;
    private MarsChoiseDialog giveUpDevDialog;
    private ProgressBar mProgressBar;
    /**
     * This holds the latest share list. Handler code 117 replaces it, whether the data came from
     * getDevInfoFunc or back from the share screen. The share row passes it on as it stands, so it
     * may still be null if that row is tapped before the list loads.
     */
    private DevInfoListBean devInfoListBean;
    private EqShareBusiness eqShareBusiness;
    private String newVersion;
    private RelativeLayout mDev_product_instruction_rl;
    private RelativeLayout mCustomed_config_rl;
    private TextView mCustomed_config_tv;
    private MarsEnsureDialog otaDialog;
    private boolean isUpgradeNeeded = false;
    private boolean isUpgradeStart = false;
    /**
     * This holds the most recent property snapshot taken from an UpdateDevInfoEvent that matched
     * this device and its product key.
     */
    private X6ResponsePropDataBean x6ResponsePropDataBean;

    @Override
    public int bindLayout() {
        return R.layout.activity_x6_device_set;
    }

    @Override
    public void initData() {
        // Only the "iotId" key is read. Missing extras leave iotId null rather than failing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            iotId = extras.getString("iotId");
        }
        eqShareBusiness = new EqShareBusiness();
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs the same request code. The name screen returns the new name under
        // "nickName" and it is shown at once. The shared-device result is routed through handler
        // code 117, so the share count label uses the same counting rule as a network result.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            Bundle bundle = data.getExtras();
            String updateDevName = bundle.getString("nickName");
            mModify_device_name_tv.setText(updateDevName);
        } else if (requestCode == RouterUtil.RequestCode && resultCode == OTACompleteActivity.OTAFinishResultCode) {
            Log.d(TAG, "OTAFinishResultCode");
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.UpdateSharedDevResultCode) {
            Bundle devInfoListBeanBundle = data.getExtras();
            devInfoListBean = (DevInfoListBean) devInfoListBeanBundle.getSerializable("devInfoBeanList");
            Message msg = new Message();
            msg.what = 117;
            msg.obj = devInfoListBean;
            handler.sendMessage(msg);
        }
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
        // The queries run on every resume, not just once. So returning from the rename, share or
        // config screens refreshes the name, the role and the share count.
        if (iotId != null && !iotId.equals("")) {
            getDeviceInfo();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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
        // Each dialog field is set only when its dialog is first built from a click. So only
        // non-null ones are hidden before the activity is torn down.
        LoginUtil.dismissLogoutDialog();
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

    /**
     * The displayed name is always handed back under "title" with ModifyDevNameResultCode, even
     * when it did not change. The calling screen can then refresh its title from one result path.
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
    public void onBackPressed() {
        back();
    }

    private void bindViews(View view) {
        // The toolbar's left button shares the same exit path as the system back key, so both
        // return the name result.
        ToolbarHelper.setToolBarLeft(this, getString(R.string.device_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mModify_device_name_rl = (RelativeLayout) view.findViewById(R.id.modify_device_name_rl);
        mModify_device_name_tv = (TextView) view.findViewById(R.id.modify_device_name_tv);
        mCustomed_config_rl = (RelativeLayout) view.findViewById(R.id.customed_config_rl);
        mDevice_unbind_tv = (TextView) view.findViewById(R.id.device_unbind_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mNetwork_offline_tv = (TextView) view.findViewById(R.id.network_offline_tv);
        mDev_share_family_tv = (TextView) view.findViewById(R.id.dev_share_family_tv);
        mReconnect_network_rl = (RelativeLayout) view.findViewById(R.id.reconnect_network_rl);
        mDev_share_family_rl = (RelativeLayout) view.findViewById(R.id.dev_share_family_rl);
        mDev_about_rl = (RelativeLayout) view.findViewById(R.id.dev_about_rl);

        mDev_product_instruction_rl = findViewById(R.id.dev_product_instruction_rl);
        mDev_product_instruction_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instruction row opens a fixed in-app route directly, without going through
                // widgetClick.
                com.tortelin.mylibrary.router.RouterUtil.excuter("huofen://aftersales/devinstruction");
            }
        });

        // The activity itself is the click listener for these rows. Their taps arrive in
        // widgetClick, which chooses an action by view id.
        mCustomed_config_rl.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mDev_share_family_rl.setOnClickListener(this);
        mReconnect_network_rl.setOnClickListener(this);
        mDev_about_rl.setOnClickListener(this);

        mDevice_unbind_tv.setOnClickListener(this);
        mModify_device_name_rl.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 117:
                    devInfoListBean = (DevInfoListBean) msg.obj;
                    // The count only goes above zero when the list holds more than one entry, and
                    // then it shows total minus one. For example, two entries with total 3 show 2.
                    // A null, empty or single-entry list shows 0.
                    if (devInfoListBean != null && devInfoListBean.getDevInfoBean() != null && devInfoListBean.getDevInfoBean().size() > 1) {
                            mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, devInfoListBean.getTotal() - 1));
                    } else {
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, 0));
                    }
                    break;
                case 118:
                    Utils.showToast(getResources().getString(R.string.get_devname_failed), X6DeviceSettingActivity.this);
                    break;
                case 119:
                    MarsDeviceInfoBean marsDeviceInfoBean = (MarsDeviceInfoBean) msg.obj;
                    refreshUi(marsDeviceInfoBean);
                    break;
                case 120:
                    Utils.showToast(getResources().getString(R.string.get_devinfo_failed), X6DeviceSettingActivity.this);
                    break;
                case 1176:
                    DevInfoBean item = (DevInfoBean) msg.obj;
                    // The owned flag is saved per iotId so that code 1177 can fall back to the
                    // last known role when the ownership query fails. An owned value of 0 means
                    // the shared-user layout.
                    DevSharedPreferenceUtil.saveSPInt("DevOwnState",iotId,item.getOwned());
                    if (item.getOwned() == 0) {
                        changeToSharedUserUI();
                    } else {
                        changeToAdministerUI();
                    }
                    String productNick = item.getNickName();
                    // An empty nickname falls back to the product name. If that name starts with
                    // the fixed prefix, the prefix is cut off, so a name made of the prefix plus
                    // "X6" shows as "X6". A null product name leaves the label text null.
                    if (TextUtils.isEmpty(productNick)) {
                        if (null != item.getProductName() && item.getProductName().startsWith("火星人")) {
                            productNick = item.getProductName().substring("火星人".length());
                        } else {
                            productNick = item.getProductName();
                        }
                    }
                    UIUtils.setText(mModify_device_name_tv, productNick);
                    break;
                case 1177:
                    // With no fresh ownership data, the role comes from the value stored by code
                    // 1176 for this iotId. A stored 0 gives the shared-user layout, and any other
                    // value gives the administrator layout.
                    if (DevSharedPreferenceUtil.getSPInt("DevOwnState",iotId) == 0) {
                        changeToSharedUserUI();
                    } else {
                        changeToAdministerUI();
                    }
                    break;
            }
        }
    };

    /**
     * The three requests are not chained. Their results can reach the handler in any order, and
     * each one updates only its own part of the screen.
     */
    private void getDeviceInfo() {
        getByAccountAndDev();//查询归属信息
        getDevInfoFunc();
        queryDeviceInfo();
    }

    private void getByAccountAndDev() {
        // Ownership results move to the main thread as code 1176 on success or 1177 on an
        // exception.
        eqShareBusiness.getByAccountAndDev(iotId, new OnDevCompletedListener() {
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
            public void onSuccess() {

            }

            @Override
            public void onFailed(int code, String message, String localizedMsg) {
                // A "not manager" error switches straight to the shared-user layout without saving
                // the role. A 401 goes to the login-out handling. Any other code changes nothing.
                if (code==MarsE5ErrorConstants.ERR_IDENTIFYID_IS_NOT_MANAGER){
                    changeToSharedUserUI();
                }else if(code == 401){
                    LoginUtil.isLoginOut(X6DeviceSettingActivity.this);
                }
            }

        });
    }

    private void queryDeviceInfo() {
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener<Object>() {
            @Override
            public void onSuccess(final Object o) {
                // The result is cast to MarsDeviceInfoBean and handed to refreshUi through code
                // 119.
                MarsDeviceInfoBean devBaseBean = (MarsDeviceInfoBean) o;
                Message msg = new Message();
                msg.what = 119;
                msg.obj = devBaseBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 120;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int code, String message, String localizedMsg) {
                // A 401 triggers login-out handling instead of the failure toast. Every other
                // error code shows the same toast as an exception.
                if (code == 401) {
                    LoginUtil.isLoginOut(X6DeviceSettingActivity.this);
                } else {
                    Message msg = new Message();
                    msg.what = 120;
                    handler.sendMessage(msg);
                }
            }

        });
    }


    private void getDevInfoFunc() {
        DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener<Object>() {
            @Override
            public void onSuccess(final Object o) {
                // This local shadows the field. The field is only replaced when handler code 117
                // runs on the main thread.
                DevInfoListBean devInfoListBean = (DevInfoListBean) o;
                Message msg = new Message();
                msg.what = 117;
                msg.obj = devInfoListBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 118;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int code, String message, String localizedMsg) {
                // As in queryDeviceInfo, a 401 skips the toast and hands off to login-out
                // handling. Other codes post 118.
                if (code == 401) {
                    LoginUtil.isLoginOut(X6DeviceSettingActivity.this);
                } else {
                    Message msg = new Message();
                    msg.what = 118;
                    handler.sendMessage(msg);
                }
            }

        });
    }

    /**
     * 变为共享用户权限UI
     */
    private void changeToSharedUserUI() {
        // Hiding the share row removes the path to the share screen. The label set here is also
        // what widgetClick reads back to choose which dialog to open.
        mDev_share_family_rl.setVisibility(View.GONE);
        mDevice_unbind_tv.setText(R.string.give_up_current_shared_dev);
    }

    /**
     * 变为管理员权限UI
     */
    private void changeToAdministerUI() {
        // This restores the share row and the unbind label that changeToSharedUserUI replaced.
        mDev_share_family_rl.setVisibility(View.VISIBLE);
        mDevice_unbind_tv.setText(R.string.unbind_device);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.modify_device_name_rl: {
                RouterUtil.goToModifyDevNameActivity(X6DeviceSettingActivity.this, mModify_device_name_tv.getText().toString(), iotId);
                break;
            }

            case R.id.device_unbind_tv: {
                // The role is not stored in a field. It is read back from the label text set by
                // changeToSharedUserUI or changeToAdministerUI.
                if (mDevice_unbind_tv.getText().equals(getString(R.string.give_up_current_shared_dev))) {
                    showGiveUpSharedDevDialog();
                } else {
                    showUnbindDeviceDialog();
                }
                break;
            }

            case R.id.reconnect_network_rl: {
                break;
            }

            case R.id.dev_share_family_rl: {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Share_Click");
                RouterUtil.goToDevShareActivity(X6DeviceSettingActivity.this, iotId, devInfoListBean);
                break;
            }

            case R.id.network_offline_tv: {
                // The action depends on the offline label text set in refreshUIToOfflineMode. The
                // network-error text opens the system network settings, and the offline text opens
                // the offline help screen for the fixed product key. Any other text returns
                // without acting.
                if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                    RouterUtil.goToSysNetworkSetting(this);
                } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                    RouterUtil.goToOfflineHelpActivity(X6DeviceSettingActivity.this, "a1q40KxDOZm");
                } else {
                    return;
                }
                break;
            }

            case R.id.customed_config_rl: {
                DevX6RouterUtil.goToX6CustomedConfigActivity(X6DeviceSettingActivity.this, iotId);
                break;
            }

            case R.id.dev_about_rl: {
                // The product key comes from the panel device held by the base activity.
                DevX6RouterUtil.goToX6AboutActivity(this, iotId, getPanelDevice().getProductKey());
                break;
            }

            default:
                break;
        }
    }

    public void showUnbindDeviceDialog() {
        // Each tap builds a new dialog and keeps it in the field, so onDestroy can hide the latest
        // one. Confirming records an analytics event and starts the unbind request.
        unbindDeviceDialog = new MarsChoiseDialog(X6DeviceSettingActivity.this, getContextView(), getResources().getString(R.string.hint_unbind_device), getResources().getString(R.string.hint_unbind_device2),
                getResources().getString(R.string.ensure_to_unbind), getResources().getString(R.string.dev_cancel), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                MarsBuriedUtil.getInstance().onEventObject(X6DeviceSettingActivity.this, "E5_Share_Remove_Click");
                unbindDevice();
            }

            @Override
            public void cancelBtnListener() {
            }
        });
    }

    public void showGiveUpSharedDevDialog() {
        // This uses the same flow as the unbind dialog but with a different prompt and event name.
        // Confirming sends the same unbind request, so for a shared device that request gives up
        // access.
        giveUpDevDialog = new MarsChoiseDialog(X6DeviceSettingActivity.this, getContextView(), getResources().getString(R.string.hint_cancel_current_shared_dev),
                getResources().getString(R.string.ensure), getResources().getString(R.string.dev_cancel), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                MarsBuriedUtil.getInstance().onEventObject(X6DeviceSettingActivity.this, "E5_Share_Back-out_Click");
                unbindDevice();
            }

            @Override
            public void cancelBtnListener() {
            }
        });
    }

    @Override
    public void refreshUIToOfflineMode(int type) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (type == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (type == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    private void unbindDevice() {
        // The callback may run off the main thread, so toasts are posted through the unbind
        // label's view.
        DevSettingBusiness.requestUnbind(iotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();

                mDevice_unbind_tv.post(() -> showToast(R.string.unbind_failed));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Success needs a non-null response with code 200. Anything else shows the failure
                // toast and keeps the screen open.
                if (ioTResponse == null || ioTResponse.getCode() != 200) {
                    mDevice_unbind_tv.post(() -> showToast(R.string.unbind_failed));
                    return;
                }
                Log.d("EqSettingBusiness", "Success");

                mDevice_unbind_tv.post(() -> showToast(R.string.unbind_success));
                // FinishResultCode is set before finishing so the caller can react to the device
                // being removed. Because of this, back() does not run on this path and the name
                // result is not sent.
                setResult(RouterUtil.FinishResultCode, new Intent());
                finish();
            }

        });
    }

    /**
     * This formats epoch milliseconds as year/month/day in the device's default time zone. For
     * example, 0 gives "1970/01/01" in a UTC zone.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    private void refreshUi(MarsDeviceInfoBean deviceBaseBean) {
        // Handler code 119 passes on whatever queryDeviceInfo delivered, and null returns at once.
        if (deviceBaseBean == null) {
            return;
        }
        deviceBaseBean.getFirmwareVersion();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        // Events for other devices are dropped, and so is every event when iotId is null.
        if (iotId == null || !iotId.equals(event.getIotId())) {
            return;
        }

        // Only updates for this fixed product key are stored. The payload can come in two shapes,
        // and both end in a cast to X6ResponsePropDataBean. Any other payload type leaves the
        // previous snapshot in place.
        if (DevUtil.isEqual(event.getProductKey(), "a1q40KxDOZm")) {
            if (event.getData() instanceof EventCallbackbean) {
                EventCallbackbean eventCallbackbean = (EventCallbackbean)event.getData();
                x6ResponsePropDataBean = (X6ResponsePropDataBean)eventCallbackbean.getItems();
            } else if (event.getData() instanceof DevResponsePropertiesBean) {
                DevResponsePropertiesBean responsePropertiesBean = (DevResponsePropertiesBean) event.getData();
                x6ResponsePropDataBean = (X6ResponsePropDataBean) responsePropertiesBean.getData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorCodeEvent(ErrorCodeEvent event) {

    }



}
