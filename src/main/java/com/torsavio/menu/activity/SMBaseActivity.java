/*
 * Base activity that makes the status bar transparent with dark text in onCreate and watches
 * connectivity while in the foreground. A receiver is registered in onResume and unregistered in
 * onPause; it passes each state change to networkChangeListener, which calls one of the two
 * abstract UI hooks that subclasses implement.
 */
package com.torsavio.menu.activity;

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

import com.tortelin.mylibrary.netutils.NetWorkChangeListener;
import com.tortelin.mylibrary.netutils.NetWorkStateReceiver;
import com.tortelin.mylibrary.netutils.NetworkStateEnum;
import com.torsavio.menu.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class SMBaseActivity extends AppCompatActivity {

    public static final int NETWORK_ERROR_DEV_OFFLINE = 1;
    public static final int NETWORK_ERROR_APP_OFFLINE = 2;

    /**
     * 手机网络状态：离线
     */
    public abstract void refreshUIToOfflineMode(int status);
    /**
     * 手机网络状态：在线
     */
    public abstract void refreshUIToOnline();

    /**
     * Maps NetworkStateEnum.NONE to offline mode with the app-offline code, and every other state
     * to online.
     */
    public NetWorkChangeListener networkChangeListener = new NetWorkChangeListener() {
        @Override
        public void stateChanged(NetworkStateEnum networkState) {
            if (networkState == NetworkStateEnum.NONE) {
                refreshUIToOfflineMode(NETWORK_ERROR_APP_OFFLINE);
            } else {
                refreshUIToOnline();
            }
        }
    };
    /**
     * 监听网络状态
     */
    private NetWorkStateReceiver netWorkStateReceiver;

    private void initWindow() {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // From Android 5.0 the layout extends under a fully transparent bar;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {// 安卓5.0 状态栏透明处理
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT) { //安卓4.4 状态栏透明处理
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this); // 将状态栏字体色调成黑色
    }

    public void initNetWork(){
        // Reuses one receiver, so the instance registered on each resume is the same one onPause
        // unregisters.
        if(netWorkStateReceiver == null){
            netWorkStateReceiver = new NetWorkStateReceiver(networkChangeListener);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call registers again, so every call must be balanced by the unregister in onPause.
        registerReceiver(netWorkStateReceiver,filter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    @Override
    public void onPause() {
        // Null until the first onResume creates it.
        if(netWorkStateReceiver != null){
            unregisterReceiver(netWorkStateReceiver);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        initNetWork();
    }

    public void showToast(String message) {
        ToastUtil.refreshToast(this, message, Toast.LENGTH_SHORT);
    }

    public void showToast(int message) {
        // Resolves the resource id to text first; an id with no string resource throws
        // Resources.NotFoundException.
        ToastUtil.refreshToast(this, getResources().getString(message), Toast.LENGTH_SHORT);
    }
}
