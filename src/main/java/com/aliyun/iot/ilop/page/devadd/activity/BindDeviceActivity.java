/*
 * Shows the post-binding screen reached at route "/dev/binddevice". onCreate reads iotId and
 * productKey from the intent extras, sets up the toolbar and the step labels, clears the saved
 * product key, and then uses one Handler to fade in three step labels in turn and reveal the
 * action button. Tapping that button opens a device control page for four listed product keys or
 * the quick-rename page for any other key, submits a bind log, and finishes. Back navigation posts
 * a BindDevSuccessEvent before finishing, and add-device screens built on BizBaseAddDeviceActivity
 * finish themselves when they receive it. The online and offline callbacks show or hide a label
 * that opens the system network settings.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.ble.DevBindLogHelper;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.event.BindDevSuccessEvent;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.main.App;
import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.pagesdk.PageManger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/dev/binddevice")
public class BindDeviceActivity extends AABaseActivity implements View.OnClickListener {
    private final String TAG = BindDeviceActivity.class.getSimpleName();
    /**
     * Step labels and the action button are assigned in bindViews; the offline label is shown or
     * hidden by the two refresh callbacks.
     */
    private TextView mStep1_tv, mStep2_tv, mStep3_tv, mStep4_tv, mBind_device_tv, mNetwork_offline_tv;
    /**
     * Only the most recently started animator is kept, because each startAnimation call overwrites
     * this field.
     */
    private ObjectAnimator mFadeInObjectAnimator;
    /**
     * Created in onCreate, this handler runs the timed reveal sequence, and onDestroy empties and
     * clears it.
     */
    private Handler mHandler;
    private LinearLayout mHomeTopView;
    private View mContextView;
    /**
     * Both values come from the intent extras and stay null when the activity is started without
     * extras.
     */
    private String iotId, productKey;
    /**
     * These static accessors are what the runnables posted in onCreate use to reach the views.
     */
    public  static TextView getStep1Tv(final BindDeviceActivity bindDeviceActivity) {
        return bindDeviceActivity.mStep1_tv;
    }

    public  static TextView getStep2Tv(final BindDeviceActivity bindDeviceActivity) {
        return bindDeviceActivity.mStep2_tv;
    }

    public  static TextView getStep3Tv(final BindDeviceActivity bindDeviceActivity) {
        return bindDeviceActivity.mStep3_tv;
    }

    public static TextView getBindDeviceTv(final BindDeviceActivity bindDeviceActivity){
        return bindDeviceActivity.mBind_device_tv;

    }
    /**
     * This method must run after setContentView, because every findViewById call here depends on
     * the inflated layout.
     */
    private void bindViews(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTextView = (TextView) findViewById(R.id.title);
        toolbar.setTitle("");
        mTextView.setText("绑定设备");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);
        // The toolbar back arrow goes through onBackPressed, so it also posts the bind event.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mStep1_tv = findViewById(R.id.step1_tv);
        mStep2_tv = findViewById(R.id.step2_tv);
        mStep3_tv = findViewById(R.id.step3_tv);
        mBind_device_tv = findViewById(R.id.bind_device_tv);
        // Clicks on both the button and the offline label go to onClick, which tells them apart by
        // view id.
        mBind_device_tv.setOnClickListener(BindDeviceActivity.this);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(BindDeviceActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The LaunchManager and PageManger begin/end pairs bracket the super call in each
        // lifecycle method to time that stage of the page.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent and set as the content view before any view is
        // looked up.
        mContextView = LayoutInflater.from(this).inflate(R.layout.activity_binddevice,null);
        setContentView(mContextView);
        initData();
        bindViews();
        mHomeTopView = findViewById(R.id.steam_normal_item);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,1.0f)
                .fitsSystemWindows(true)
                .init();
        //删除保存的productKey
        eraseProductKey();
        // Handler() binds to the looper of the thread running onCreate, which is the main thread,
        // so the runnables can touch views.
        mHandler = new Handler();
        // The labels start at 0, 1000 and 2000 ms and the button appears at 4000 ms; with each
        // fade's 100 ms delay and 2500 ms length, step 3 runs from 2100 to 4600 ms and is still
        // fading when the button shows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BindDeviceActivity.this.startAnimation(getStep1Tv(BindDeviceActivity.this));
            }
        },0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BindDeviceActivity.this.startAnimation(getStep2Tv(BindDeviceActivity.this));
            }
        },1000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BindDeviceActivity.this.startAnimation(getStep3Tv(BindDeviceActivity.this));
            }
        },2000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBindDeviceTv(BindDeviceActivity.this).setVisibility(View.VISIBLE);
            }
        },4000);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    /**
     * The key is overwritten with an empty string rather than removed, so readers get an empty
     * value and not a missing one. commit() writes synchronously on the main thread, and its
     * boolean result is ignored.
     */
    private void eraseProductKey(){
        SharedPreferences sharedPreferences = getSharedPreferences("ProductKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("ProductKey", "");
        edit.commit();
    }

    /**
     * When there are no extras both fields stay null. onClick then compares a null productKey,
     * every equals check is false, and the rename branch is taken.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            iotId = bundle.getString("iotId");
            productKey = bundle.getString("productKey");
        }
    }

    /**
     * Posted runnables are removed here before the field is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        HashMap<String, String> argsMap = new HashMap<>();
        // The product type for the current key goes into an analytics event on every resume, so
        // coming back to this screen logs the entry again.
        argsMap.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey));
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),
                "DEV_BIND_DEVICE_SUCCESS_ENTER", argsMap);
        MarsBuriedUtil.getInstance().onResume(BindDeviceActivity.this);

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this,"onResume",true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        MarsBuriedUtil.getInstance().onPause(BindDeviceActivity.this);

        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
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
    public void onBackPressed() {
        // super.onBackPressed is not called. The event is posted first so that add-device screens
        // subscribed to it finish, and then this screen closes itself.
        EventBus.getDefault().post(new BindDevSuccessEvent());
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bind_device_tv) {
                // Only these four product keys lead to the control page. The enum lookup below
                // uses the same key that just matched, and the title it returns is passed to the
                // jump.
                if (DeviceInfoEnum.YUNMI_S30.getProductKey().equals(productKey)
                    ||DeviceInfoEnum.YUNMI_S50.getProductKey().equals(productKey)
                    ||DeviceInfoEnum.YUNMI_S51.getProductKey().equals(productKey)
                    ||DeviceInfoEnum.YUNMI_S70.getProductKey().equals(productKey)
                    ){
                    DeviceInfoEnum deviceInfoEnum =  DeviceInfoEnum.getEnumByValue(productKey);
                    DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(this,iotId,productKey,
                            deviceInfoEnum.getProductShowTitle());
                }else {
                    RouterUtil.goToQuickModifyDevNameActivity(this,iotId,productKey);
                }
                //增加日志记录
                DevBindLogHelper.submitBindLog(this);
                finish();
        } else if (id == R.id.network_offline_tv) {
                // This opens the system network settings; the label that triggers it is visible
                // only while refreshUIToOfflineMode is in effect.
                RouterUtil.goToSysNetworkSetting(this);
        }
    }

    /**
     * The animator drives "alpha" from 0.2 to 1.0 over 2500 ms after a 100 ms delay. On every
     * frame the listener also sets the text colour to tv_main and sets alpha to 1 - value/150, so
     * a value of 1.0 gives about 0.993.
     */
    public void startAnimation(TextView mView){
        mFadeInObjectAnimator = ObjectAnimator.ofFloat(mView, "alpha",0.2F,1.0F);
        mFadeInObjectAnimator.setDuration(2500);
        mFadeInObjectAnimator.setStartDelay(100);
        mFadeInObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator object) {
                float progress = (float) object.getAnimatedValue();
                mView.setTextColor(getResources().getColor(R.color.tv_main));
                mView.setAlpha(1.0f - progress/150);
            }
        });
        mFadeInObjectAnimator.start();
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void refreshUIToOfflineMode(int difflineType) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
    }
}
