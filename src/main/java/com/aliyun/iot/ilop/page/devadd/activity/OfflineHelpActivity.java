/*
 * A help screen at the "/dev/offlinehelp" route that explains why a device may be offline, with
 * text chosen by the productKey taken from the launching intent's extras. initData stores the key;
 * bindViews, called from initView, picks the hint lines and builds a tappable phrase. Tapping the
 * phrase runs goToSetWifiActivity, which opens the setup flow matching the product. The lifecycle
 * overrides add page, launch and analytics tracing around the base class calls.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.ConnectTypeEnum;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZDevBaseActivity;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/offlinehelp", extras = 1)
public class OfflineHelpActivity extends E5ZDevBaseActivity{

    /**
     * Read from the "productKey" extra in initData; it stays null when the intent has no extras or
     * no such key. bindViews and goToSetWifiActivity both call equals on it, so it must be set
     * before they run.
     */
    private String productKey;

    /**
     * Hint lines looked up in bindViews; tv3 also holds the tappable phrase.
     */
    private TextView mHint_offline_tv1;
    private TextView mHint_offline_tv2;
    private TextView mHint_offline_tv21;
    private TextView mHint_offline_tv3;

    @Override
    public int bindLayout() {
        return R.layout.activity_offline_help;
    }

    @Override
    public void initView(View view) {
        //页面控件绑定
        bindViews(view);
    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            productKey = bundle.getString("productKey");
        }


    }

    /**
     * After the base resume, MarsBuriedUtil is notified too, inside the PageManger begin and end
     * marks.
     */
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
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
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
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
        // The analytics pause is reported after the base pause and before the end mark.
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }
    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * Only the toolbar back button is handled; clicks on any other view fall through to default
     * and do nothing.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                back();
                break;

            default:
                break;
        }
    }
    /**
     * Marks the "reconfigure the device" phrase in the tv3 hint. A tap ignores the widget that was
     * clicked and runs the setup flow of the enclosing activity through navigateToSetWifi.
     */
    public class MyClickText extends ClickableSpan {
        private Context context;
        public MyClickText(Context context) {
            this.context = context;
        }
        @Override
        public void onClick(View widget) {
            navigateToSetWifi(OfflineHelpActivity.this);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The base ClickableSpan styling is applied first, then its text colour is replaced
            // with the app's primary colour.
            ds.setColor(getResources().getColor(R.color.hxr_color_primary));
        }
    }
    /**设置点击返回按钮的处理*/
    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar button end here, and the screen is finished
        // directly without calling super.onBackPressed.
        back();
    }

    private void back() {
        finish();
    }

    private void bindViews(View view) {
        ToolbarHelper.setToolBar(this,getResources().getString(R.string.title_dev_offline_help));
        mHint_offline_tv1 = view.findViewById(R.id.hint_offline_tv1);
        mHint_offline_tv2 = view.findViewById(R.id.hint_offline_tv2);
        mHint_offline_tv21 = view.findViewById(R.id.hint_offline_tv2_1);
        mHint_offline_tv3 = view.findViewById(R.id.hint_offline_tv3);
        // For this one product key, tv1 shows a single help string and the other three lines are
        // hidden. tv3 is still given its span text below, but it stays hidden.
        if(productKey.equals("a1n3oZED0Y8")){
            mHint_offline_tv1.setText(getString(R.string.hint_dev_offline_help_4));
            mHint_offline_tv2.setVisibility(View.GONE);
            mHint_offline_tv21.setVisibility(View.GONE);
            mHint_offline_tv3.setVisibility(View.GONE);
        }else{
            mHint_offline_tv1.setText("若设备出现离线提示，可能原因:");
            mHint_offline_tv2.setVisibility(View.VISIBLE);
            mHint_offline_tv21.setVisibility(View.VISIBLE);
            mHint_offline_tv3.setVisibility(View.VISIBLE);
        }
        // The four listed products get a two-line hint that starts with a power-cycle tip; every
        // other product gets only the reconfigure line. The non-short-circuit | checks all four
        // keys, but the result is the same as with ||.
        if(productKey.equals(DeviceInfoEnum.YUNMI_S30.getProductKey()) | productKey.equals(DeviceInfoEnum.YUNMI_S51.getProductKey())|
                productKey.equals(DeviceInfoEnum.YUNMI_S50.getProductKey()) | productKey.equals(DeviceInfoEnum.YUNMI_S70.getProductKey())) {

            SpannableString spanStr=new SpannableString("请尝试断电重启设备\n若无法恢复，建议重新配置设备。");
            //可以设置多个ClickableSpan
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 3,9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new MyClickText(this), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHint_offline_tv3.setText(spanStr);

        }else{
            SpannableString spanStr=new SpannableString("若无法恢复，建议重新配置设备。");
            //可以设置多个ClickableSpan
            spanStr.setSpan(new MyClickText(this), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHint_offline_tv3.setText(spanStr);

        }
        //必须加，否则点击无效
        mHint_offline_tv3.setMovementMethod(LinkMovementMethod.getInstance());



    }
    /**
     * The four products named in bindViews go to SetWifiYunmiActivity with the key, and this
     * screen finishes. Any other product is sent on by its connect type and this screen stays
     * open: smart connect goes to "/dev/setwifi" with method 0 and request code 1, while the QR,
     * BLE, Ali BLE and multi-connect types each go to their own RouterUtil guide. A type matching
     * none of these leaves the screen as it is.
     */
    private void goToSetWifiActivity() {

        if(productKey.equals(DeviceInfoEnum.YUNMI_S30.getProductKey()) | productKey.equals(DeviceInfoEnum.YUNMI_S51.getProductKey())|
                productKey.equals(DeviceInfoEnum.YUNMI_S50.getProductKey()) | productKey.equals(DeviceInfoEnum.YUNMI_S70.getProductKey())) {
            Bundle bundle = new Bundle();
            bundle.putString("productKey", productKey);
            Intent intent = new Intent(this, SetWifiYunmiActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();

        }else{
            Bundle bundle = new Bundle();
            bundle.putString("productKey", productKey);
            // Only this branch passes the bundle on; the RouterUtil routes below receive just the
            // product key.
            if (DeviceInfoEnum.getConnectType(productKey) == ConnectTypeEnum.SMART_CONNECT) {

                bundle.putInt("method", 0);
                ARouter.getInstance()
                        .build("/dev/setwifi")
                        .with(bundle)
                        .navigation(this,1);



            } else if (DeviceInfoEnum.getConnectType(productKey) == ConnectTypeEnum.DEVQR_CONNECT) {

                RouterUtil.goToDevQRBindGuideActivity(this, this.productKey);

            }else if (DeviceInfoEnum.getConnectType(productKey) == ConnectTypeEnum.BLE_CONNECT){

                bundle.putInt("method", 2);
                RouterUtil.goToBlueToothGuideActivity(this, this.productKey);

            }else if (DeviceInfoEnum.getConnectType(productKey) == ConnectTypeEnum.ALI_BLE_CONNECT){

                RouterUtil.goToALIBlueToothGuideActivity(this, this.productKey);

            }else if (DeviceInfoEnum.getConnectType(productKey) == ConnectTypeEnum.MULTI_CONNECT){

                RouterUtil.goToMultiBleGuideActivity(this,this.productKey,"");

            }

        }

    }
    /**
     * Lets the inner span class reach the private goToSetWifiActivity through the activity
     * instance it is given.
     */
    public static void navigateToSetWifi(OfflineHelpActivity activity) {
        activity.goToSetWifiActivity();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event){

    }

    @Override
    public void refreshUIToOfflineMode(int state) {
    }

    @Override
    public void refreshUIToOnline() {

    }






}
