/*
 * Edits a multi-step DIY cooking menu for one device and then saves it to the server or starts it
 * on the device. The menu is either a new one or an existing one passed in the intent. initData
 * reads the device id and mode from the intent, and bindViews fills the name field and step list
 * from that state. onActivityResult merges steps returned by the step editor into collectCbParams,
 * which both the list adapter and the total-time label read. saveDiyCook picks an add or update
 * request by isAdded, and starting to cook first runs the one-key start and then saves with
 * isOneKeyStartSave set, which changes the result code sent back.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.diycook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.business.OneKeyStartBusiness;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevQ6RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.DevDIYModifyLVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.CollectCbParams;
import com.tortelin.mylibrary.dev.diy.DiyMenuRespond;
import com.tortelin.mylibrary.dev.diy.DiyParamData;
import com.tortelin.mylibrary.dev.diy.qSixDiy;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增DIY集菜
 */
@Route(path = "/dev/diycook/add", extras = 1)
public class Q6DIYCookAddActivity extends Q6DevBaseActivity {
    private final String TAG = Q6DIYCookAddActivity.class.getSimpleName();
    /**
     * Steps of the menu being edited, shown by the list adapter and summed for the total time;
     * additions through onActivityResult stop at six entries.
     */
    private List<CollectCbParams> collectCbParams;
    /**
     * Latest device properties, filled from event-bus updates or, as a fallback, from the base
     * class's responsePropertiesBean; the door, operation and error checks read it.
     */
    private Q6ResponsePropDataBean q6ResponsePropDataBean;
    private DevDIYModifyLVAdapter devCollectionLVAdapter;
    private EditText mCookbook_name_et;
    private TextView mCookbook_total_time_tv;
    private TextView mNetwork_offline_tv;
    private ListView mDiycook_lv;
    private LinearLayout mAdd_collection_ll;
    private TextView mStart_to_cook_tv;
    private DiyParamData diyParamData;
    /**
     * True when creating a new menu, false when editing the DiyParamData passed in; it decides
     * both the initial screen content and whether saving adds or updates.
     */
    private boolean isAdded = false;
    private OneKeyStartBusiness oneKeyStartBusiness;
    /**
     * Set only after a successful one-key start, so the save that follows returns DIYResultCode
     * instead of DIYAddResultCode.
     */
    private boolean isOneKeyStartSave = false;
    private MarsEnsureDialog ensureDialog;
    private String iotId;


