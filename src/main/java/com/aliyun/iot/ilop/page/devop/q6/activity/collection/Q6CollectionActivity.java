/*
 * Shows one device's saved cookbook recipes, which arrive in the intent extras together with the
 * device iotId. Tapping a row opens the modify screen. A long press opens a bottom popup to
 * modify, delete or one-key start that recipe. Device property snapshots come in through
 * UpdateDevInfoEvent and, with devStatus, decide whether one-key start may run. A pull to refresh,
 * or a child screen returning CollectionModifyResultCode, reloads the list from the network by the
 * device MAC and hands it to the adapter.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.collection;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CommonListResponseBean;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.DevQ6RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.DevCollectLVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh on this activity directly.
 */
@Route(path = "/dev/collection", extras = 1)
public class Q6CollectionActivity extends Q6DevBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = Q6CollectionActivity.class.getSimpleName();

    private ListView mCollection_cook_lv;
    private TextView mNetwork_offline_tv; //设备工作提示、故障提示和网络状态提示
    private TextView mSweet_warning_tv; //设备工作提示、故障提示和网络状态提示
    private SwipeRefreshLayout mRefreshlayout;

    /**
     * The same list instance is given to the adapter and indexed by row position in every click
     * handler, so the field and the adapter data must be replaced together to keep positions
     * matching rows.
     */
    private List<CookBookCollection> cookBookInfos;
    private DevCollectLVAdapter devCollectLVAdapter;
    private Q6CollectPopwindow mCollectionpopwindow;
    private MarsChoiseDialog deleteMenuDialog;

    private OneKeyStartBusiness oneKeyStartBusiness;
    /**
     * Latest device property snapshot; it stays null until a matching UpdateDevInfoEvent arrives,
     * and both control checks read it.
     */
    private Q6ResponsePropDataBean q6ResponsePropDataBean;
    private String iotId;


    public Q6CollectionActivity() {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_collection;
    }

    @Override
    public void initData() {
        // With no extras bundle, iotId, cookBookInfos and oneKeyStartBusiness all stay null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            iotId = bundle.getString("iotId");
            // Unchecked cast of the serialized extra; this list is what the screen shows until the
            // first refresh replaces it.
            cookBookInfos = (List<CookBookCollection>) bundle.getSerializable("CookBookCollectionList");
            // Built from the content view and the panel device that the base activity provides;
            // the popup's one-key action uses it.
            oneKeyStartBusiness = new OneKeyStartBusiness(this, getContextView(), getPanelDevice());

        }


    }

    @Override
    public void initView(View view) {
        bindViews(view);

    }

    /**
     * Both the toolbar back arrow and the system back key come here, so plain back navigation
     * always reports CollectionModifyResultCode to the caller.
     */
    private void back() {
        this.setResult(RouterUtil.CollectionModifyResultCode);
        this.finish();

    }


    private void bindViews(View view) {
        initHeader(view);

        mCollection_cook_lv = view.findViewById(R.id.collection_cook_lv);
        // The adapter shares cookBookInfos, so the position passed to the item listeners indexes
        // the same list.
        devCollectLVAdapter = new DevCollectLVAdapter(this, cookBookInfos);
        mCollection_cook_lv.setAdapter(devCollectLVAdapter);

        mCollection_cook_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DevQ6RouterUtil.goToQ6CollectionModifyActivity(Q6CollectionActivity.this, cookBookInfos.get(position), iotId);
            }
        });

        mCollection_cook_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showCollectionPopwindow(position);
                // Returning true consumes the long press, so the item click listener does not also
                // open the modify screen.
                return true;
            }
        });

        mRefreshlayout = view.findViewById(R.id.swipe_refresh);
        // A pull gesture calls onRefresh, which starts findMenusInDeviceBookmark.
        mRefreshlayout.setOnRefreshListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    private void initHeader(View view) {
        //顶部栏设置
        ToolbarHelper.setToolBarLeft(this, getResources().getString(R.string.collection_smart_menu),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });


        mSweet_warning_tv = (TextView) view.findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) view.findViewById(R.id.network_offline_tv);
        // The activity is the click listener, but onClick only acts on network_offline_tv, so taps
        // on the warning text do nothing here.
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);


        // Both banners start hidden; only refreshUIToOfflineMode makes the offline banner visible.
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);

    }

    /**
     * A new popup is built on every long press, and the final position is captured for its three
     * callbacks.
     */
    private void showCollectionPopwindow(final int position) {
        mCollectionpopwindow = new Q6CollectPopwindow(this, null);

        // 0x00000000 is a fully transparent color, so the popup draws no background of its own.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mCollectionpopwindow.setBackgroundDrawable(dw);

        mCollectionpopwindow.backgroundalpha(this, 0.5f);  //0.0-1.0

        // The keyboard resizes the window instead of covering the popup when input is needed.
        mCollectionpopwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mCollectionpopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mCollectionpopwindow.showAtLocation(getContextView(),
                Gravity.BOTTOM, 0, 0);
        mCollectionpopwindow.setResultLitener(new Q6CollectPopwindow.OnResultLitener() {
            @Override
            public void onModify() {
                mCollectionpopwindow.dismiss();
                DevQ6RouterUtil.goToQ6CollectionModifyActivity(Q6CollectionActivity.this, cookBookInfos.get(position), iotId);
            }

            @Override
            public void onDelete() {
                mCollectionpopwindow.dismiss();
                showDeleteMenuDialog(position);
            }

            @Override
            public void onOneKeyStart() {
                // Both checks run before the popup is dismissed, so a refused start leaves the
                // popup open with only a toast.
                if (!checkIfDevCtrlEnable(123)) {
                    return;
                }

                // The current snapshot is passed in; while it is null this is the only place it is
                // checked besides checkIfDevCtrlEnable.
                if (!checkIfDoorClosed(q6ResponsePropDataBean)) {
                    return;
                }

                mCollectionpopwindow.dismiss();
                CookBookCollection cookBookCollection = cookBookInfos.get(position);
                // On success the screen returns CollectionResultCode and closes; on failure a
                // timeout toast is shown and the screen stays.
                oneKeyStartBusiness.startOneKeyCooking(cookBookCollection, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, @Nullable Object object) {
                        if (isSuccess) {

                            Q6CollectionActivity.this.setResult(RouterUtil.CollectionResultCode);
                            Q6CollectionActivity.this.finish();
                        } else {
                            showToast(R.string.err_operate_failed_time_out);
                        }
                    }
                });
            }
        });
    }

    // 检查当前是否允许控制设备
    private boolean checkIfDevCtrlEnable(int ctrlCode) {
        // devStatus and panelDevice come from the base activity; a status of 3 blocks control and
        // shows the offline hint.
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }


        // Any refusal from DevUtil.checkIfOperationEnable is reported with the same timeout
        // message used for failed starts.
        if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
            showToast(R.string.err_operate_failed_time_out);
            return false;
        }


        new ArrayList<>();
        //若当前面板状态已是异常状态，需判断是否允许此控制
        if (q6ResponsePropDataBean != null && q6ResponsePropDataBean.getErrorCode() != null && q6ResponsePropDataBean.getErrorCode().getValue() != 0) {
            if (!DevUtil.checkIfDevErrorEnable("a17JZbZVctc", ctrlCode, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
                showToast(R.string.hint_error_warning); //提示错误警告
                return false;
            }
        }

        return true;
    }


    private void showDeleteMenuDialog(final int position) {
        deleteMenuDialog = new MarsChoiseDialog(this, this.getContextView(), R.string.hint_delete_current_collect_menu, 0, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                CookBookCollection cookBookCollection = cookBookInfos.get(position);
                // The result is reported to deleteDevMenuCallBack; the row is not removed locally
                // and stays visible until the next refresh.
                getPanelDevice().deleteDevMenu(cookBookCollection.getCollectCbNo(), deleteDevMenuCallBack);
            }

            @Override
            public void cancelBtnListener() {


            }
        });


    }

    /**
     * Shared by every delete request. String.valueOf turns a null object into the text "null",
     * which is not empty, so the log line still runs for a null result.
     */
    private IPanelCallback deleteDevMenuCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, @Nullable Object object) {
            if (!TextUtils.isEmpty(String.valueOf(object))) {
                Log.d(TAG, "setStreamPowerCallBack" + object);
            }
            if (isSuccess) {//成功
                // The message tells the user deletion is in progress and to pull down to refresh,
                // matching the fact that the list is not changed here.
                showToast("正在删除中，请下拉页面刷新");
            } else {
                showToast(com.aliyun.iot.ilop.R.string.err_operate_failed_time_out);
            }
        }
    };

    /**
     * Looks up the device MAC on a new thread, then either requests the bookmarked menus for that
     * MAC or, with an empty MAC, only stops the refresh spinner.
     */
    private void findMenusInDeviceBookmark() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceMac = BindDeviceHelper.get().getMacByIotId(iotId);
                // With an empty MAC no request is made; the spinner is stopped through post so the
                // view is changed on the UI thread.
                if (!"".equals(deviceMac)) {
                    NetSubscribe.findMenusInDeviceBookmark(deviceMac, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onFault(String error) {
                            // The spinner is cleared on failure too, so a failed load does not
                            // leave the refresh indicator running.
                            mRefreshlayout.setRefreshing(false);
                            Log.d(TAG, "findMenusInDeviceBookmark : " + error);

                        }

                        @Override
                        public void onSuccess(String result) {
                            mRefreshlayout.setRefreshing(false);
                            Log.d(TAG, "findMenusInDeviceBookmark : " + result);
                            // The response is parsed as a CommonListResponseBean whose data list
                            // holds CookBookCollection items.
                            CommonListResponseBean<CookBookCollection> cookBookCollectionCommonListResponseBean = GsonUtils.fromJson(result,
                                    new TypeToken<CommonListResponseBean<CookBookCollection>>() {
                                    }.getType());
                            // Replacing the field together with the adapter data keeps click
                            // positions in step with the rows shown.
                            cookBookInfos = cookBookCollectionCommonListResponseBean.getData();
                            devCollectLVAdapter.setData(cookBookInfos);
                            // Runs after setData so the height is worked out from the new rows.
                            Utils.setListViewHeightOnChildren(mCollection_cook_lv);

                        }
                    }));
                } else {
                    mRefreshlayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshlayout.setRefreshing(false);
                        }
                    });
                }
            }

        }).start();

    }


    /**
     * Delivered on the main thread; events for another iotId or product key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent message) {
        Log.i(TAG, "message is " + message.getMessage());
        if (iotId.equals(message.getIotId()) && DevUtil.isEqual(message.getProductKey(), "a17JZbZVctc")) {
            // Two payload shapes carry the snapshot, items of an EventCallbackbean or data of a
            // DevResponsePropertiesBean; any other payload leaves the previous snapshot in place.
            if (message.getData() instanceof EventCallbackbean) {
                q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((EventCallbackbean) message.getData()).getItems();
            } else if (message.getData() instanceof DevResponsePropertiesBean) {
                q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((DevResponsePropertiesBean) message.getData()).getData();
            }

        }
    }

    /**
     * Reason 1 sets the offline text and reason 2 the network text; any other reason shows the
     * banner with whatever text it had before.
     */
    @Override
    public void refreshUIToOfflineMode(int reason) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (reason == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (reason == 2) {
            //网络状态，点击跳转到网络设置界面
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RouterUtil.CollectionModifyResultCode) {
            // The reload waits 800 ms on the base activity's handler before querying the server.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findMenusInDeviceBookmark();
                }
            }, 800);
        } else if (resultCode == RouterUtil.CollectionResultCode) {
            // A child screen reporting CollectionResultCode closes this screen too, without
            // setting a result here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.network_offline_tv) {
            // The banner's current text decides where a tap leads; a banner with any other text
            // does nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                //跳转至网络设置界面
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                // 离线帮助页
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        // The begin and end trace calls wrap super.onCreate, so the traced span covers the base
        // activity's creation.
        PageManger.onTracePageBegin(Q6CollectionActivity.this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(Q6CollectionActivity.this, "onCreate", true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(Q6CollectionActivity.this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(Q6CollectionActivity.this, "onStart", true);

    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }


    @Override
    public void onResume() {
        // Resume tracing wraps super.onResume and the analytics resume call.
        PageManger.onTracePageBegin(Q6CollectionActivity.this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(Q6CollectionActivity.this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(Q6CollectionActivity.this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(Q6CollectionActivity.this, "onPause", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dialog and popup are dismissed before super.onDestroy, so no window stays attached to
        // the finishing activity.
        LoginUtil.dismissLogoutDialog();

        if (null != deleteMenuDialog) {
            deleteMenuDialog.dismiss();
            deleteMenuDialog = null;
        }
        if (null != mCollectionpopwindow && mCollectionpopwindow.isShowing()) {
            mCollectionpopwindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        findMenusInDeviceBookmark();

    }


}
