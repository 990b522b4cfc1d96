/*
 * Shows a sharing QR code for one device and a row summarising how many other families share it,
 * and keeps that row current while the page is visible. The device id and share list arrive in the
 * launching intent. onResume requests the QR content, renders it with a logo, and starts a timer
 * that polls share notices every 6000 ms. When a notice has status 0, the device info is fetched
 * again and delivered through the handler, which replaces devInfoListBean and redraws the row.
 * When the page closes, back hands the latest devInfoListBean to the caller.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean3;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ScreenTools;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.zxing.encoding.CodeCreator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The annotation silences the lint warning raised by the anonymous Handler field at the end of the
 * class.
 */
@SuppressLint("HandlerLeak")
@Route(path = "/dev/share", extras = 1)
public class DevShareActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = DevShareActivity.class.getSimpleName();

    private ImageView mQr_share_iv;
    private RelativeLayout mDev_share_rl;
    private TextView mShared_family_tv;
    private ImageView mRight_iv;
    private TextView mNetwork_offline_tv;
    /**
     * Device id from the launching intent, used both for the QR request and for fetching device
     * info again; it stays null if the intent had no extras.
     */
    private String iotId;
    /**
     * Current share list shown in the row, where the row displays getTotal minus one. The handler
     * replaces it on each refresh, and back returns it to the caller.
     */
    private DevInfoListBean devInfoListBean;

    private EqShareBusiness eqShareBusiness;

    private View mContextView;


    /**
     * startTimer replaces this timer and its task on every call, while stopTimer cancels both
     * without clearing the fields.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Runs on the Timer's thread at each tick and starts a fresh thread that requests the
     * share-notice list, so the network call does not block the Timer thread.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Log.d(TAG, "MyTimerTask");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    eqShareBusiness.getShareNoticeList(1, 20, new OnDevCompletedListener<ArrayList<DevInfoBean3>>() {
                        @Override
                        public void onFailed(Exception e) {
                            Log.d(TAG, "onFailure = " + e);
                        }

                        @Override
                        public void onFailed(int errorCode, String msg, String localizedMsg) {
                            Log.d(TAG, "onFailure = code = " + errorCode + " msg =" + msg);

                        }

                        @Override
                        public void onSuccess(ArrayList<DevInfoBean3> devInfoBean3List) {
                            // Looks for the first notice with status 0, and break ensures only one
                            // device-info request per tick; for example, statuses [1, 0, 0]
                            // trigger a single request at index 1.
                            if (devInfoBean3List != null && devInfoBean3List.size() > 0) {
                                for (int i = 0; i < devInfoBean3List.size(); i++) {
                                    if(devInfoBean3List.get(i).getStatus()==0){
                                        // Fetches this device's info by iotId rather than using
                                        // the notice's data; the result is sent as message 117 so
                                        // the view update runs on the handler's thread.
                                        DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener() {


                                            @Override
                                            public void onSuccess(Object result) {
                                                DevInfoListBean devInfoListBean = (DevInfoListBean) result;
                                                Message message = new Message();
                                                message.what = 117;
                                                message.obj = devInfoListBean;
                                                handler.sendMessage(message);
                                            }

                                            @Override
                                            public void onFailed(Exception e) {

                                            }

                                            @Override
                                            public void onFailed(int code, String message, String localizedMsg) {

                                            }

                                            @Override
                                            public void onSuccess() {
                                            }
                                        });
                                        break;
                                    }
                                }

                            }
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });

                }
            });
            thread.start();

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(DevShareActivity.this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        mContextView = LayoutInflater.from(this).inflate(R.layout.activity_dev_share, null);
        setContentView(mContextView);
        // initData must run before initView because bindViews reads devInfoListBean to draw the
        // share row.
        initData();
        initView(mContextView);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        MarsBuriedUtil.getInstance().onResume(this);
        // The QR code is requested on every resume, and polling starts with no initial delay, so
        // the share row refreshes right away.
        getSharedQRCode();
        startTimer();
        super.onResume();
        LaunchManager.onTracePage(DevShareActivity.this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        MobclickAgent.onPause(this);
        // Polling stops whenever the page is paused, and onResume starts it again.
        stopTimer();
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }


    @Override
    public void onStop() {
        LaunchManager.onTracePage(DevShareActivity.this, "page_onStop", true);
        stopTimer();
        super.onStop();
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(DevShareActivity.this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(DevShareActivity.this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reachable only while updateSharedFamilyTv has attached this listener, that is, when the
        // total exceeds one. Polling stops before the manage page opens and is restarted in
        // onActivityResult.
        if (id == R.id.dev_share_rl) {
            stopTimer();
            RouterUtil.goToDevShareManageActivity(DevShareActivity.this, iotId, devInfoListBean);
        } else if (id == R.id.network_offline_tv) {
            // The tip's action depends on its current text. The network-error text opens system
            // network settings, the offline text opens offline help, and any other text does
            // nothing.
            if (mNetwork_offline_tv.getText().equals(this.getString(R.string.hint_dev_network_err))) {
                stopTimer();
                RouterUtil.goToSysNetworkSetting(DevShareActivity.this);
            } else if (mNetwork_offline_tv.getText().equals(this.getString(R.string.hint_dev_offline_err))) {
                stopTimer();
                // Guards the get(0) below, so with a total of 0 no help page is opened.
                if (devInfoListBean.getTotal()!=0) {
                    RouterUtil.goToOfflineHelpActivity(DevShareActivity.this, devInfoListBean.getDevInfoBean().get(0).getProductKey());
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts polling when the manage page returns the update result for the expected request
        // code. Because startTimer cancels any existing schedule first, the onResume call that
        // follows leaves only one schedule running.
        if (resultCode == RouterUtil.UpdateSharedDevResultCode && requestCode == RouterUtil.RequestCode) {
            startTimer();

        }

    }


    /**
     * 初始化数据
     */
    public void initData() {
        // Without extras, iotId and devInfoListBean both stay null, and updateSharedFamilyTv then
        // shows the no-share text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            devInfoListBean = (DevInfoListBean) bundle.getSerializable("devInfoListBean");
        }
        eqShareBusiness = new EqShareBusiness();
    }

    /**
     * 初始化视图
     */
    public void initView(View rootView) {
        bindViews(rootView);

    }

    /**
     * Bind views
     */
    private void bindViews(View rootView) {
        //头部返回按钮
        ToolbarHelper.setToolBarLeft(DevShareActivity.this, getResources().getString(R.string.title_dev_share_qr), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mQr_share_iv = rootView.findViewById(R.id.qr_iv);
        mDev_share_rl = rootView.findViewById(R.id.dev_share_rl);
        mShared_family_tv = rootView.findViewById(R.id.shared_family_tv);
        mRight_iv = rootView.findViewById(R.id.shared_right_iv);
        mNetwork_offline_tv = rootView.findViewById(R.id.network_offline_tv);
        // Only the status tip is wired here; the share row's listener depends on the share count
        // and is set in updateSharedFamilyTv.
        mNetwork_offline_tv.setOnClickListener(this);

        updateSharedFamilyTv(devInfoListBean);

    }

    /**
     * 更新分享家庭右边布局
     */
    private void updateSharedFamilyTv(DevInfoListBean devInfoListBean) {
        // For example, a total of 3 shows the count 2, shows the arrow and makes the row
        // clickable. A null list or a total of 1 or less shows the no-share text, hides the arrow
        // and removes the listener, so onClick never receives that row.
        if (devInfoListBean != null && devInfoListBean.getTotal() > 1) {
            mShared_family_tv.setText(getString(R.string.hint_dev_share_family_num, devInfoListBean.getTotal() - 1));
            mRight_iv.setVisibility(View.VISIBLE);
            mDev_share_rl.setOnClickListener(this);
        } else {
            mShared_family_tv.setText(getString(R.string.hint_no_dev_share));
            mRight_iv.setVisibility(View.GONE);
            mDev_share_rl.setOnClickListener(null);
        }

    }

    /**
     * 获取设备分享二维码
     */
    private void getSharedQRCode() {
        // The request always carries exactly one id, this device's, and its second argument is
        // passed as null.
        List<String> iotIdList = new ArrayList<>();
        iotIdList.add(iotId);
        eqShareBusiness.generateShareQrCode(iotIdList, null, new OnDevCompletedListener<String>() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(final String msg) {
                // The callback thread is not assumed to be the UI thread, so decoding, QR drawing
                // and setImageBitmap are posted to the main thread.
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.outHeight = ScreenTools.convertDp2Px(50);
                        options.outWidth = ScreenTools.convertDp2Px(50);
                        // The logo is scaled to a 50 dp square after decoding and then embedded in
                        // a 200 dp square QR code built from the returned string.
                        Bitmap logoBm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo, options), ScreenTools.convertDp2Px(50), ScreenTools.convertDp2Px(50), true);
                        Bitmap qrCodeBitMap = CodeCreator.createQRCode(msg, ScreenTools.convertDp2Px(200), ScreenTools.convertDp2Px(200), logoBm);
                        mQr_share_iv.setImageBitmap(qrCodeBitMap);

                    }
                });
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onFailed(int code, String msg, String localizedMsg) {
                // A 401 code is handed to LoginUtil for logout handling; every other failure is
                // ignored and the QR image keeps its previous content.
                if (code == 401) {
                    LoginUtil.isLoginOut(DevShareActivity.this);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 返回值
     */
    private void back() {
        // Both the toolbar back button and the system back key end here. The latest share list,
        // possibly updated by polling, is returned under the key devInfoBeanList with
        // UpdateSharedDevResultCode before the activity finishes.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("devInfoBeanList", devInfoListBean);
        intent.putExtras(bundle);
        setResult(RouterUtil.UpdateSharedDevResultCode, intent);
        finish();
    }


    /**
     * Always builds a new Timer, because a cancelled java.util.Timer cannot schedule again.
     * MyTimerTask runs immediately and then every 6000 ms.
     */
    private void startTimer() {
        stopTimer();
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 0, 6000);
    }

    /**
     * Cancels the task and the timer but keeps the references, so repeated calls are harmless and
     * startTimer simply replaces them.
     */
    private void stopTimer() {
        if (mTimer != null) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any logout dialog that LoginUtil may have shown after a 401 response.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();

    }

    /**
     * Built during activity construction on the main thread and bound to its looper, so message
     * 117 from the polling path updates the share row on the UI thread. Other message codes are
     * ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 117:
                    devInfoListBean = (DevInfoListBean) msg.obj;
                    updateSharedFamilyTv(devInfoListBean);
                    break;
            }
        }
    };
}
