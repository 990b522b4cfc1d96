/*
 * Lets the user build a list of at most three cooking stages for one device, edit each in a bottom
 * popup, and send the whole list to the device. initData reads the device id and cook mode from
 * the launch extras. initView wires the list, the add button and the start button around one
 * shared stage list, which the popup fills by replacing or appending. Device property snapshots
 * arrive as bus events on the main thread and are cached in a field. The start button's checks
 * read that field before startCooking hands the list to the panel device. The title depends on
 * mode, so initData must run before initView.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.x5.activity.view.X5MultiStepPopwindow;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CookParamStageProp;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
import com.aliyun.iot.ilop.router.DevX5RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.DevMultiStepLVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened by this route path; initData expects an "iotId" string and a "CookMode" int in the
 * extras.
 */
@Route(path = "/dev/x5/multistep",extras = 1)
public class X5MultiStepActivity extends X5DevBaseActivity {
    private final String TAG = X5MultiStepActivity.class.getSimpleName();
    private String iotId ;
    public static int countTimeResultCode = 231;


    private ImageView mBack_btn,mAdd_step_iv;
    private TextView mStart_to_cook_tv,mSweet_warning_tv,mNetwork_offline_tv;

    private ListView mMulti_step_lv;


    private ImageView mImg_right;


    private DevMultiStepLVAdapter mDevMultiStepLVAdapter;

    private X5MultiStepPopwindow mX5MultiStepPopwindow;

    /**
     * Value 2 selects the steam title and steam toasts, and any other value selects the roast
     * ones. getCookState also treats 3 as the oven.
     */
    private int mDefaultCookmode = 2;
    /**
     * Latest device property snapshot. It is null until the first matching event arrives, is
     * written by onDevInfoEvent and checkIfDevCtrlEnable, and is read by the start-cooking checks.
     */
    public X5ResponsePropDataBean X5ResponsePropDataBean;


    private EventCallbackbean<X5ResponsePropDataBean> X5EventCallbackbean;
    private DevResponsePropertiesBean<X5ResponsePropDataBean> X5ResponsePropDataBeanDevResponsePropertiesBean;
    /**
     * Fallback source that checkIfDevCtrlEnable reads when the cached snapshot fails the operation
     * check.
     */
    private DevResponsePropertiesBean<X5ResponsePropDataBean> responsePropertiesBean;




    /**
     * Stage list shared by reference with the list adapter and passed in this order to
     * startCooking. The add path caps it at three entries.
     */
    private ArrayList<CookParamStageProp> mDataList = new ArrayList<>();

