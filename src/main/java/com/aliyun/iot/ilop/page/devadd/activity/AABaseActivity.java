/*
 * Abstract base screen for the device-adding flow that tracks connectivity and hands changes to
 * two abstract UI hooks that each subclass implements. A connectivity broadcast receiver is
 * registered in every onResume and unregistered in every onPause, so it is live only while the
 * screen is in the foreground. Lifecycle overrides wrap their super calls in page-trace begin/end
 * markers and launch traces, and add the activity to AppManager on create and remove it on
 * destroy. It also offers toast helpers that can be called from any thread, and a navigation
 * callback that closes the screen after routing.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.aliyun.iot.ilop.utils.ToastUtil;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.commen.AppManager;
import com.tortelin.mylibrary.netutils.NetWorkChangeListener;
import com.tortelin.mylibrary.netutils.NetWorkStateReceiver;
import com.tortelin.mylibrary.netutils.NetworkStateEnum;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

/**
 * AA配网公共基类
 */
public abstract class AABaseActivity extends AppCompatActivity {

    //网络状态监听
    private NetWorkStateReceiver netWorkStateReceiver;

    public static final int NETWORK_ERROR_DEV_OFFLINE = 0x1;//设备离网
    public static final int NETWORK_ERROR_APP_OFFLINE = 0x2;//app离网

    /**
     * Only NONE is treated as offline, and it is always reported with the app-offline code; every
     * other state, whatever its kind, restores the online UI.
     */
    public NetWorkChangeListener networkChangeListener = new NetWorkChangeListener() {
        @Override
        public void stateChanged(NetworkStateEnum netWorkState) {
            if (netWorkState == NetworkStateEnum.NONE) {  //无网络
                refreshUIToOfflineMode(NETWORK_ERROR_APP_OFFLINE);
            } else {
                refreshUIToOnline();
            }
        }
    };


    /**
     * 沉浸式状态栏
     */
    private void initWindow() {
        // From Lollipop on, content is laid out behind a fully transparent status bar; on KitKat
        // only the translucent-status flag is available, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }



    /**
     * 初始化网络跳转广播
     */
    public void initNetWork() {
        // The receiver is created once and reused, so each onResume registers the same instance
        // again; this stays balanced only because onPause unregisters it each time.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(networkChangeListener);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
    }


    /**
     * 离网状态
     *
     * @param type 类型
     */
    public abstract void refreshUIToOfflineMode(int type);

    /**
     * 恢复到在线状态
     */
    public abstract void refreshUIToOnline();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These trace calls come before super.onCreate, so the measured span includes the
        // framework's own create work.
        LaunchManager.onTracePage(AABaseActivity.this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        // The activity is removed from AppManager before the framework tears it down.
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        // The null check skips unregistering when the receiver was never created.
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        MobclickAgent.onPause(this);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Registration happens after super.onResume, so connectivity callbacks can reach the
        // abstract hooks only while the screen is resumed.
        initNetWork();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(AABaseActivity.this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    private Toast toast;

    /**
     * runOnUiThread lets this be called from background threads, such as network callbacks.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(AABaseActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The int is a string resource id, resolved to text on the UI thread just before it is shown.
     */
    public void showToast(final int msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(AABaseActivity.this, getResources().getString(msg), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(AABaseActivity.this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(AABaseActivity.this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(AABaseActivity.this, "page_onStop", true);
        super.onStop();
    }

    /**
     * Passed to navigation calls so that this screen finishes once the target is reached, and also
     * when no route is found, so it never stays open behind a failed jump.
     */
    public NavCallback navCallback = new NavCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            finish();
        }

        @Override
        public void onLost(Postcard postcard) {
            super.onLost(postcard);
            finish();
        }
    };
}
