/*
 * Runs the Bluetooth provisioning screen, which sends a product key and Wi-Fi credentials to a
 * device and shows progress as three checkbox steps. On creation it reads the intent extras,
 * falling back to shared preferences for the product key. It also registers a Bluetooth state
 * receiver and, after 1.5 seconds, starts a 40 second timeout timer and the bind through
 * BlueToothHelper. Bind callbacks tick the steps and write logs, and the third step or any failure
 * callback cancels the timer. A timeout or a bind failure opens the failure guide page, and a
 * duplicate device shows a popup that returns to the main page. Backing out while step 2 is
 * visible asks for confirmation, and confirming posts a BleDisconnectEvent that onDevInfoEvent
 * turns into navigation.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.ble.DevBindLogHelper;
import com.aliyun.iot.ilop.page.devadd.activity.listener.BlueToothDeviceBindListener;
import com.aliyun.iot.ilop.page.devadd.activity.listener.BluetoothListenerReceiver;
import com.aliyun.iot.ilop.page.devadd.event.BleDisconnectEvent;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/blelink")
public class BleLinkActivity extends BaseAddDeviceActivity implements View.OnClickListener {

    private String TAG = BleLinkActivity.class.getSimpleName();
    /**
     * Its visibility decides in back() whether leaving needs the confirmation dialog or finishes
     * at once.
     */
    private LinearLayout mStep2_ll;
    private LottieAnimationView mConnectwifi_anim;
    private LottieAnimationView mSmartconfig_anim;
    private TextView mTitle_tv;
    private TextView mSubtitle_tv;
    private TextView mEnsure_tv1;
    private TextView mEnsure_tv2;
    private TextView mEnsure_tv3;
    private CheckBox mEnsure_cb1;
    private CheckBox mEnsure_cb2;
    private CheckBox mEnsure_cb3;
    private TextView mNetwork_offline_tv;
    /**
     * Filled by initData from the intent extras and read by the bind call through the static
     * accessors and getProductKey.
     */
    private String mWifiName, mWifiPw, mProductKey;
    /**
     * Boxed Boolean, assigned only when the intent has extras; onDevInfoEvent unboxes it to choose
     * between finishing and opening the guide page.
     */
    private Boolean isFromScan;
    private MarsChoiseDialog connectingBackDialog;
    private View contentView;
    private PopupWindow mPopWindow;
    /**
     * Holds the latest 40 second timeout timer so that success, failure and onDestroy can cancel
     * it.
     */
    private CountDownTimer mSetTimeCountDownTimer;
    private BluetoothListenerReceiver receiver;
    /**
     * Kept so that onDestroy can drop the pending delayed bind task if the screen closes within
     * the first 1.5 seconds.
     */
    private Handler mBleConnectHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // The root view is kept in contentView because the back confirmation dialog is built
        // against it.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_ble_config, null);
        setContentView(contentView);
        bindViews();
        // The receiver must be registered here, because onDestroy unregisters it without a null
        // check.
        receiver = new BluetoothListenerReceiver();
        registerReceiver(receiver, makeFilter());
        initData();
        // Runs after initData so that the delayed bind sees the product key and Wi-Fi values read
        // from the extras.
        bleConnectStart();
        PageManger.onTracePageEnd(this, "onCreate", true);

    }

    @Override
    public void onStart(){
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onRestart(){
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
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
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any add-device flow still running when the screen goes away, whatever its outcome
        // was.
        AddDeviceBiz.getInstance().stopAddDevice();
        LoginUtil.dismissLogoutDialog();
        if (null != mPopWindow)
            mPopWindow.dismiss();
        unregisterReceiver(receiver);
        if (mBleConnectHandler != null) {
            // Passing null removes every pending callback, so a bind that has not yet started
            // never runs against a destroyed activity.
            mBleConnectHandler.removeCallbacksAndMessages(null);
        }
        //退出界面释放定时任务
        cancelTimeOutCountDownTimer();
    }

    private void back() {
        // While the helper reports that going back is disabled, the back press is swallowed and
        // nothing happens.
        if(!BlueToothHelper.getInstance().isBackEnable()){
            return;
        }
        if (mStep2_ll.getVisibility() == View.VISIBLE) {
            showConnectingBackDialog();
        } else {
            finish();
        }
    }

    private void bindViews() {
        ToolbarHelper.setToolBar(this, "");
        mStep2_ll = findViewById(R.id.ll_step2);
        mConnectwifi_anim = (LottieAnimationView) findViewById(R.id.connectwifi_iv);
        mSmartconfig_anim = (LottieAnimationView) findViewById(R.id.wifi_animation);
        mTitle_tv = (TextView) findViewById(R.id.title_tv);
        mSubtitle_tv = (TextView) findViewById(R.id.subtitle_15_tv);
        mEnsure_tv1 = (TextView) findViewById(R.id.ensure_tv1);
        mEnsure_tv2 = (TextView) findViewById(R.id.ensure_tv2);
        mEnsure_tv3 = (TextView) findViewById(R.id.ensure_tv3);
        mEnsure_cb1 = (CheckBox) findViewById(R.id.ensure_btn1);
        mEnsure_cb2 = (CheckBox) findViewById(R.id.ensure_btn2);
        mEnsure_cb3 = (CheckBox) findViewById(R.id.ensure_btn3);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }


    /**
     * Tears down the GATT link, marks Bluetooth as finally closed, stops adding, shows a toast and
     * finishes only after the failure page has arrived. The route code 2 matches the one used by
     * onDevInfoEvent.
     */
    private void bindDeviceFailed(){
        //绑定失败
        BlueToothHelper.getInstance().disconnectGatt();
        BlueToothHelper.getInstance().setFinalCloseBLE(true);
        AddDeviceBiz.getInstance().stopAddDevice();
        Toast.makeText(getApplicationContext(), R.string.bind_failed, Toast.LENGTH_SHORT).show();
        RouterUtil.gotToSmartConfigFailedActivity(BleLinkActivity.this,mProductKey,2, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });
    }


    public void bleConnectStart() {
        // The handler is bound to the main thread's looper because it is created on the UI thread,
        // so the delayed bind starts there.
        Handler mhandler = new Handler();
        mBleConnectHandler = mhandler;
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //开启计时器
                startTimeOutCountDownTimer();
                // Credentials come from the static accessors and the product key from
                // getProductKey, which may refill it from shared preferences.
                BlueToothHelper.getInstance().bindDevice(BleLinkActivity.this, getProductKey(), getWifiName(BleLinkActivity.this),
                        getWifiPw(BleLinkActivity.this), new BlueToothDeviceBindListener() {
                            @Override
                            public void onConnectFailLog(String msg, Integer errorCode) {
                                DevBindLogHelper.addFailedLog("蓝牙连接失败", msg, String.valueOf(errorCode), BleLinkActivity.this);
                            }

                            @Override
                            public void onFirstStepSuccess() {
                                // The log records only the Wi-Fi name, with the password masked as
                                // three asterisks.
                                DevBindLogHelper.addBleConnectStep1SuccessLog(getWifiName(BleLinkActivity.this) + ":" + "***");
                                connectStep1Success();
                            }

                            @Override
                            public void onSecondStepSuccess() {
                                DevBindLogHelper.addBleConnectStep2SuccessLog();
                                connectStep2Success();
                            }

                            @Override
                            public void onThirdStepSuccess() {
                                DevBindLogHelper.addBleConnectStep3SuccessLog();
                                //蓝牙连接第三步成功,关闭计时器
                                stopTimeOutCountDown(BleLinkActivity.this);
                                connectStep3Success();
                            }

                            @Override
                            public void onFailNotLogin() {
                                // Each terminal failure cancels the timeout first, so onFinish
                                // cannot also open the failure page.
                                stopTimeOutCountDown(BleLinkActivity.this);
                                LoginUtil.isLoginOut(BleLinkActivity.this);
                            }

                            @Override
                            public void onFailSameDevice() {
                                stopTimeOutCountDown(BleLinkActivity.this);
                                showAlreadyBindDialog();
                            }

                            @Override
                            public void onBindDeviceFailed() {
                                stopTimeOutCountDown(BleLinkActivity.this);
                                showBindDeviceFail(BleLinkActivity.this);
                            }

                            @Override
                            public void onBindFailLog(String msg, Integer errorCode) {
                                DevBindLogHelper.addFailedLog("设备绑定失败", msg, String.valueOf(errorCode), BleLinkActivity.this);
                            }
                        });
            }
        }, 1500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child screen reports the finish result code, adding is stopped and the same code
        // is passed back so that the caller can close too.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            AddDeviceBiz.getInstance().stopAddDevice();
            Intent intent = new Intent();
            setResult(RouterUtil.FinishResultCode, intent);
            finish();
        }
    }

    /**
     * 点击蓝牙配网界面取消按钮监听
     */
    private void showConnectingBackDialog() {
        // Confirming disconnects GATT, marks Bluetooth as finally closed and posts
        // BleDisconnectEvent(false). Cancelling does nothing, so provisioning continues.
        connectingBackDialog = new MarsChoiseDialog(this, contentView, MarsChoiseDialog.CONNECTING_BACK_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                BlueToothHelper.getInstance().disconnectGatt();
                BlueToothHelper.getInstance().setFinalCloseBLE(true);
                EventBus.getDefault().post(new BleDisconnectEvent(false));
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }


    /**
     * 断掉蓝牙手动返回进入失败界面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(BleDisconnectEvent event) {
        // A true flag routes to the failure page and finishes on arrival. A false flag, as posted
        // by the back dialog, finishes when the screen was opened from a scan and otherwise opens
        // the Bluetooth guide for the same product key.
        if (event.isGoToFailPage) {
            RouterUtil.gotToSmartConfigFailedActivity(BleLinkActivity.this,mProductKey,2, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        } else {
            if (isFromScan) {
                finish();
            } else {
                RouterUtil.goToBlueToothGuideActivity(BleLinkActivity.this, mProductKey);
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_offline_tv:
                // Tapping the offline banner opens the system network settings.
                RouterUtil.goToSysNetworkSetting(this);
                break;
            default:
                break;
        }
    }


    public void connectStep1Success() {
        // Each step callback checks its box and darkens its label. showBindDeviceFailNew later
        // reads the third box to choose the failure type.
        mEnsure_cb1.setChecked(true);
        mEnsure_tv1.setTextColor(getResources().getColor(R.color.color_010101));
    }


    public void connectStep2Success() {
        mEnsure_cb2.setChecked(true);
        mEnsure_tv2.setTextColor(getResources().getColor(R.color.color_010101));
    }


    public void connectStep3Success() {
        mEnsure_cb3.setChecked(true);
        mEnsure_tv3.setTextColor(getResources().getColor(R.color.color_010101));
    }

    /**
     * 设置计时控件
     */
    public void startTimeOutCountDownTimer() {
        // 40 000 ms in total with a 1000 ms tick. onTick is empty, so only onFinish matters.
        mSetTimeCountDownTimer = new CountDownTimer(40 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            /**
             * 完成
             */
            public void onFinish() {
                // The timeout work is posted to the main thread handler because it shows UI and
                // navigates.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling here makes a later cancel from a bind callback a harmless
                        // repeat.
                        stopTimeOutCountDown(BleLinkActivity.this);
                        DevBindLogHelper.addFailedLogOnly("蓝牙连接超时","蓝牙连接超时","0", BleLinkActivity.this);
                        showBindDeviceFail(BleLinkActivity.this);
                    }
                });
            }

        }.start();
    }

    /**
     * 关闭超时计时器
     *
     */
    public static void stopTimeOutCountDown(BleLinkActivity activity) {
        // Static wrappers let the anonymous bind listener reach the private timer and failure
        // methods through an explicit activity reference.
        activity.cancelTimeOutCountDownTimer();
    }

    /**
     * 取消超时计时器
     */
    private void cancelTimeOutCountDownTimer(){
        // Null until the delayed bind has started, so this check covers a screen closed within the
        // first 1.5 seconds.
        if (mSetTimeCountDownTimer != null) {
            mSetTimeCountDownTimer.cancel();
        }
    }

    public static void showBindDeviceFail(BleLinkActivity activity) {
        activity.showBindDeviceFailNew();
    }


    /**
     * 配网失败时跳转到失败指引页面
     */
    private void showBindDeviceFailNew(){
        // The type ends up 3 when step three was checked and 2 otherwise. For example, a timeout
        // after only steps one and two succeeded gives 2.
        int failType =3;
        if (mEnsure_cb3.isChecked()){
            failType =3;
        }else{
            failType =2;
        }
        // With no product key, no failure page is opened and the screen stays as it is.
        if(null != mProductKey){
            BindDeviceFailActivity.Companion.startIntent(this,failType,1,4,mProductKey);
        }
    }


    public static PopupWindow getPopWindow(BleLinkActivity activity) {
        return activity.mPopWindow;
    }

    //已经绑定的dialog 弹窗消失之后也要再次清楚mainactivity的栈
    public void showAlreadyBindDialog() {
        // This local contentView shadows the field, so the popup's layout stays separate from the
        // activity root used by the back dialog.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_already_bind_dialog, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(false);
        // The window is dimmed to half alpha while the popup shows, and the close button restores
        // full alpha.
        Utils.backgroundAlpha(this, 0.5f);
        // With focus and outside touches off, the close icon is the only way this popup goes away.
        mPopWindow.setOutsideTouchable(false);
        ImageView cancel_iv = contentView.findViewById(R.id.cancel_iv);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.backgroundAlpha(BleLinkActivity.this, 1.0f);
                BleLinkActivity.getPopWindow(BleLinkActivity.this).dismiss();
                //清除mainactivity的栈
                Postcard postcard = ARouter.getInstance().build("/page/main");
                // NEW_TASK together with CLEAR_TASK opens the main page as the root of a fresh
                // task, clearing every activity above it, this one included.
                postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                postcard.navigation(BleLinkActivity.this);
            }
        });
        // Guards against showing the same popup twice if the duplicate callback fires again.
        if (!mPopWindow.isShowing()) {
            mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }


    /*前台监听蓝牙状态变化的接收器*/
    private IntentFilter makeFilter(){
        IntentFilter filter=new IntentFilter();
        // Only adapter on/off state changes reach the receiver.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;//返回过滤器
    }


    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mProductKey = bundle.getString("productKey");
            mWifiName = bundle.getString("WIFINAME");
            mWifiPw = bundle.getString("WIFIPW");
            try {
                // Defaults to false when the extra is missing. The catch only logs, and isFromScan
                // then keeps its previous value.
                isFromScan = bundle.getBoolean("isFromScan", false);
            } catch (Exception fe) {
                fe.printStackTrace();
            }
            // Called for its side effect. An empty or missing key from the extras is replaced by
            // the stored one.
            getProductKey();//productKey为空时从SP读取
        }
        Log.d(TAG, "mProductKey = " + mProductKey + " WIFINAME = " + mWifiName);
    }

    public String getProductKey() {
        // Null and the empty string are both treated as missing. For example, a null key with a
        // stored value yields that value, and with nothing stored it becomes the empty string.
        if (mProductKey == null || mProductKey.equals("")) {
            SharedPreferences sp = getSharedPreferences("ProductKey", Context.MODE_PRIVATE);
            if (sp != null) {
                // The preferences file and the key share the same name, and the default "" makes
                // the field non-null after this read.
                mProductKey = sp.getString("ProductKey", "");
            }
        }
        return mProductKey;
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void refreshUIToOfflineMode(int errorCode) {
        // The error code is ignored, so every offline state shows the same banner.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Static accessors used by the bind listener inside the delayed Runnable.
     */
    public static String getWifiName(BleLinkActivity activity) {
        return activity.mWifiName;
    }

    public static String getWifiPw(BleLinkActivity activity) {
        return activity.mWifiPw;
    }
}
