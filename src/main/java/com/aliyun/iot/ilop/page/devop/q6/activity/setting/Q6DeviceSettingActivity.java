/*
 * Shows the settings screen for one device, identified by the iotId extra of the launching intent.
 * Each onResume fires three remote lookups (ownership, share list, device info), and their
 * callbacks post Message codes to the handler field, which sets the name, the share count and the
 * owner or shared-user layout. Taps go through widgetClick, which checks online status (devStatus
 * from the base class) and the last reported error code before routing to sub-screens; EventBus
 * property events keep that error code current. A cookbook-version lookup at startup and two
 * IPanelCallback fields read device properties to clear the update marker or open the OTA
 * completion screen, and a confirmed unbind ends the activity with a finish result code.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.setting;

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
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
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
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CommonResponseBean;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookUpdate;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.DevQ6RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this screen with the router under this path; the extras value 1 is not read anywhere
 * in this class.
 */
@Route(path = "/dev/q6/devicesetting", extras = 1)
public class Q6DeviceSettingActivity extends Q6DevBaseActivity implements IOTAActivity, IOTAConnectCallBack {
    /**
     * Tag for the Log calls below.
     */
    private final String TAG = Q6DeviceSettingActivity.class.getSimpleName();
    // from intent
    private String iotId;

    /**
     * Created once in initOtaHandler from onCreate, so it exists before onResume calls
     * checkIfUpdateNeeded on it.
     */
    private OTAActivityHandler mHandler;
    public static boolean isFirstOut = true;
    /**
     * Set by showVersion from the OTA callbacks and cleared by startToUpdateFirmware.
     */
    private boolean isUpgradeNeeded = false;
    public int firmwareStatus;
    /**
     * newVersion and currentVersion hold the last values passed to showVersion.
     */
    private String newVersion;
    private String currentVersion;
    private boolean isUpgradeStart = false;

    /**
     * Used by getDeviceInfo to ask whether the current account owns the device or only has it
     * shared.
     */
    private EqShareBusiness eqShareBusiness = new EqShareBusiness();
    /**
     * Share list for the device. Filled by handler message 117, which comes from getDevInfoFunc or
     * from the share screen's result, and passed on to the share screen when its row is tapped.
     */
    private DevInfoListBean devInfoListBean;

    /**
     * Latest property snapshot taken from onDevInfoEvent. It is null until the first matching
     * event, and checkIfDevCtrlEnable treats null as no error.
     */
    private Q6ResponsePropDataBean q6ResponsePropDataBean;

    private TextView mModify_device_name_tv;
    private RelativeLayout mDev_share_family_rl;
    private TextView mDev_share_family_tv;
    private RelativeLayout mOta_rl;
    private TextView mDev_info_update_tv;
    private TextView mDev_info_firmware_update_tv;
    private RelativeLayout mRadio_rl;
    private TextView mDev_radio_vip_activate_tv;
    private RelativeLayout mReconnect_network_rl;
    private TextView mHint_reconnect_network_tv;
    private TextView mDevice_unbind_tv;
    private ProgressBar mProgress_bar;
    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;
    private RelativeLayout mModify_device_name_rl;
    private RelativeLayout mVocal_setting_rl;
    private RelativeLayout mOilbox_clear_rl;
    private RelativeLayout mDev_about_rl;
    private RelativeLayout mHood_finish_time_rl;
    private RelativeLayout mDev_product_instruction_rl;


    /**
     * cookbookUpdate and cloudVersion are filled by findDifferentMenuIds. showOtaDialog sends both
     * to the device, and getEqPropsCallBack2 passes cloudVersion to the OTA completion screen;
     * both stay null until that lookup succeeds.
     */
    private CookbookUpdate cookbookUpdate;
    private String cloudVersion;

    /**
     * Dialogs are kept in fields so onDestroy can hide any that were created.
     */
    private MarsChoiseDialog unbindDeviceDialog;
    private MarsChoiseDialog giveUpDevDialog;
    private MarsChoiseDialog otaDialog;