    /**
     * Handles results from the step editor. When isStepAdded is true the returned step is
     * appended, creating the list if needed, but only while fewer than six steps exist. Otherwise
     * it replaces the step at the returned position, which needs the list to exist and hold that
     * index, as it does when the editor was opened from a list item click. The list and total time
     * are redrawn either way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.DIYModifyResultCode && data != null) {
            Bundle bundle = data.getExtras();
            boolean isStepAdded = bundle.getBoolean("isStepAdded");
            CollectCbParams cookBookBean = (CollectCbParams) bundle.getSerializable("CollectCbParams");

            if (isStepAdded) {
                if (this.collectCbParams == null) {
                    this.collectCbParams = new ArrayList<>();
                }
                if (this.collectCbParams.size() < 6) {
                    this.collectCbParams.add(cookBookBean);
                }
            } else {
                int position = bundle.getInt("position");
                this.collectCbParams.set(position, cookBookBean);
            }

            updateDIYModifyAdapter(this.collectCbParams);
            updateTotalTime(R.string.dev_cooking_total_time_0, R.string.dev_cooking_total_time);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_collection_add;
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
    }

    /**
     * Reads the device id and mode from the intent; an existing DiyParamData is taken only in edit
     * mode. With no extras, iotId stays null and oneKeyStartBusiness is never created, so the
     * start and event handlers need extras to be present.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            isAdded = bundle.getBoolean("isAdded");
            if (!isAdded) {
                diyParamData = (DiyParamData) bundle.getSerializable("DiyParamData");
            }

            // Built with the base class's panel device; only the start button uses it.
            oneKeyStartBusiness = new OneKeyStartBusiness(this, getContextView(), getPanelDevice());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Opens the step editor in add mode with position 0 and no step;
            // updateDIYModifyAdapter hides this row once six steps exist.
            case R.id.add_collection_ll:
                if (collectCbParams == null || collectCbParams.size() <= 6) {
                    DevQ6RouterUtil.goToQ6DIYModifyActivity(Q6DIYCookAddActivity.this, iotId, true, 0, null);
                }
                break;
            // Device checks run before the menu checks, so an offline device or open door is
            // reported before a missing name or step. A successful start saves the menu with
            // isOneKeyStartSave set, while a failed start only shows a timeout toast and saves
            // nothing.
            case R.id.start_to_cook_tv:
                if (!checkIfDevCtrlEnable(123)) {
                    return;
                }

                if (!checkIfDoorClosed(q6ResponsePropDataBean)) {
                    return;
                }

                if (checkDiyMenuValid()) {
                    // A new menu has no DiyParamData yet, so one is made here to carry the name
                    // and steps to the start call; saveDiyCook's add path still builds its own
                    // qSixDiy.
                    if (diyParamData == null) {
                        diyParamData = new DiyParamData();
                    }

                    diyParamData.setDiyName(mCookbook_name_et.getText().toString());
                    diyParamData.setDiyParams(collectCbParams);

                    oneKeyStartBusiness.startOneKeyCooking(diyParamData, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean isSuccess, @Nullable Object data) {
                            if (isSuccess) {
                                isOneKeyStartSave = true;
                                saveDiyCook();
                            } else {
                                showToast(R.string.err_operate_failed_time_out);
                            }
                        }
                    });
                }
                break;
            // The route is chosen by comparing the banner's current text, so it follows whichever
            // message refreshUIToOfflineMode last set.
            case R.id.network_offline_tv:
                if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                    RouterUtil.goToSysNetworkSetting(this);
                } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                    RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
                }
                break;
            default:
                break;
        }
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
     * Returns false with feedback when the name is empty or there are no steps. Only an exactly
     * empty string is rejected, so a whitespace-only name passes. A null or empty step list opens
     * a dialog leading to the step editor instead of a toast.
     */
    public boolean checkDiyMenuValid() {
        if (mCookbook_name_et.getText().toString().equals("")) {
            showToast("菜谱名称不可为空");
            return false;
        }
        if (collectCbParams == null || collectCbParams.size() == 0) {
            showStepNullDialog();
            return false;
        }
        return true;
    }

