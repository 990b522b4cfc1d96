/*
 * Lets the user build a cooking program of up to three stages and send it to one device. Stages
 * live in mDataList, which DevMultiStepX7LVAdapter displays. Tapping the add icon or a row opens
 * X7MultiStepPopwindow, and its onEnsure callback writes the stage back and refreshes the list,
 * the total time and the buttons. Device state arrives through onDevInfoEvent, which caches the
 * latest properties and TempStOvState. The start button checks these before startCooking pads the
 * stages, calls the panel device and closes the screen on success. Offline and network modes from
 * the base class show a banner that links to network settings or offline help.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity;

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
import com.aliyun.iot.ilop.page.devop.x7.activity.view.X7MultiStepPopwindow;
import com.aliyun.iot.ilop.page.devop.x7.consts.CookModeDataBean;
import com.aliyun.iot.ilop.page.devop.x7.consts.X7DevUtil;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.DevMultiStepX7LVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the router at this path; the caller passes the device id as the "iotId" extra,
 * which initData reads.
 */
@Route(path = "/dev/x7/multistep", extras = 1)
public class X7MultiStepActivity extends X7DevBaseActivity {
    private final String TAG = X7MultiStepActivity.class.getSimpleName();
    /**
     * Each incoming event's id is compared against this value in onDevInfoEvent, so it must be set
     * before events arrive.
     */
    private String iotId;
    private X7MultiStepPopwindow mX7MultiStepPopwindow;
    private ListView mMulti_step_lv;
    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;
    private DevMultiStepX7LVAdapter mDevMultiStepLVAdapter;
    /**
     * User-entered stages in display order, shared with the adapter and both editing callbacks;
     * the add icon opens the editor only while fewer than three exist.
     */
    private ArrayList<MultiStageContentSimpleProp> mDataList = new ArrayList<>();
    private ImageView mAdd_step_iv;
    private ImageView mBack_btn;
    private ImageView mImg_right;
    private TextView mStart_to_cook_tv;
    private TextView mTotal_time_tv;
    /**
     * Mode value of the first entry in X7DevUtil's cook mode list, handed to every pop-up as its
     * starting mode.
     */
    private int mDefaultCookmode=0;
    /**
     * Last state value taken from device data by updateui; startCooking is reached only while it
     * is 0, otherwise a running-device toast shows.
     */
    private int TempStOvState = 0;

    public static int countTimeResultCode = 231;
    /**
     * Fallback source of device data that checkIfDevCtrlEnable reads when the first readiness
     * check fails.
     */
    private DevResponsePropertiesBean<X7ResponsePropDataBean> responsePropertiesBean;

    @Override
    public int bindLayout() {
        return R.layout.activity_x7_multi_step;
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // The extras may be absent, and iotId then stays null.
        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }

        // Requires a non-empty cook mode list, because get(0) throws on an empty one.
        mDefaultCookmode = X7DevUtil.getInstance().getCookModeDataBeanArrayList().get(0).getCookmodevalue();

    }

    @Override
    public void initView(View view) {
        bindViews(view);
    }

    private void bindViews(View view) {
        // Sets up the toolbar and hides both banners before the list views are bound.
        initHeader();

        mAdd_step_iv = (ImageView) findViewById(R.id.add_step_iv);
        mMulti_step_lv = (ListView) findViewById(R.id.multi_step_lv);
        mStart_to_cook_tv = findViewById(R.id.start_to_cook_tv);
        mTotal_time_tv = findViewById(R.id.total_time_tv);

        mAdd_step_iv.setOnClickListener(this);
        mStart_to_cook_tv.setOnClickListener(this);

        // The adapter gets the same list instance, and setData is called after each change so the
        // rows refresh.
        mDevMultiStepLVAdapter = new DevMultiStepX7LVAdapter(this,mDataList);
        mMulti_step_lv.setAdapter(mDevMultiStepLVAdapter);

        mDevMultiStepLVAdapter.setResultLitener(new DevMultiStepX7LVAdapter.OnResultLitener() {
            @Override
            public void onDelete(int position) {
                // The size check ignores a position that no longer exists in the list.
                if(mDataList.size() > position){
                    mDataList.remove(position);
                    mDevMultiStepLVAdapter.setData(mDataList);
                    if(mDataList.size() > 0){
                        mMulti_step_lv.setVisibility(View.VISIBLE);
                        // Resizes the ListView to fit its remaining rows after one is removed.
                        Utils.setListViewHeightOnChildren(mMulti_step_lv);

                        mTotal_time_tv.setVisibility(View.VISIBLE);
                        // The total is the sum of getTimer over all stages, so timers of 20 and 15
                        // show 35.
                        mTotal_time_tv.setText(getString(R.string.dev_cooking_total_time,getTotalTime(mDataList)));
                    }else{
                        mMulti_step_lv.setVisibility(View.GONE);
                        mTotal_time_tv.setVisibility(View.GONE);
                    }
                    mStart_to_cook_tv.setEnabled(mDataList.size()>0);
                    // The icon is hidden only above three items, so after any delete from at most
                    // three it shows again.
                    if (mDevMultiStepLVAdapter.getData() != null && mDevMultiStepLVAdapter.getData().size() > 3){
                        mAdd_step_iv.setVisibility(View.GONE);
                    }else{
                        mAdd_step_iv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Sizes the list while it is still empty, before any stage is added.
        Utils.setListViewHeightOnChildren(mMulti_step_lv);
        mMulti_step_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the editor filled with the tapped stage; because the position exists,
                // onEnsure replaces that entry instead of appending.
                if(mDataList != null && mDataList.size() > position){
                    showMultiStepPopWindowDialog(position, mDataList.get(position));
                }
            }
        });
        // Start stays disabled until at least one stage exists.
        mStart_to_cook_tv.setEnabled(mDataList.size()>0);
    }

    /**
     * 检查设备在线与否、设备是否准备就绪、设备有无报错
     */
    private boolean checkIfDevCtrlEnable(int remmendTemp) {
        //设备在线且被控
        if (devStatus == 3) {
            // devStatus comes from the base class; the code treats value 3 with the offline hint
            // and refuses the command.
            showToast(R.string.hint_dev_offline);
            return false;
        }

        //设备是否准备就绪
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1JJavuosYo", X7ResponsePropDataBean)) {
            // When the cached properties fail the readiness check, the data held in
            // responsePropertiesBean, if any, replaces them and the check runs once more; a second
            // failure reports a timeout.
            if(responsePropertiesBean != null){
                X7ResponsePropDataBean = responsePropertiesBean.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1JJavuosYo", X7ResponsePropDataBean)) {//再次检查是否准备就绪
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }

        //设备是否有报警
        if (X7ResponsePropDataBean != null && X7ResponsePropDataBean.getErrorCode() != null) {
            if (!DevUtil.checkIfDevErrorEnable("a1JJavuosYo", remmendTemp, DevUtil.getErrorCode(X7ResponsePropDataBean.getErrorCode().getValue()))) {
                showToast(R.string.hint_error_warning);
                return false;
            }
        }
        return true;
    }


    /**
     * 初始化头部、警告框
     */
    private void initHeader() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.dev_customed_cook));

        mSweet_warning_tv = (TextView) findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);

        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);

    }
    /**
     * Adds up getTimer of every stage; an empty list gives 0.
     */
    public int getTotalTime(ArrayList<MultiStageContentSimpleProp> multiStageContentSimpleProps){
        int totalTime = 0;
        for (MultiStageContentSimpleProp multiStageContentSimpleProp : multiStageContentSimpleProps) {
            totalTime += multiStageContentSimpleProp.getTimer();
        }
        return totalTime;
    }

    /**
     * Used by onBackPressed; it closes the screen without setting a result.
     */
    private void back() {
        finish();
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.add_step_iv) {
            // A new stage opens at index size(), so onEnsure appends it; nothing opens once three
            // exist.
            if (mDataList != null && mDataList.size() < 3) {
                showMultiStepPopWindowDialog(mDataList.size(), null);
            }
        } else if (id == R.id.start_to_cook_tv) {
            // The stage-kind device checks run first and the door check on the cached properties
            // second; both must pass before the running state is checked.
            if (checkIfDevMultiCookValid(mDevMultiStepLVAdapter.getData()) && checkIfDoorClosed(X7ResponsePropDataBean, true)) {
                if (TempStOvState == 0) {
                    startCooking();
                } else {
                    showToast(R.string.hint_cookmenu_dev_running_stop);
                }
            }
        } else if (id == R.id.network_offline_tv) {
            // The banner text set by refreshUIToOfflineMode tells which mode applies, so the tap
            // goes to network settings or offline help.
            if(mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))){
                //处理网络设置
                RouterUtil.goToSysNetworkSetting(this);
            }else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))){
                //处理离线帮助
                RouterUtil.goToOfflineHelpActivity(this, "a1JJavuosYo");
            }
        }
    }

    /**
     * Pads a copy of mDataList so the device always gets three stages. Example: one user stage
     * becomes [user stage, placeholder, placeholder], with the same placeholder instance added
     * twice. Lists of size 0 or 3 are sent unchanged.
     */
    private void startCooking() {
        //不足三段时用占位段补齐
        MultiStageContentSimpleProp s = new MultiStageContentSimpleProp();
        // The filler stage has valid set to 0 and fixed mode, temperature and timer values.
        s.setValid(0);
        s.setMode(1);
        s.setTemp(100);
        s.setTimer(80);

        ArrayList<MultiStageContentSimpleProp> stages = new ArrayList<>(mDataList);
        if (stages.size() == 1) {
            stages.add(s);
            stages.add(s);
        } else if (stages.size() == 2) {
            stages.add(s);
        }

        // On failure mDataList keeps only the user's stages, because the padding goes into a copy.
        getPanelDevice().startMultiStepCooking(stages, setSteamCookingTimeCallBack);
    }

    /**
     * Logs the result text, then closes the screen on success or shows a start-failed toast;
     * String.valueOf turns a null result into "null", so the log line is skipped only for an empty
     * string.
     */
    private IPanelCallback setSteamCookingTimeCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setSteamCookingTimeCallBack" + String.valueOf(result));
            }
            if (success) {
                finish();
            } else {
                showToast(R.string.error_start_steam_power_failed);
            }
        }
    };

    private void showMultiStepPopWindowDialog(int position, MultiStageContentSimpleProp data) {
        final int pos = position;
        // A new pop-up is built on each open and replaces the old reference; position and data
        // tell it which stage it edits.
        mX7MultiStepPopwindow = new X7MultiStepPopwindow(this, mDefaultCookmode, data,position, null);
        // ColorDrawable(0) gives the pop-up a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        mX7MultiStepPopwindow.setBackgroundDrawable(dw);
        mX7MultiStepPopwindow.backgroundalpha(this, 0.5f);
        mX7MultiStepPopwindow.showAtLocation(getContextView(), Gravity.BOTTOM, 0, 0);

        mX7MultiStepPopwindow.setResultLitener(new X7MultiStepPopwindow.OnResultLitener() {

            @Override
            public void onEnsure(MultiStageContentSimpleProp multiStageContentSimpleProp) {
                // For a new stage pos equals the list size, so it is appended; a tapped row is
                // replaced in place.
                if (pos < mDataList.size()) {
                    mDataList.set(pos, multiStageContentSimpleProp);
                } else {
                    mDataList.add(multiStageContentSimpleProp);
                }

                // With pos taken from either caller, the list holds more than pos items after set
                // or add, so the total is shown.
                if(mDataList.size() > pos){
                    mTotal_time_tv.setVisibility(View.VISIBLE);
                    mTotal_time_tv.setText(getString(R.string.dev_cooking_total_time,getTotalTime(mDataList)));
                }else{
                    mTotal_time_tv.setVisibility(View.GONE);
                }
                mStart_to_cook_tv.setEnabled(mDataList.size()>0);

                mDevMultiStepLVAdapter.setData(mDataList);
                Utils.setListViewHeightOnChildren(mMulti_step_lv);
                mMulti_step_lv.setVisibility(View.VISIBLE);
                // The icon hides once three stages exist, matching the limit in widgetClick.
                if(mDataList.size() >= 3){
                    mAdd_step_iv.setVisibility(View.GONE);
                }
                else{
                    mAdd_step_iv.setVisibility(View.VISIBLE);
                }
                mX7MultiStepPopwindow.dismiss();
            }
        });
    }


    //第一级报警检查
    public boolean checkIfDevMultiCookValid(ArrayList<MultiStageContentSimpleProp> multiStageContentSimpleProps) {
        // The value passed to checkIfDevCtrlEnable depends on which stage kinds X7DevUtil finds:
        // both, roast only or steam only. When neither is found, no device check runs and true is
        // returned.
        boolean isStartSteam = X7DevUtil.getInstance().checkIfDevStartSteam(multiStageContentSimpleProps);
        boolean isStartRoast = X7DevUtil.getInstance().checkIfDevStartRoast(multiStageContentSimpleProps);
        if (isStartSteam && isStartRoast) {
            if (!checkIfDevCtrlEnable(130)) return false;
        } else if (isStartRoast) {
            if (!checkIfDevCtrlEnable(112)) return false;
        } else if (isStartSteam) {
            if (!checkIfDevCtrlEnable(111)) return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this,"page_onResume",false);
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
    public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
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
    /**
     * The state value is copied only when its time is non-zero; a time of 0 leaves the previous
     * TempStOvState in place.
     */
    private void updateui(X7ResponsePropDataBean responseProps) {
        if (responseProps != null) {
            if (responseProps.getStOvState() != null) {
                if (responseProps.getStOvState().getTime() != 0) {
                    TempStOvState = responseProps.getStOvState().getValue();
                }
            }
        }
    }
    private EventCallbackbean<X7ResponsePropDataBean> X7EventCallbackbean;

    private DevResponsePropertiesBean<X7ResponsePropDataBean> X7ResponsePropDataBeanDevResponsePropertiesBean;

    /**
     * Latest device properties, replaced by onDevInfoEvent and read by the start checks; it stays
     * null until the first matching event.
     */
    public  X7ResponsePropDataBean  X7ResponsePropDataBean;

    /**
     * EventBus delivers this on the main thread, the same thread the click handlers run on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        // Skips events for other devices or for a different product key.
        if (!iotId.equals(event.getIotId()) || !DevUtil.isEqual(event.getProductKey(), "a1JJavuosYo")) {
            return;
        }

        //解析设备状态
        if (event.getData() instanceof EventCallbackbean){
            X7EventCallbackbean=(EventCallbackbean<X7ResponsePropDataBean>) event.getData();

            X7ResponsePropDataBean=X7EventCallbackbean.getItems();
            updateui(X7ResponsePropDataBean);
        }
        if (event.getData() instanceof DevResponsePropertiesBean){
            X7ResponsePropDataBeanDevResponsePropertiesBean=(DevResponsePropertiesBean<X7ResponsePropDataBean>)event.getData();

            X7ResponsePropDataBean=X7ResponsePropDataBeanDevResponsePropertiesBean.getData();
            updateui(X7ResponsePropDataBean);
        }
    }

    @Override
    public void refreshUIToOfflineMode(int mode) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // Start stays unclickable until refreshUIToOnline; a mode other than 1 or 2 keeps the
        // banner's previous text.
        mStart_to_cook_tv.setClickable(false);
        if (mode == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (mode == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
        mStart_to_cook_tv.setClickable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finish result from a screen opened with RouterUtil.RequestCode is passed on to this
        // screen's caller and this screen closes too; the other two result codes cause no action.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            setResult(RouterUtil.FinishResultCode, new Intent());
            finish();
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {

        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.QuitSteamErrorCode) {
        }
    }



}