    /**
     * A Handler built with no Looper argument binds to the thread that runs field initialisation,
     * which is the thread creating the activity. Network callbacks post here so the view changes
     * below run on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1176 carries the ownership result. Any getOwned() value other than 0
                // selects the owner layout.
                case 1176:  // 获取设备信息成功
                    DevInfoBean devInfoBean = (DevInfoBean) msg.obj;
                    if (devInfoBean.getOwned() == 0) { // 设备被分享
                        changeToSharedUserUI();
                    } else { // 设备被绑定
                        changeToAdministerUI();
                    }
                    // A null nickname leaves whatever name is already shown.
                    if (devInfoBean.getNickName() != null)
                        mModify_device_name_tv.setText(devInfoBean.getNickName());
                    break;
                // 120 is posted by queryDeviceInfo failures and 118 by getDevInfoFunc failures;
                // each only shows a toast.
                case 120:
                    Utils.showToast(getResources().getString(R.string.get_devinfo_failed), Q6DeviceSettingActivity.this);
                    break;
                case 118:
                    Utils.showToast(getResources().getString(R.string.get_devname_failed), Q6DeviceSettingActivity.this);
                    break;
                case 117:
                    // The shown count is getTotal() minus one and needs more than one list entry.
                    // For example, a total of 3 with 3 entries shows 2; a null list, or one with 0
                    // or 1 entries, shows 0.
                    devInfoListBean = (DevInfoListBean) msg.obj;
                    if (devInfoListBean != null && devInfoListBean.getDevInfoBean() != null
                            && devInfoListBean.getDevInfoBean().size() > 1) {
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, devInfoListBean.getTotal() - 1));
                    } else {
                        mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, 0));
                    }
                    break;
            }
        }
    };

    /**
     * Returns the name currently shown, under "title" with ModifyDevNameResultCode, so the caller
     * can refresh its label. onBackPressed calls this in place of the default back handling.
     */
    private void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", mModify_device_name_tv.getText().toString());
        intent.putExtras(bundle);
        setResult(RouterUtil.ModifyDevNameResultCode, intent);
        this.finish();
    }

    /**
     * The view argument is not used; every lookup goes through the activity's findViewById. The
     * row with id cookbook_rl is stored as mOta_rl.
     */
    private void bindViews(View view) {
        // Must run first: it binds the toolbar and the two banner views, which also take the
        // activity as their click listener.
        initHeader();
        mModify_device_name_tv = findViewById(R.id.modify_device_name_tv);
        mDev_share_family_rl = findViewById(R.id.dev_share_family_rl);
        mDev_share_family_tv = findViewById(R.id.dev_share_family_tv);
        mOta_rl = findViewById(R.id.cookbook_rl);
        mDev_info_update_tv = findViewById(R.id.dev_info_update_tv);
        mDev_info_firmware_update_tv = findViewById(R.id.dev_info_firmware_update_tv);
        mRadio_rl = findViewById(R.id.radio_rl);
        mDev_radio_vip_activate_tv = findViewById(R.id.dev_radio_vip_activate_tv);
        mReconnect_network_rl = findViewById(R.id.reconnect_network_rl);
        mHint_reconnect_network_tv = findViewById(R.id.hint_reconnect_network_tv);
        mDevice_unbind_tv = findViewById(R.id.device_unbind_tv);
        mProgress_bar = findViewById(R.id.progress_bar);
        mModify_device_name_rl = findViewById(R.id.modify_device_name_rl);
        mVocal_setting_rl = findViewById(R.id.vocal_setting_rl);
        mOilbox_clear_rl = findViewById(R.id.oilbox_clear_rl);
        mDev_about_rl = findViewById(R.id.dev_about_rl);
        mHood_finish_time_rl = findViewById(R.id.hood_finish_time_rl);
        mDev_product_instruction_rl = findViewById(R.id.dev_product_instruction_rl);

        // The instruction row has its own listener, so its tap skips the error and online checks
        // in widgetClick.
        mDev_product_instruction_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用说明
                com.tortelin.mylibrary.router.RouterUtil.excuter("huofen://aftersales/devinstruction");
            }
        });
        // All these rows register the activity itself as their click listener; widgetClick
        // switches on these same ids.
        mHood_finish_time_rl.setOnClickListener(this);
        mModify_device_name_rl.setOnClickListener(this);
        mVocal_setting_rl.setOnClickListener(this);
        mOilbox_clear_rl.setOnClickListener(this);
        mDev_about_rl.setOnClickListener(this);
        mDev_share_family_rl.setOnClickListener(this);
        mReconnect_network_rl.setOnClickListener(this);
        mDevice_unbind_tv.setOnClickListener(this);
        mModify_device_name_tv.setOnClickListener(this);

        mRadio_rl.setOnClickListener(this);
        mOta_rl.setOnClickListener(this);
    }

    /**
     * Shows the share row and the owner's unbind label. widgetClick compares the label text to
     * choose a dialog, so these strings must match that comparison.
     */
    private void changeToAdministerUI() {
        this.mDev_share_family_rl.setVisibility(View.VISIBLE);
        this.mDevice_unbind_tv.setText(R.string.unbind_device);
    }

    /**
     * Hides the share row and sets the give-up label, which makes widgetClick open the give-up
     * dialog instead of the unbind dialog.
     */
    private void changeToSharedUserUI() {
        mDev_share_family_rl.setVisibility(View.GONE);
        mDevice_unbind_tv.setText(R.string.give_up_current_shared_dev);
    }

    /**
     * Returns true when no snapshot has arrived, it has no error code, or the error value is 0.
     * Otherwise DevUtil decides, from the product key, the bit position and the error code read by
     * Q6DevUtil; a refusal shows a warning toast and returns false.
     */
    private boolean checkIfDevCtrlEnable(int bitPos) {
        List<Integer> errCode = new ArrayList<>();
        if (q6ResponsePropDataBean != null && q6ResponsePropDataBean.getErrorCode() != null && q6ResponsePropDataBean.getErrorCode().getValue() != 0) {
            if (!DevUtil.checkIfDevErrorEnable("a17JZbZVctc", bitPos, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
                showToast(R.string.hint_error_warning);
                return false;
            }
        }
        return true;
    }

    /**
     * Only status 3 blocks; any other devStatus value passes.
     */
    private boolean checkIfDevOnline() {
        // 3: 设备离线
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        return true;
    }

    /**
     * The request is started on a new thread. On success the body is parsed as
     * CommonResponseBean<CookbookUpdate> and stored. Failures are ignored, so cloudVersion stays
     * null.
     */
    private void findDifferentMenuIds(final String devType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.findDifferentMenuIds(devType, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "findDifferentMenuIds : " + result);
                        Type type = new TypeToken<CommonResponseBean<CookbookUpdate>>() {
                        }.getType();
                        CommonResponseBean<CookbookUpdate> fromJson = (CommonResponseBean<CookbookUpdate>) GsonUtils.fromJson(result, type);
                        cookbookUpdate = fromJson.getData();

                        // Device properties are read only when the cloud reports a non-empty
                        // cookbook version. getEqPropsCallBack then decides whether the update
                        // marker is removed.
                        cloudVersion = cookbookUpdate.getCookbookUpdateVersion();
                        if (cloudVersion != null && !cloudVersion.equals("")) {
                            getPanelDevice().getProperties(getEqPropsCallBack);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));
            }
        }).start();
    }

    /**
     * Fetches the share list. Success posts 117 with the list. A 401 error hands off to
     * LoginUtil's logout handling; every other failure posts 118.
     */
    private void getDevInfoFunc() {
        DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess(Object data) {
                // Results go through handler, so the share count is set on the handler's thread
                // and not in this callback.
                DevInfoListBean devInfoListBean = (DevInfoListBean) data;

                Message message = new Message();
                message.what = 117;
                message.obj = devInfoListBean;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(Exception ex) {
                Message message = new Message();
                message.what = 118;    // 获取设备信息失败
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(int errCode, String errorMsg, String localizedMsg) {
                if (errCode == 401) {
                    LoginUtil.isLoginOut(Q6DeviceSettingActivity.this);
                } else {
                    Message message = new Message();
                    message.what = 118;    // 获取设备信息失败
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Starts three independent requests without waiting for any of them. Their callbacks can
     * arrive in any order, so each one updates only its own part of the screen.
     */
    private void getDeviceInfo() {
        eqShareBusiness.getByAccountAndDev(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess(Object data) {
                Message message = new Message();
                message.what = 1176;  // 获取设备信息成功
                message.obj = data;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
            }

            // A transport exception leaves the layout as it was.
            @Override
            public void onFailed(Exception ex) {
            }

            @Override
            public void onFailed(int errCode, String errorMsg, String localizedMsg) {
                // A not-manager error switches to the shared-user layout directly, without going
                // through handler.
                if (errCode == MarsE5ErrorConstants.ERR_IDENTIFYID_IS_NOT_MANAGER) {
                    changeToSharedUserUI();
                } else if (errCode == 401) { // 登录已失效
                    LoginUtil.isLoginOut(Q6DeviceSettingActivity.this);
                }
            }
        });

        // 获取设备名称信息
        getDevInfoFunc();

        // Success posts 119 with a MarsDeviceInfoBean. Failures post 120, except 401, which hands
        // off to LoginUtil's logout handling.
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess(Object data) {
                MarsDeviceInfoBean bcDevInfoBean = (MarsDeviceInfoBean) data;

                Message message = new Message();
                message.what = 119;    // 获取设备名称成功
                message.obj = bcDevInfoBean;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(Exception ex) {
                Message message = new Message();
                message.what = 120;    // 获取设备信息失败
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(int errCode, String errorMsg, String localizedMsg) {
                if (errCode == 401) {
                    LoginUtil.isLoginOut(Q6DeviceSettingActivity.this);
                } else {
                    Message message = new Message();
                    message.what = 120;    // 获取设备信息失败
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Sets the toolbar title and hides both banners; only refreshUIToOfflineMode makes the offline
     * banner visible again.
     */
    private void initHeader() {
        ToolbarHelper.setToolBar(Q6DeviceSettingActivity.this, getResources().getString(R.string.device_setting));
        mSweet_warning_tv = findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Used when the cookbook row is tapped. On the main thread it opens the OTA completion screen
     * with cloudVersion, but only when the parsed data has hoodLight and its cookbookVersion is
     * non-null. Any parse or cast exception is swallowed, so a malformed value does nothing.
     */
    public IPanelCallback getEqPropsCallBack2 = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object value) {
            try {
                Log.d("OneKeyStartService", String.valueOf(value));

                Type type = new TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean>>() {
                }.getType();
                final DevResponsePropertiesBean<Q6ResponsePropDataBean> propertiesBean
                        = (DevResponsePropertiesBean<Q6ResponsePropDataBean>) GsonUtils.fromJson(String.valueOf(value), type);


                if (propertiesBean != null && propertiesBean.getData() != null && propertiesBean.getData().getHoodLight() != null) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (propertiesBean.getData().getCookbookVersion() != null) {
                                RouterUtil.goToOtaCompleteActivity(Q6DeviceSettingActivity.this, cloudVersion);
                            }
                        }
                    });
                }

            } catch (Exception e) {

            }
        }
    };

    /**
     * Used after the startup version lookup. Under the same hoodLight and cookbookVersion
     * conditions, it removes the compound drawables from the update text on the main thread.
     * Exceptions are swallowed.
     */
    public IPanelCallback getEqPropsCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object value) {
            try {
                Log.d("OneKeyStartService", String.valueOf(value));

                Type type = new TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean>>() {
                }.getType();
                final DevResponsePropertiesBean<Q6ResponsePropDataBean> propertiesBean
                        = (DevResponsePropertiesBean<Q6ResponsePropDataBean>) GsonUtils.fromJson(String.valueOf(value), type);


                if (propertiesBean != null && propertiesBean.getData() != null && propertiesBean.getData().getHoodLight() != null) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (propertiesBean.getData().getCookbookVersion() != null) {
                                mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                    });
                }

            } catch (Exception e) {

            }
        }
    };


    /**
     * Set to true by startToUpdateFirmware.
     */
    private boolean isUpgrade = false;

    /**
     * Keeps an existing handler, so calling this again only re-registers. setConnectMac receives
     * this activity, which implements IOTAConnectCallBack.
     */
    public void initOtaHandler() {
        if (mHandler == null) {
            mHandler = new OTAActivityHandler(this);
        }
        mHandler.setConnectMac(this);
    }

    /**
     * 时间戳转换成日期格式字符串
     */
    public String getDateToString(long time) {
        // Uses the default time zone; for example, 86400000 in a UTC zone gives "1970/01/02". A
        // new formatter is made on each call because SimpleDateFormat is not thread-safe.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
        return sf.format(d);
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_q6_device_set;
    }

    /**
     * Reads iotId, then starts the cookbook-version lookup for the device type derived from the
     * fixed product key.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }

        findDifferentMenuIds(DevUtil.getDevTypeFromProductKey("a17JZbZVctc"));
    }

    @Override
    public void initView(View view) {
        bindViews(view);

    }

    /**
     * Handles three results from screens started with RouterUtil.RequestCode. A rename brings back
     * "nickName". An OTA finish is only logged. A share update brings back the new list, which is
     * sent as message 117 so the count is refreshed the same way as after a fetch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            Bundle bundle = data.getExtras();
            String nickName = bundle.getString("nickName");
            mModify_device_name_tv.setText(nickName);
        } else if (requestCode == RouterUtil.RequestCode && resultCode == OTACompleteActivity.OTAFinishResultCode) {
            Log.d(TAG, "OTAFinishResultCode");
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.UpdateSharedDevResultCode) {
            devInfoListBean = (DevInfoListBean) data.getExtras().getSerializable("devInfoBeanList");
            Message message = new Message();
            message.what = 117;
            message.obj = devInfoListBean;
            handler.sendMessage(message);
        }
    }

    /**
     * Goes through back so the caller gets the current name as a result.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The tracing calls bracket super.onCreate. The OTA handler is created here so it exists
     * before onResume uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        initOtaHandler();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Hides any dialog that was created and dismisses the logout dialog before the window goes
     * away.
     */
    @Override
    public void onDestroy() {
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
     * Runs on the main thread. Only events for this iotId and this product key are kept, and both
     * payload shapes are reduced to the Q6ResponsePropDataBean that checkIfDevCtrlEnable reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        if (iotId != null && iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a17JZbZVctc")) {
            Object object = event.getData();
            if (object instanceof EventCallbackbean) {
                q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((EventCallbackbean) object).getItems();
            } else if (object instanceof DevResponsePropertiesBean) {
                q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((DevResponsePropertiesBean) object).getData();
            }
        }
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * The device data and the firmware check are refreshed on every resume, so returning from the
     * rename or share screens shows current values. Both are skipped when iotId is null or empty.
     */
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        if (null != iotId && !iotId.equals("")) {
            getDeviceInfo();
            mHandler.checkIfUpdateNeeded(iotId);
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Reason 1 shows the device-offline text and reason 2 the network text; any other reason keeps
     * the previous text. widgetClick matches these two texts to choose where a banner tap leads.
     */
    @Override
    public void refreshUIToOfflineMode(int reason) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (reason == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (reason == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
        mDev_info_firmware_update_tv.setEnabled(false);
    }

    /**
     * Re-enables the firmware update text and hides the offline banner.
     */
    @Override
    public void refreshUIToOnline() {
        mDev_info_firmware_update_tv.setEnabled(true);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void showIfUpdatedNeeded(boolean isNeeded) {

    }

    /**
     * Builds the confirm dialog for leaving a shared device. Confirming logs an event and sends
     * the same unbind request as the owner's unbind.
     */
    public void showGiveUpSharedDevDialog() {
        giveUpDevDialog = new MarsChoiseDialog(this, getContextView(),
                getResources().getString(R.string.hint_cancel_current_shared_dev),
                getResources().getString(R.string.ensure), getResources().getString(R.string.dev_cancel), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                MarsBuriedUtil.getInstance().onEventObject(Q6DeviceSettingActivity.this, "E5_Share_Back-out_Click");
                unbindDevice();
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showLoaded(String menuName) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Uses the application context so the toast does not hold a reference to this activity.
     */
    @Override
    public void showNoNetToast() {
        Toast.makeText(getApplicationContext(), R.string.hint_dev_offline_err, Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirming logs an event and sends cloudVersion and cookbookUpdate to the device; both are
     * null if findDifferentMenuIds has not yet succeeded.
     */
    public void showOtaDialog() {
        otaDialog = new MarsChoiseDialog(this, getContextView(), R.string.hint_update_dev_menu, 1,
                new ChoiseDialogInterface() {
                    @Override
                    public void cancelBtnListener() {
                        MarsBuriedUtil.getInstance().onEventObject(Q6DeviceSettingActivity.this, "E5_Date_up_Cancel_Click");
                    }

                    @Override
                    public void sureBtnListener() {
                        MarsBuriedUtil.getInstance().onEventObject(Q6DeviceSettingActivity.this, "E5_Date_up_Ok_Click");
                        getPanelDevice().updateMenu(cloudVersion, cookbookUpdate, updateMenuCallBack);
                    }
                });
    }

    /**
     * String.valueOf turns a null value into "null", so the log line is written even then. Only
     * success == false shows the timeout toast.
     */
    private IPanelCallback updateMenuCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object value) {
            if (!TextUtils.isEmpty(String.valueOf(value))) {
                Log.d(TAG, "setStreamPowerCallBack" + value);
            }
            if (!success) {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };

    /**
     * Builds the owner's unbind dialog in UNBIND_STYLE; confirming logs an event and calls
     * unbindDevice.
     */
    public void showUnbindDeviceDialog() {
        unbindDeviceDialog = new MarsChoiseDialog(this, getContextView(), MarsChoiseDialog.UNBIND_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                MarsBuriedUtil.getInstance().onEventObject(Q6DeviceSettingActivity.this, "E5_Share_Remove_Click");
                unbindDevice();
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }

    @Override
    public void showUpgradeFailureDialog() {
        Toast.makeText(getApplicationContext(), R.string.firmware_update_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUpgradeStatus(OTAStatusInfo status) {

    }

    /**
     * Stores the versions and the upgrade flag reported by the OTA handler; this screen does not
     * display them.
     */
    @Override
    public void showVersion(String current, String newVersionData, boolean isNeedUpgrade) {
        Log.d(TAG, "isUpgradeNeeded = " + isNeedUpgrade + "    currentVersion = " + current + "      newVersion = " + newVersionData);
        isUpgradeNeeded = isNeedUpgrade;
        currentVersion = current;
        newVersion = newVersionData;
    }

    /**
     * Marks the upgrade as started and no longer pending before asking the OTA handler to start
     * it.
     */
    public void startToUpdateFirmware() {
        isUpgrade = true;
        isUpgradeStart = true;
        isUpgradeNeeded = false;
        mHandler.requestUpdate();
    }

    /**
     * Every tap first passes the bit 128 check, including the banners and unbind. Some rows then
     * check online status and another bit position; rename, unbind, share, about and the offline
     * banner skip the online check.
     */
    @Override
    public void widgetClick(View v) {
        final int id = v.getId();
        if (!checkIfDevCtrlEnable(128)) {
            return;
        }

        if (id == R.id.modify_device_name_tv || id == R.id.modify_device_name_rl) {
            RouterUtil.goToModifyDevNameActivity(this, mModify_device_name_tv.getText().toString(), iotId);
        } else if (id == R.id.device_unbind_tv) {
            // The label set by changeToSharedUserUI or changeToAdministerUI decides the dialog.
            // Before the ownership result arrives, the label comes from the layout.
            if (mDevice_unbind_tv.getText().equals(getString(R.string.give_up_current_shared_dev))) {
                showGiveUpSharedDevDialog();
            } else {
                showUnbindDeviceDialog();
            }
        } else if (id == R.id.cookbook_rl) {

            if (!checkIfDevOnline()) {
                return;
            }
            if (!checkIfDevCtrlEnable(127)) {
                return;
            }

        // Reads device properties; getEqPropsCallBack2 decides whether the OTA completion screen
        // opens.
        getPanelDevice().getProperties(getEqPropsCallBack2);

        } else if (id == R.id.network_offline_tv) {

            // The banner text chooses between system network settings and offline help; any other
            // text does nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) // 系统网络设置
            {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }

        } else if (id == R.id.hood_finish_time_rl) {

            if (!checkIfDevOnline()) {
                return;
            }
            if (!checkIfDevCtrlEnable(126)) {
                return;
            }

            DevQ6RouterUtil.goToQ6HoodDelayTimeSettingActivity(Q6DeviceSettingActivity.this, iotId);

        } else if (id == R.id.dev_share_family_rl) {

            // Passes the current share list, which is still null if message 117 has not arrived.
            RouterUtil.goToDevShareActivity(this, iotId, devInfoListBean);

        } else if (id == R.id.vocal_setting_rl) {

            if (!checkIfDevOnline()) {
                return;
            }
            if (!checkIfDevCtrlEnable(118)) {
                return;
            }

            DevQ6RouterUtil.goToQ6VocalSettingActivity(Q6DeviceSettingActivity.this, iotId);

        } else if (id == R.id.oilbox_clear_rl) {

            if (!checkIfDevOnline()) {
                return;
            }
            if (!checkIfDevCtrlEnable(119)) {
                return;
            }

            DevQ6RouterUtil.goToQ6OilboxClearActivity(Q6DeviceSettingActivity.this, iotId);

        } else if (id == R.id.dev_about_rl) {

            // The about screen gets its product key from the panel device, not from the fixed key
            // used elsewhere.
            DevQ6RouterUtil.goToQ6AboutActivity(Q6DeviceSettingActivity.this, iotId, getPanelDevice().getProductKey());

        } else if (id == R.id.radio_rl) {
            if (!checkIfDevCtrlEnable(125)) {
                return;
            }

            DevQ6RouterUtil.goToQ6RadioVIPActivity(Q6DeviceSettingActivity.this, iotId);

        }
    }

    /**
     * Failure or a non-200 code posts a failure toast through the unbind view's queue. On success
     * the stored entry keyed by iotId is removed, a success toast is posted, and the activity
     * finishes with FinishResultCode so the caller can leave the device screen too.
     */
    private void unbindDevice() {
        DevSettingBusiness.requestUnbind(iotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                mDevice_unbind_tv.post(() -> {
                    showToast(R.string.unbind_failed);
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() != 200) {
                    mDevice_unbind_tv.post(() -> {
                        showToast(R.string.unbind_failed);
                    });
                    return;
                }
                Log.d("EqSettingBusiness", "Success");
                DevSharedPreferenceUtil.deleteMacFromHashMap(iotId);
                mDevice_unbind_tv.post(() -> {
                    showToast(R.string.unbind_success);
                });
                setResult(RouterUtil.FinishResultCode, new Intent());
                Q6DeviceSettingActivity.this.finish();
            }
        });
    }


    @Override
    public void isLoading() {
    }

    @Override
    public void onConnect(boolean isConnected) {

    }

    /**
     * The trace call runs before super.onRestart.
     */
    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    /**
     * The tracing calls bracket super.onStart.
     */
    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * The trace call runs before super.onStop.
     */
    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void setTitle() {

    }

}
