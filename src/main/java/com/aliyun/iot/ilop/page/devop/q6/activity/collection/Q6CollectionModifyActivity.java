/*
 * Lets the user edit a saved multi-step cooking collection: rename it, change, add or delete up to
 * six steps, save it to the device, or start it with one key. The collection arrives as a
 * serialized extra in initData and is then bound in bindViews. mDataList is the collection's own
 * step list, so edits change the collection in place, while tempCbParams keeps a separate
 * snapshot. checkIfModifyed compares the edits with that snapshot and the saved name, and the
 * start button is enabled only while nothing differs. Property events update
 * q6ResponsePropDataBean, which the device checks read before saving or starting.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.collection;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.business.OneKeyStartBusiness;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.DevCollectModifyLVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.CollectCbParams;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Q6修改菜谱activity
 */
@Route(path = "/dev/modifycollection", extras = 1)
public class Q6CollectionModifyActivity extends Q6DevBaseActivity {
    private final String TAG = Q6CollectionModifyActivity.class.getSimpleName();
    private EditText mCookbook_name_et;
    private TextView mCookbook_total_time_tv;
    private ListView mDiycook_lv;
    private LinearLayout mAdd_collection_ll;
    private TextView mStart_to_cook_tv, mNetwork_offline_tv, mSweet_warning_tv,mHeader_title_tv;
    private Q6CollectModifyPopwindow mCollectionpopwindow;
    /**
     * After binding this is the same list object as cookBookCollection's step list, so add, set
     * and remove here also change the collection that is saved or started.
     */
    private List<CollectCbParams> mDataList;

    private DevCollectModifyLVAdapter devCollectionLVAdapter;
    private String iotId;
    private CookBookCollection cookBookCollection;
    private List<CollectCbParams> tempCbParams;//这个是临时备份，用来比对在 修改菜单页面有没有修改菜单
    /**
     * Created only when the launching bundle is present; the start click uses it without a null
     * check.
     */
    private OneKeyStartBusiness oneKeyStartBusiness;
    private String nickName;
    private Q6ResponsePropDataBean q6ResponsePropDataBean;
    private EventCallbackbean<Q6ResponsePropDataBean> q6EventCallbackbean;
    private DevResponsePropertiesBean<Q6ResponsePropDataBean> q6ResponsePropDataBeanDevResponsePropertiesBean;
    /**
     * Kept so onDestroy can dismiss a dialog that is still open.
     */
    private MarsEnsureDialog ensureDialog;

    /**
     * 修改菜谱回调接口
     */
    private IPanelCallback saveMenuInfoCallBack = new IPanelCallback() {

        @Override
        public void onComplete(boolean isSuccess, @Nullable Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "saveMenuInfoCallBack" + result);
            }