    /**
     * Sets the result code the caller receives, then closes the screen.
     */
    private void back(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Reuses the adapter when it exists and sets it on the list each time. The list is always made
     * visible here, so the GONE set earlier in bindViews does not last past this call. The add row
     * is hidden at six or more steps and shown otherwise, including for a null list, then the list
     * height is recomputed from its children.
     */
    private void updateDIYModifyAdapter(List<CollectCbParams> collectCbParams) {
        if (null != devCollectionLVAdapter) {
            devCollectionLVAdapter.setData(collectCbParams);
        } else {
            devCollectionLVAdapter = new DevDIYModifyLVAdapter(this, collectCbParams);
        }
        mDiycook_lv.setAdapter(devCollectionLVAdapter);

        mDiycook_lv.setVisibility(View.VISIBLE);
        if (collectCbParams != null && collectCbParams.size() >= 6) {
            mAdd_collection_ll.setVisibility(View.GONE);
        } else {
            mAdd_collection_ll.setVisibility(View.VISIBLE);
        }

        Utils.setListViewHeightOnChildren(mDiycook_lv);
    }

    /**
     * Caches properties only for this screen's device and the fixed product key, and iotId must
     * already be set because it is dereferenced first. Event reports carry the properties in
     * EventCallbackbean items, and requested property reads carry them in
     * DevResponsePropertiesBean data. Any other payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());

        if (iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a17JZbZVctc")) {
            if (event.getData() instanceof EventCallbackbean) {//处理事件上报
                EventCallbackbean eventData = (EventCallbackbean) event.getData();
                q6ResponsePropDataBean = (Q6ResponsePropDataBean) eventData.getItems();
            } else if (event.getData() instanceof DevResponsePropertiesBean) {//处理主动获取的属性值
                DevResponsePropertiesBean<Q6ResponsePropDataBean> responsePropValueBean = (DevResponsePropertiesBean) event.getData();
                q6ResponsePropDataBean = responsePropValueBean.getData();
            }
        }
    }

    /**
     * Binds views and loads the initial state, so isAdded and diyParamData must already be read
     * from the intent. New menus start with an empty list and a zero total. Edits take the name
     * and steps from diyParamData and fall back to a zero total when it has no steps.
     */
    private void bindViews(View rootView) {
        initHeader(rootView);

        mCookbook_name_et = rootView.findViewById(R.id.cookbook_name_et);
        mCookbook_total_time_tv = rootView.findViewById(R.id.cookbook_total_time_tv);
        mDiycook_lv = rootView.findViewById(R.id.diycook_lv);
        mAdd_collection_ll = rootView.findViewById(R.id.add_collection_ll);
        mAdd_collection_ll.setOnClickListener(this);
        mStart_to_cook_tv = rootView.findViewById(R.id.start_to_cook_tv);
        mStart_to_cook_tv.setOnClickListener(this);

        mDiycook_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed so onActivityResult can replace this same entry when the
                // editor returns.
                DevQ6RouterUtil.goToQ6DIYModifyActivity(Q6DIYCookAddActivity.this, iotId, false, position, collectCbParams.get(position));
            }
        });

        if (isAdded) {
            collectCbParams = new ArrayList<>();
            mCookbook_total_time_tv.setText(getString(R.string.dev_cooking_total_time_0));
            mDiycook_lv.setVisibility(View.GONE);
        } else {
            if (diyParamData != null) {
                mCookbook_name_et.setText(diyParamData.getDiyName());
            }

            if (diyParamData != null && diyParamData.getDiyParams() != null) {
                collectCbParams = diyParamData.getDiyParams();
                updateTotalTime(R.string.dev_cooking_total_time_0, R.string.dev_cooking_total_time);
            } else {
                mCookbook_total_time_tv.setText(getString(R.string.dev_cooking_total_time_0));
                mDiycook_lv.setVisibility(View.GONE);
            }
        }

        // Must run before the listener below is set, because this call creates the adapter on
        // first use.
        updateDIYModifyAdapter(collectCbParams);

        devCollectionLVAdapter.setResultLitener(new DevDIYModifyLVAdapter.OnResultLitener() {
            // Deletes only when the position is in range. It then refreshes the adapter, the add
            // row's six-step limit and the total time, without setting the adapter on the list
            // again.
            @Override
            public void onDelete(int position) {
                if (collectCbParams.size() > position) {
                    collectCbParams.remove(position);
                    devCollectionLVAdapter.setData(collectCbParams);
                    devCollectionLVAdapter.notifyDataSetChanged();
                    if (devCollectionLVAdapter.getData() != null && devCollectionLVAdapter.getData().size() >= 6) {
                        mAdd_collection_ll.setVisibility(View.GONE);
                    } else {
                        mAdd_collection_ll.setVisibility(View.VISIBLE);
                    }
                    updateTotalTime(R.string.dev_cooking_total_time_0, R.string.dev_cooking_total_time);
                }
            }
        });
    }

    /**
     * 更新底部 总时间
     */
    private void updateTotalTime(int zeroTimeResId, int totalTimeResId) {
        // Sums step timers through getTotalTime, so collectCbParams must be non-null here. For
        // steps of 10 and 15 the label is totalTimeResId formatted with 25, and a sum of 0 shows
        // the zero-time string instead.
        int cooking_total_time = getTotalTime(collectCbParams);
        if (cooking_total_time == 0) {
            mCookbook_total_time_tv.setText(getString(zeroTimeResId));
        } else {
            mCookbook_total_time_tv.setText(getString(totalTimeResId, cooking_total_time));
        }
    }

    private void initHeader(View rootView) {
        // The toolbar save runs the same name and step validation as start, then saves without
        // starting the device, so isOneKeyStartSave stays false unless a start already succeeded.
        ToolbarHelper.setToolBarSaveStyle(this, getString(R.string.diy_cook), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDiyMenuValid()) {
                    saveDiyCook();
                }
            }
        });
        mNetwork_offline_tv = rootView.findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
    }

    /**
     * Does nothing when no user id is stored locally. A new menu is sent as a qSixDiy built from
     * the user id, the MAC looked up by iotId, the typed name and the steps. An edit first
     * rechecks device control with operation code 114, then updates the existing DiyParamData and
     * skips the request when none was passed in.
     */
    private void saveDiyCook() {
        if (UserLocalDataUtil.getUserId() != null) {
            if (isAdded) {
                qSixDiy diyInfoBean = new qSixDiy();
                diyInfoBean.setUserId(UserLocalDataUtil.getUserId());
                diyInfoBean.setDeviceMac(BindDeviceHelper.get().getMacByIotId(iotId));
                diyInfoBean.setDiyName(mCookbook_name_et.getText().toString());
                diyInfoBean.setDiyParams(collectCbParams);
                addQSixDiy(diyInfoBean);
            } else {
                if (!checkIfDevCtrlEnable(114)) {
                    return;
                }

                if (diyParamData != null) {
                    diyParamData.setDiyName(mCookbook_name_et.getText().toString());
                    diyParamData.setDiyParams(collectCbParams);
                    updateQSixDiy(diyParamData);
                }
            }
        }

    }

    /**
     * Sends the update on a new thread. On success the screen closes with DIYResultCode after a
     * one-key start, or with a toast and DIYAddResultCode after a plain save.
     */
    private void updateQSixDiy(DiyParamData diyParamData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.updateQSixDiy(diyParamData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onFault(String strError) {
                        Log.d(TAG, "updateQSixDiy : " + strError);
                        showToast(R.string.save_failed);
                    }

                    @Override
                    public void onSuccess(String strJson) {
                        Log.d(TAG, "updateQSixDiy : " + strJson);
                        DiyMenuRespond diyMenuRespond = (DiyMenuRespond) GsonUtils.fromJson(strJson,
                                new TypeToken<DiyMenuRespond>() {
                                }.getType());

                        // Only a response whose data is exactly "true" counts as success. Any
                        // other reply only logs, and onFault shows a toast, so the screen stays open.
                        if (diyMenuRespond != null && diyMenuRespond.getData() != null && diyMenuRespond.getData().equals("true")) {
                            if (isOneKeyStartSave) {
                                back(RouterUtil.DIYResultCode);
                            } else {
                                showToast("修改成功");
                                back(RouterUtil.DIYAddResultCode);
                            }
                        }
                    }
                }));
            }
        }).start();
    }

    /**
     * Sends the new menu on a new thread. A reply whose data is "true" shows a saved toast, then
     * closes with DIYResultCode or DIYAddResultCode depending on isOneKeyStartSave. Any other
     * reply only logs, and a fault shows a save-failed toast, so the screen stays open.
     */
    private void addQSixDiy(qSixDiy diyInfoBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.addQSixDiy(diyInfoBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onFault(String strError) {
                        Log.d(TAG, "addQSixDiy : " + strError);
                        showToast(R.string.save_failed);
                    }

                    @Override
                    public void onSuccess(String strJson) {
                        Log.d(TAG, "addQSixDiy : " + strJson);
                        DiyMenuRespond diyMenuRespond = (DiyMenuRespond) GsonUtils.fromJson(strJson,
                                new TypeToken<DiyMenuRespond>() {
                                }.getType());
                        if (diyMenuRespond != null && diyMenuRespond.getData() != null && diyMenuRespond.getData().equals("true")) {
                            showToast("保存成功");

                            if (isOneKeyStartSave) {
                                back(RouterUtil.DIYResultCode);
                            } else {
                                back(RouterUtil.DIYAddResultCode);
                            }
                        }
                    }
                }));
            }
        }).start();
    }

    /**
     * Shows the banner for any value of from, but sets its text only for 1 (device-offline hint)
     * or 2 (network-error hint). Another value keeps the previous text, which widgetClick then
     * uses to pick a route.
     */
    @Override
    public void refreshUIToOfflineMode(int from) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);

        if (from == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (from == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    /**
     * Hides the banner once the device is reachable again.
     */
    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Wraps super.onResume in page trace begin and end calls and records the resume for analytics.
     */
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Only adds launch and page tracing around super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);

    }

    /**
     * Brackets super.onPause with page tracing and reports the pause to analytics.
     */
    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);

    }


    /**
     * Dismisses the logout dialog and any step-missing dialog before the screen is destroyed, and
     * clears the reference so it is not reused.
     */
    @Override
    public void onDestroy() {
        LoginUtil.dismissLogoutDialog();
        if (ensureDialog != null) {
            ensureDialog.dismiss();
            ensureDialog = null;
        }
        super.onDestroy();

    }

    /**
     * Adds up getTimer of every step; an empty list gives 0.
     */
    private int getTotalTime(List<CollectCbParams> collectCbParams) {
        int sum = 0;
        for (int i = 0; i < collectCbParams.size(); i++) {
            sum = sum + collectCbParams.get(i).getTimer();
        }
        return sum;
    }

    private void showStepNullDialog() {
        // Kept in ensureDialog so onDestroy can dismiss it. Its OK button opens the step editor in
        // add mode, like the add-step row.
        ensureDialog = new MarsEnsureDialog(Q6DIYCookAddActivity.this, getContextView(), getResources().getString(R.string.hint_please_add_steps), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {
                DevQ6RouterUtil.goToQ6DIYModifyActivity(Q6DIYCookAddActivity.this, iotId, true, 0, null);
            }
        });
    }

    /**
     * Shows a saved toast on success and a timeout toast otherwise. The log check tests
     * String.valueOf, which gives "null" for a null result, so the log line is written even then.
     */
    private IPanelCallback saveMenuInfoCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object structure) {
            if (!TextUtils.isEmpty(String.valueOf(structure))) {
                Log.d(TAG, "setStreamPowerCallBack" + structure);
            }

            if (isSuccess) {
                showToast("保存成功");
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };

    /**
     * Returns false with a toast when the device cannot take the operation, and devStatus 3 is
     * rejected first as offline. If the cached properties fail DevUtil.checkIfOperationEnable,
     * they are refreshed from responsePropertiesBean and checked once more, so a missed event
     * alone does not block the action. Last, a nonzero error code blocks the action unless DevUtil
     * allows that error for this operation code.
     */
    private boolean checkIfDevCtrlEnable(int operationCode) {
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
            if (responsePropertiesBean != null) {
                q6ResponsePropDataBean = responsePropertiesBean.getData();
            }

            if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }

        List<Integer> codeList = new ArrayList<>();
        if (q6ResponsePropDataBean != null && q6ResponsePropDataBean.getErrorCode() != null
                && q6ResponsePropDataBean.getErrorCode().getValue() != 0 && !DevUtil.checkIfDevErrorEnable("a17JZbZVctc", operationCode, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
            showToast(R.string.hint_error_warning);
            return false;
        }

        return true;
    }
}
