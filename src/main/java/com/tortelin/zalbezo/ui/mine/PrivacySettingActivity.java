/*
 * Shows the state of four system permissions (camera, gallery, microphone and location) and lets
 * the user withdraw privacy consent. refreshPermission reads the current grant state into the
 * public flags and sets each row's label text and colour. It runs once after the views are looked
 * up and again on every onResume, so changes made in the system settings appear when the user
 * returns. Tapping any permission row opens the app's system details screen. The withdraw row
 * opens a confirmation dialog that logs out, clears local user data and caches, and restarts at
 * SplashAct.
 */
package com.tortelin.zalbezo.ui.mine;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.page.DevInfoHelper;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.login.SplashAct;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：隐私设置
 */
public class PrivacySettingActivity extends BizViewExtraActivity<ViewPresenter> {
    /**
     * Results of the last refreshPermission call. They stay false until it first runs, and they do
     * not change when a permission is changed until it runs again.
     */
    public boolean cameraGranted = false;
    public boolean audioGranted = false;
    public boolean locationGranted = false;
    public boolean galleryGranted = false;
    /**
     * Status labels: tv_next_1 to tv_next_4 belong to camera, gallery, microphone and location in
     * that order, and refreshPermission sets their text and colour.
     */
    private TextView mTvCameraPrivacy;
    private TextView mTvGalleryPrivacy;
    private TextView mTvAudioPrivacy;
    private TextView mTvLocationPrivacy;

    /**
     * Row that opens the consent-withdrawal dialog.
     */
    private ConstraintLayout mClWithdraw;