    /**
     * String.valueOf turns a null result into "null", so only an empty string skips the log. On
     * success it opens the device main page for this iotId, otherwise it shows a failure toast.
     */
    private IPanelCallback setSteamCookingTimeCallBack=(success,result) ->{
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setSteamCookingTimeCallBack" + result);
        }
        if (success) {
            DevX5RouterUtil.goToX5DevMainActivity(this, iotId);

        } else {
            showToast(R.string.error_start_steam_power_failed);
        }
    };





    @Override
    public int bindLayout() {
        return R.layout.activity_x5_multi_step;
    }

    @Override
    public void initData() {

        // With no extras the defaults stay: iotId null and mode 2.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            // getInt returns 0 for a missing key, so a bundle without CookMode yields mode 0,
            // which takes the non-steam branches.
            mDefaultCookmode = bundle.getInt("CookMode");

        }
    }

    @Override
    public void initView(View view) {
        bindViews(view);

    }

    private void back(){
        finish();
    }

    private void bindViews(View view) {
        // Runs first so the toolbar title reflects the mode read in initData.
        initHeader();

        mAdd_step_iv = (ImageView) findViewById(R.id.add_step_iv);
        mMulti_step_lv = (ListView) findViewById(R.id.multi_step_lv);
        mStart_to_cook_tv = (TextView) findViewById(R.id.start_to_cook_tv);
        mAdd_step_iv.setOnClickListener(this);
        mStart_to_cook_tv.setOnClickListener(this);

        // The adapter holds the same list instance, so edits to mDataList followed by setData show
        // up in the rows.
        mDevMultiStepLVAdapter = new DevMultiStepLVAdapter(this, mDataList);
        mMulti_step_lv.setAdapter(mDevMultiStepLVAdapter);
        mDevMultiStepLVAdapter.setResultLitener(new DevMultiStepLVAdapter.OnResultLitener() {
            @Override
            public void onDelete(int position) {
                // Ignores positions past the end, so a stale delete callback cannot throw.
                if (mDataList.size() > position) {
                    mDataList.remove(position);
                    mDevMultiStepLVAdapter.setData(mDataList);
                    // The list is hidden when empty and its height is recomputed whenever rows
                    // remain.
                    if (mDataList.size() > 0){
                        mMulti_step_lv.setVisibility(View.VISIBLE);
                        Utils.setListViewHeightOnChildren(mMulti_step_lv);
                    }else {
                        mMulti_step_lv.setVisibility(View.GONE);
                    }

                    // Cooking can start only with at least one stage.
                    mStart_to_cook_tv.setEnabled(mDataList.size()>0);

                    // The add button shows again once three or fewer rows remain. For example,
                    // deleting one of three stages leaves two and shows it.
                    if (mDevMultiStepLVAdapter.getData() != null && mDevMultiStepLVAdapter.getData().size() > 3){
                        mAdd_step_iv.setVisibility(View.GONE);
                    }else {
                        mAdd_step_iv.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // Sizes the list for its initial, empty content.
        Utils.setListViewHeightOnChildren(mMulti_step_lv);
        mMulti_step_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a row opens the popup on that stage, and its index makes onEnsure
                // replace it in place.
                if(mDataList!=null && mDataList.size()>position){
                    showMultiStepPopWindowDialog(position,mDataList.get(position));
                }

            }
        });

        // The list starts empty, so the start button starts disabled.
        mStart_to_cook_tv.setEnabled(mDataList.size()>0);

    }


    private void initHeader(){
        ToolbarHelper.setToolBar(this,mDefaultCookmode == 2 ? getResources().getString(R.string.multi_step_steam):getResources().getString(R.string.multi_step_roast));


        mSweet_warning_tv = (TextView) findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);



        // Both hint views start hidden, and refreshUIToOfflineMode later shows the network one.
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }




    /**
     * position is the index to replace when editing a row, or the list size when adding. A null
     * stage means a new step.
     */
    private void showMultiStepPopWindowDialog(int position,CookParamStageProp cookParamStageProp) {
        mX5MultiStepPopwindow = new X5MultiStepPopwindow(this,mDefaultCookmode,cookParamStageProp,null
        );
        // A transparent background plus a 0.5 alpha dims the page behind the popup while it is
        // shown.
        ColorDrawable dw = new ColorDrawable(0);
        mX5MultiStepPopwindow.setBackgroundDrawable(dw);
        mX5MultiStepPopwindow.backgroundalpha(this, 0.5f);
        mX5MultiStepPopwindow.showAtLocation(getContextView(), Gravity.BOTTOM, 0, 0);

        mX5MultiStepPopwindow.setResultLitener(new X5MultiStepPopwindow.OnResultLitener() {
            @Override
            public void onEnsure(CookParamStageProp cookParamStageProp) {
                // An index inside the list replaces the stage, and anything else appends. For
                // example, with two stages the add button passes 2, the list grows to three, and
                // the add button is hidden.
                if(position < mDataList.size()){
                    mDataList.set(position,cookParamStageProp);
                }else {
                    mDataList.add(cookParamStageProp);
                }

                mStart_to_cook_tv.setEnabled(mDataList.size()>0);

                mDevMultiStepLVAdapter.setData(mDataList);
                Utils.setListViewHeightOnChildren(mMulti_step_lv);
                mMulti_step_lv.setVisibility(View.VISIBLE);
                if (mDataList.size() >= 3){
                    mAdd_step_iv.setVisibility(View.GONE);
                }else {
                    mAdd_step_iv.setVisibility(View.VISIBLE);
                }

                // The popup closes only after the list and the views are updated.
                mX5MultiStepPopwindow.dismiss();
            }
        });

    }


    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.add_step_iv){
            // New stages are added only while fewer than three exist, and each is appended at
            // index size.
            if(mDataList != null && mDataList.size()<3){
                showMultiStepPopWindowDialog(mDataList.size(),null);
            }

        }else if(v.getId() == R.id.start_to_cook_tv){//开始烹饪
                // Request code 111 is what the device-error rule check receives. Each guard shows
                // its own toast when it fails.
                if (checkIfDevCtrlEnable(111)) {
                    if (checkIfDoorClosed(mDefaultCookmode, X5ResponsePropDataBean, true)) {
                        int cookstate = getCookStatus(mDefaultCookmode,X5ResponsePropDataBean);
                        // A non-zero cook status means the cavity for this mode is busy, so
                        // nothing is sent.
                        if (cookstate != 0) {
                            showToast(mDefaultCookmode == 2 ? R.string.hint_cookmenu_steam_running_stop : R.string.hint_cookmenu_oven_running_stop);
                        } else {
                            startCooking();
                        }
                    }
                }
        }else if(v.getId() == R.id.network_offline_tv){//网络离线
            // The hint text tells which state refreshUIToOfflineMode set: a network error opens
            // the system network settings, and an offline device opens the offline help page.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {//跳到网络设置的页面
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {//经常下线怎么办
                RouterUtil.goToOfflineHelpActivity(this, "a1n3oZED0Y8");
            }
        }
    }


    private void  startCooking(){
        // Sends the current mode and the full stage list. The outcome arrives in
        // setSteamCookingTimeCallBack.
        getPanelDevice().startCooking(mDefaultCookmode,0,2,mDataList,setSteamCookingTimeCallBack);
    }


    private void updateErrorUI(X5ResponsePropDataBean x5ResponsePropDataBean){

        if (x5ResponsePropDataBean != null && x5ResponsePropDataBean.getErrorCode()!=null){
            x5ResponsePropDataBean.getErrorCode().getValue();
        }

    }

    private void updateui(X5ResponsePropDataBean x5ResponsePropDataBean){
    }

    /**
     * onEventMainThread收到的消息
     * 统一在这里处理
     *
     * @param updateDevInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(final UpdateDevInfoEvent updateDevInfoEvent) {
        Log.i(TAG, "message is " + updateDevInfoEvent.getMessage());
        // Only events for this device id and product key are handled. iotId is dereferenced here,
        // so it must have come in the extras.
        if (this.iotId.equals(updateDevInfoEvent.getIotId()) && DevUtil.isEqual(updateDevInfoEvent.getProductKey(), "a1n3oZED0Y8")) {
            // Two payload shapes carry the snapshot, callback items or a properties response, and
            // both replace the cached field.
            if (updateDevInfoEvent.getData() instanceof EventCallbackbean){
                X5EventCallbackbean = (EventCallbackbean<X5ResponsePropDataBean>) updateDevInfoEvent.getData();
                X5ResponsePropDataBean = X5EventCallbackbean.getItems();
                updateui(X5ResponsePropDataBean);
                updateErrorUI(X5ResponsePropDataBean);


            }else if (updateDevInfoEvent.getData() instanceof DevResponsePropertiesBean) {
                X5ResponsePropDataBeanDevResponsePropertiesBean = (DevResponsePropertiesBean<X5ResponsePropDataBean>) updateDevInfoEvent.getData();
                X5ResponsePropDataBean = X5ResponsePropDataBeanDevResponsePropertiesBean.getData();
                updateui(X5ResponsePropDataBean);
                updateErrorUI(X5ResponsePropDataBean);
            }

        }
    }

    /**
     * 结合设备的onLine状态 和X5DevBaseActivity中对模式的状态控制,判断当前模式下,设备控制是否可用
     */
    private boolean checkIfDevCtrlEnable(int requestCode) {
        // devStatus 3 is handled as offline: a toast, then false.
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }

        // When the cached snapshot fails the check, it retries once with responsePropertiesBean's
        // data if that exists, then reports a timeout.
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1n3oZED0Y8", X5ResponsePropDataBean)) {
            //没取到数据，手动取一下
            if (responsePropertiesBean != null)
                X5ResponsePropDataBean = responsePropertiesBean.getData();
            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1n3oZED0Y8", X5ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }

        // A non-zero error code blocks control unless DevUtil allows that code for this request
        // code.
        if (X5ResponsePropDataBean != null && X5ResponsePropDataBean.getErrorCode()!=null && X5ResponsePropDataBean.getErrorCode().getValue()!=0 && !DevUtil.checkIfDevErrorEnable("a1n3oZED0Y8", requestCode, X5ResponsePropDataBean.getErrorCode().getValue())) {
            showToast(R.string.hint_error_warning);
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Trace markers wrap super.onCreate so the measured span covers the base setup.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);

    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);

    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        // Resume analytics run after the base resume.
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this,"onResume",true);

    }
    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this,"onPause",true);

    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a page opened with RouterUtil.RequestCode finishes with FinishResultCode, the same
        // result is passed on and this page closes too, so the whole chain closes.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            setResult(RouterUtil.FinishResultCode, new Intent());
            finish();
        }
    }

    /**
     * 获取状态
     */
    private int getCookState(){
        // Mode 2 reads the steam status, 3 the oven status, and any other value falls back to
        // steam. It needs a non-null snapshot.
        if(mDefaultCookmode == 2){
            return X5ResponsePropDataBean.getStStatus().getValue();
        }else if (mDefaultCookmode == 3){
            return X5ResponsePropDataBean.getOvStatus().getValue();
        }
        return X5ResponsePropDataBean.getStStatus().getValue();
    }
    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
        // Only clickability is restored, and the enabled state still follows whether stages exist.
        mStart_to_cook_tv.setClickable(true);
    }
    @Override
    public void refreshUIToOfflineMode(int offlineMode) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        mStart_to_cook_tv.setClickable(false);
        // Mode 1 shows the offline text and 2 the network error text. Other values keep the
        // previous text while the view is shown. widgetClick compares against these texts.
        if (offlineMode == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (offlineMode == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }


    }

    @Override
    public void onBackPressed() {
        // Back closes the page at once, and unsaved stages are dropped with it.
        back();
    }
}