            if (isSuccess) {
                showToast("保存成功");
                // The enable is posted to the main task handler so the view is only touched on the
                // UI thread, whichever thread runs the callback. After a successful save, the
                // backup is refreshed to the saved steps and start is enabled.
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh copy is taken so that later edits to mDataList do not change the
                        // new baseline.
                        tempCbParams = new ArrayList<>(mDataList);
                        mStart_to_cook_tv.setEnabled(true);
                    }
                });

            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };

    private void bindViews(View view) {
        // Runs first because it also binds the offline banner, which the online and offline
        // refresh methods need.
        initHeader();
        mCookbook_name_et = view.findViewById(R.id.cookbook_name_et);

        mCookbook_total_time_tv = view.findViewById(R.id.cookbook_total_time_tv);
        mDiycook_lv = view.findViewById(R.id.diycook_lv);
        mAdd_collection_ll = view.findViewById(R.id.add_collection_ll);
        mStart_to_cook_tv = view.findViewById(R.id.start_to_cook_tv);

        mAdd_collection_ll.setOnClickListener(this);
        mStart_to_cook_tv.setOnClickListener(this);

        mDiycook_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click position that the current step list no longer holds.
                if (mDataList != null && mDataList.size() > position) {
                    showCollectionPopwindow(position, mDataList.get(position));
                }
            }
        });

        //初始化
        if (cookBookCollection != null) {
            mCookbook_name_et.setText(cookBookCollection.getCollectCbName());
        }
        //如果菜单内容不为null
        if (cookBookCollection != null && cookBookCollection.getCollectCbParams() != null) {
            // The backup is copied one element at a time into a new list, so removing or adding
            // steps in mDataList leaves it unchanged. Both lists still share the same step
            // objects.
            tempCbParams = new ArrayList<>();
            for (int i = 0; i < cookBookCollection.getCollectCbParams().size(); i++) {
                tempCbParams.add(cookBookCollection.getCollectCbParams().get(i));
            }
            mDataList = cookBookCollection.getCollectCbParams();
            devCollectionLVAdapter = new DevCollectModifyLVAdapter(this, mDataList);

            mDiycook_lv.setAdapter(devCollectionLVAdapter);
            mDiycook_lv.setVisibility(View.VISIBLE);

            // Six steps is the limit. At six or more the add row is hidden, and widgetClick checks
            // the same limit.
            if (cookBookCollection.getCollectCbParams().size() >= 6) {
                mAdd_collection_ll.setVisibility(View.GONE);
            } else {
                mAdd_collection_ll.setVisibility(View.VISIBLE);
            }
            //重新设置listview高度
            Utils.setListViewHeightOnChildren(mDiycook_lv);

            devCollectionLVAdapter.setResultLitener(new DevCollectModifyLVAdapter.OnResultLitener() {
                @Override
                public void onDelete(int position) {

                    // Removing from mDataList also removes the step from cookBookCollection,
                    // because both refer to one list. That is why the size check below reads the
                    // collection's list.
                    mDataList.remove(position);
                    devCollectionLVAdapter.setData(mDataList);
                    devCollectionLVAdapter.notifyDataSetChanged();
                    //删除了一个数据 需要考虑是否可以添加
                    if (cookBookCollection.getCollectCbParams().size() >= 6) {
                        mAdd_collection_ll.setVisibility(View.GONE);
                    } else {
                        mAdd_collection_ll.setVisibility(View.VISIBLE);
                    }
                    //重新计算总时间
                    updateTotalTime(R.string.dev_cooking_total_time_0, R.string.dev_cooking_total_time);
                    //菜单未修改时才可开始烹饪
                    mStart_to_cook_tv.setEnabled(!checkIfModifyed());

                }
            });
            //计算总共的时间
            updateTotalTime(R.string.dev_cooking_total_time_0, R.string.dev_cooking_total_time);
        } else {
            //总菜时间
            mCookbook_total_time_tv.setText(getString(R.string.dev_cooking_total_time, 0));
            // With no steps the list is hidden. The add row keeps its layout visibility, but its
            // click does nothing while mDataList is null.
            mDiycook_lv.setVisibility(View.GONE);
        }
        mCookbook_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change re-runs the comparison. Typing the original name back in
                // enables start again.
                mStart_to_cook_tv.setEnabled(!checkIfModifyed());
            }
        });
    }

    /**
     * 判断在修改页面  是否有改变菜单信息 包括菜的名字  菜内容
     */
    private boolean checkIfModifyed() {
        //单独对比数组
        if (cookBookCollection != null) {
            if (mCookbook_name_et.getText().toString().equals(cookBookCollection.getCollectCbName())) {
                if (cookBookCollection.getCollectCbParams() != null) {
                    if (tempCbParams.size() != mDataList.size()) {
                        return true;
                    }
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!tempCbParams.get(i).equals(mDataList.get(i))) {
                            return true;
                        }
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums each step's timer. For example, steps of 10 and 20 give 30. An empty list gives 0.
     */
    private int getTotalTime(List<CollectCbParams> cookBookCollections) {
        int total_cook_time = 0;
        for (int i = 0; i < cookBookCollections.size(); i++) {
            total_cook_time += cookBookCollections.get(i).getTimer();
        }
        return total_cook_time;
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // Saving first needs the device to pass the control check. An empty step list then opens
        // the add-step prompt instead of saving.
        ToolbarHelper.setToolBarSaveStyle(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIfDevCtrlEnable(114)) {
                    if (mDataList == null || mDataList.size() == 0) {
                        showStepNullDialog();
                    } else {
                        saveCollectMenu();
                    }
                }
            }
        });
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
    }

    /**
     * 保存当前批次内容为收藏菜谱
     */
    private void saveCollectMenu() {
        // The name is written into the collection only here. Before a save, checkIfModifyed
        // compares the edit box with the old name.
        cookBookCollection.setCollectCbName(mCookbook_name_et.getText().toString());
        cookBookCollection.setCollectCbParams(mDataList);
        // The result arrives in saveMenuInfoCallBack. The backup is refreshed only if the save
        // succeeds.
        getPanelDevice().saveDevMenu(cookBookCollection, saveMenuInfoCallBack);
    }

    /**
     * 展示菜谱详情布局
     *
     * @param position
     * @param cookbook
     */
    private void showCollectionPopwindow(final int position, CollectCbParams cookbook) {
        // A null step opens the popup for a new step. The position passed here decides in onEnsure
        // whether the result replaces a step or is appended.
        mCollectionpopwindow = new Q6CollectModifyPopwindow(this, cookbook, null);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mCollectionpopwindow.setBackgroundDrawable(dw);
        mCollectionpopwindow.backgroundalpha(this, 0.5f);//0.0-1.0
        mCollectionpopwindow.showAtLocation(getContextView(), Gravity.BOTTOM, 0, 0);
        mCollectionpopwindow.setResultLitener(new Q6CollectModifyPopwindow.OnResultLitener() {
            @Override
            public void onEnsure(CollectCbParams cookBookCollections) {
                // This covers a collection that had no step list. A new list is made and shared
                // with the collection, an empty backup is set, and a new adapter is attached, so
                // later edits follow the same paths as an existing list.
                if (mDataList == null) {
                    mDataList = new ArrayList<>();
                    tempCbParams = new ArrayList<>();
                    cookBookCollection.setCollectCbParams(mDataList);
                    devCollectionLVAdapter = new DevCollectModifyLVAdapter(Q6CollectionModifyActivity.this, mDataList);
                    mDiycook_lv.setAdapter(devCollectionLVAdapter);
                    mDiycook_lv.setVisibility(View.VISIBLE);
                }
                // A position inside the list replaces that step. Any other position appends, as
                // with the size passed by the add row or index 0 of an empty list from the
                // empty-steps dialog.
                if (position < mDataList.size()) {
                    mDataList.set(position, cookBookCollections);
                } else {
                    mDataList.add(cookBookCollections);
                }
                devCollectionLVAdapter.setData(mDataList);
                devCollectionLVAdapter.notifyDataSetChanged();
                //重新设置listview高度
                Utils.setListViewHeightOnChildren(mDiycook_lv);
                if (cookBookCollection.getCollectCbParams().size() >= 6) {
                    mAdd_collection_ll.setVisibility(View.GONE);
                } else {
                    mAdd_collection_ll.setVisibility(View.VISIBLE);
                }
                //重新计算总时间
                updateTotalTime(R.string.dev_cooking_total_time_0, R.string.dev_cooking_total_time);
                mCollectionpopwindow.dismiss();
                // Start is re-evaluated after the popup closes. Replacing a step with an equal one
                // keeps start enabled.
                mStart_to_cook_tv.setEnabled(!checkIfModifyed());
            }
        });
    }

    /**
     * A total of 0 uses the format without arguments. Otherwise the sum fills the format, so a
     * total of 30 is shown through dev_cooking_total_time with 30.
     */
    private void updateTotalTime(int total_time_0, int total_time) {
        int total_cook_time = getTotalTime(cookBookCollection.getCollectCbParams());
        if (total_cook_time == 0) {
            mCookbook_total_time_tv.setText(getString(total_time_0));
        } else {
            mCookbook_total_time_tv.setText(getString(total_time, total_cook_time));
        }
    }

    /**
     * 判断设备当前是否可以执行控制操作：在线、可操作且没有阻止该操作的故障
     */
    private boolean checkIfDevCtrlEnable(int valueToSet) {
        // A devStatus of 3 blocks the action with the offline hint.
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }

        if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
            showToast(R.string.err_operate_failed_time_out);
            return false;
        }
        List<Integer> disposable_error_code_list = new ArrayList<>();
        // The fault check runs only when the latest properties report a non-zero error code. The
        // valueToSet passed in, 114 for saving and 123 for starting, is handed to DevUtil with
        // that code.
        if (q6ResponsePropDataBean != null && q6ResponsePropDataBean.getErrorCode() != null && q6ResponsePropDataBean.getErrorCode().getValue() != 0) {
            if (!DevUtil.checkIfDevErrorEnable("a17JZbZVctc", valueToSet, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
                showToast(R.string.hint_error_warning);
                return false;
            }
        }
        return true;
    }

    private void showStepNullDialog() {
        ensureDialog = new MarsEnsureDialog(this, getContextView(), getResources().getString(R.string.hint_please_add_steps),
                new EnsureDialogInterface() {
                    @Override
                    public void okBtnListener() {//添加步骤
                        // Opens the step popup at index 0 with no step, so onEnsure appends the
                        // first step.
                        showCollectionPopwindow(0, null);
                    }
                });
    }

    /**
     * Used for back presses. It returns a result code different from the successful one-key start,
     * so the caller can tell the two apart.
     */
    public void back() {
        setResult(RouterUtil.CollectionModifyResultCode);
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_collection_add;
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            // Without a bundle the collection stays null, and bindViews falls back to its empty
            // layout.
            cookBookCollection = (CookBookCollection) bundle.getSerializable("CookBookCollection");
            oneKeyStartBusiness = new OneKeyStartBusiness(this, getContextView(), getPanelDevice());
        }
    }

    @Override
    public void initView(View contentView) {
        bindViews(contentView);
    }


    @Override
    public void onBackPressed() {
        back();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page tracing begin and end calls wrap super.onCreate so the traced span covers it.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        LoginUtil.dismissLogoutDialog();
        // Dismissing here keeps an open dialog from outliving the activity.
        if (ensureDialog != null) {
            ensureDialog.dismiss();
            ensureDialog = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        // Only events for this device and this product key are taken. Either payload shape yields
        // the latest property bean used by the control and door checks.
        if (iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a17JZbZVctc")) {
            if (event.getData() instanceof EventCallbackbean) {
                q6EventCallbackbean = (EventCallbackbean<Q6ResponsePropDataBean>) event.getData();
                q6ResponsePropDataBean = q6EventCallbackbean.getItems();
            } else if (event.getData() instanceof DevResponsePropertiesBean) {
                q6ResponsePropDataBeanDevResponsePropertiesBean = (DevResponsePropertiesBean<Q6ResponsePropDataBean>) event.getData();
                q6ResponsePropDataBean = q6ResponsePropDataBeanDevResponsePropertiesBean.getData();

            }
        }
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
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
    public void refreshUIToOfflineMode(int offlineType) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);

        // The banner text set here decides where the banner click leads. Type 1 leads to offline
        // help, type 2 to network settings, and any other type keeps the previous text.
        if (offlineType == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (offlineType == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.add_collection_ll://添加步骤
                // The add row acts only while a step list exists and has fewer than six steps.
                // Passing the current size makes onEnsure append.
                if (mDataList != null && mDataList.size() < 6) {
                    showCollectionPopwindow(mDataList.size(), null);
                }
                break;
            case R.id.start_to_cook_tv://一键启动烹饪，成功后返回上一页
                if (!checkIfDevCtrlEnable(123)) {
                    break;
                }

                // A failed door check ends the click. The helper is assumed to report this itself,
                // since no toast is shown here.
                if (!checkIfDoorClosed(q6ResponsePropDataBean)) {
                    return;
                }
                // Starts the collection object, whose steps are the current list. On success the
                // page closes with CollectionResultCode instead of the back-press code.
                oneKeyStartBusiness.startOneKeyCooking(cookBookCollection, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object result) {
                        if (success) {
                            setResult(RouterUtil.CollectionResultCode);
                            finish();
                        } else
                            showToast(R.string.err_operate_failed_time_out);
                    }
                });
                break;
            case R.id.network_offline_tv://离线的跳转网络设置界面或者离线帮助界面
                // The banner's current text is matched against the two string resources set in
                // refreshUIToOfflineMode to choose the destination.
                if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                    RouterUtil.goToSysNetworkSetting(this);
                } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                    RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
                }
                break;
        }
    }

    @Override
    public void onStart() {
        // The start, stop and restart hooks only add page tracing around the default lifecycle
        // behaviour.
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

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }
}