    /**
     * 检查相册 权限
     *
     * @return true 已授权 ，false 未授权
     */
    private boolean checkGalleryPermissionIsGranted() {
        // The checks run newest first and fall through. On API 34+, all three media permissions
        // together return true. If that fails, the API 33 test still applies because 34 is also >=
        // 33, so images plus video alone return true. Otherwise both legacy storage permissions
        // must be granted. For example, on API 34 with images and video granted but the
        // user-selected permission denied, the first test fails and the second returns true.
        int buildVersion = Build.VERSION.SDK_INT;
        //android 14以上
        if (buildVersion >= 34 && ContextCompat.checkSelfPermission(PrivacySettingActivity.this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PrivacySettingActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PrivacySettingActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        //android 13以上
        if (buildVersion >= 33 && ContextCompat.checkSelfPermission(PrivacySettingActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PrivacySettingActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        //其余情况检查存储权限
        return ContextCompat.checkSelfPermission(PrivacySettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PrivacySettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The label views are looked up before refreshPermission is called, because it writes to them
     * and would throw NullPointerException if they were still null. Listeners are attached last.
     */
    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        ImmersionBar.with(this)
                .statusBarColor(R.color.hxr_font_color_FAFAFC)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true)
                .init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("系统权限管理");
        getViewExtras().getTitleBar().setTitleBarBgColor(R.color.hxr_font_color_FAFAFC);
        getViewExtras().getTitleBar().hideTitleBarBottomLine();
        mTvCameraPrivacy = findViewById(R.id.tv_next_1);
        mTvGalleryPrivacy = findViewById(R.id.tv_next_2);
        mTvAudioPrivacy = findViewById(R.id.tv_next_3);
        mTvLocationPrivacy = findViewById(R.id.tv_next_4);

        mClWithdraw = findViewById(R.id.layout_withdraw);
        refreshPermission();
        initLinstener();
    }

    /**
     * All four permission rows lead to the same app details screen, where the user picks the
     * permission. The withdraw row shows the confirmation dialog instead.
     */
    private void initLinstener() {

        findViewById(R.id.layout_gallery).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                openPermissionSettings(PrivacySettingActivity.this);
            }
        });
        findViewById(R.id.layout_camera).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                openPermissionSettings(PrivacySettingActivity.this);
            }
        });

        findViewById(R.id.layout_microphone).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                openPermissionSettings(PrivacySettingActivity.this);
            }
        });
        findViewById(R.id.layout_location).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                openPermissionSettings(PrivacySettingActivity.this);
            }
        });
        mClWithdraw.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                onWithdrawClick(PrivacySettingActivity.this);
            }
        });
    }

    /**
     * Static forwarders that take the activity and call its private methods; the anonymous
     * listeners above use them.
     */
    public static void openPermissionSettings(PrivacySettingActivity context) {
        context.goAppDetailSetting();
    }

    public static void onWithdrawClick(PrivacySettingActivity context) {
        context.showPermissionWithdrawDialog();
    }

    /**
     * Opens the system application details page for the package named literally in the Uri, not
     * one read from the context. FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
     */
    private void goAppDetailSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.tortelin.zalbezo", null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void goHuaWeiManager() {
        Intent intent;
        try {
            intent = new Intent("com.tortelin.zalbezo");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            goAppDetailSetting();
        }
    }

    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter(this);
    }


    /**
     * Re-reads permissions each time the screen comes back to the foreground, for example after
     * the user changes them on the details page opened above. The begin and end trace calls
     * surround both super.onResume and the refresh, so the traced span covers both.
     */
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        refreshPermission();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_mine_privacy_setting;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override records a trace before calling super and, where the calls are
        // paired, closes it afterwards, so the measured span includes the base class's own work
        // for that step.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * 刷新权限
     */
    private void refreshPermission() {
        // A new RxPermissions instance is built for each query. The gallery result comes from
        // checkGalleryPermissionIsGranted because it depends on the API level. Granted rows show
        // the allowed text in color_646464, and the others show the go-to-settings text in
        // color_1955FF.
        cameraGranted = new RxPermissions(this).isGranted(Manifest.permission.CAMERA);
        audioGranted = new RxPermissions(this).isGranted(Manifest.permission.RECORD_AUDIO);
        locationGranted = new RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        galleryGranted = checkGalleryPermissionIsGranted();
        mTvGalleryPrivacy.setText(galleryGranted ? "已允许" : "去设置");
        mTvLocationPrivacy.setText(locationGranted ? "已允许" : "去设置");
        mTvCameraPrivacy.setText(cameraGranted ? "已允许" : "去设置");
        mTvAudioPrivacy.setText(audioGranted ? "已允许" : "去设置");
        mTvGalleryPrivacy.setTextColor(galleryGranted ? getResources().getColor(R.color.color_646464) : getResources().getColor(R.color.color_1955FF));
        mTvLocationPrivacy.setTextColor(locationGranted ? getResources().getColor(R.color.color_646464) : getResources().getColor(R.color.color_1955FF));
        mTvCameraPrivacy.setTextColor(cameraGranted ? getResources().getColor(R.color.color_646464) : getResources().getColor(R.color.color_1955FF));
        mTvAudioPrivacy.setTextColor(audioGranted ? getResources().getColor(R.color.color_646464) : getResources().getColor(R.color.color_1955FF));
    }


    /**
     * The left button only dismisses the dialog; the right button runs the full withdrawal
     * sequence below.
     */
    private void showPermissionWithdrawDialog() {
        //展示弹窗
        HxrDialog.builder(this)
                .setTitle("提示")
                .setContent("撤回隐私协议授权将自动退出登录，确定要撤回吗？")
                .setLeftTxet("取消")
                .setLeftColorRes(getResources().getColor(R.color.color_1955FF))
                .setLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setRightText("确认")
                .setRightColorRes(getResources().getColor(R.color.black))
                .setRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //退出登录;
                        LoginBusiness.logout(new ILogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                // On success, posts an UpdateDevInfoEvent to the default EventBus
                                // with the current device ids, the value 3 and no payload.
                                EventBus.getDefault().post(new UpdateDevInfoEvent<>(DevInfoHelper.getIotId(), DevInfoHelper.getProductKey(), 3, null));
                                Log.d("PersonalInfoActivity", "feiyan " + "Logout");
                            }

                            @Override
                            public void onLogoutFailed(int i, String s) {

                            }
                        });

                        //清除用户信息
                        UserLocalDataUtil.logout(PrivacySettingActivity.this);

                        // After the local user data is cleared, LoginOutEvent notifies
                        // subscribers, caches are wiped, SplashAct is started and this activity
                        // finishes, so the user lands on the splash screen rather than back here.
                        EventBus.getDefault().post(new LoginOutEvent());
                        CacheUtils.clearAllData();
                        startActivity(new Intent(PrivacySettingActivity.this, SplashAct.class));

                        finish();
                    }
                })
                .show();
    }

}
