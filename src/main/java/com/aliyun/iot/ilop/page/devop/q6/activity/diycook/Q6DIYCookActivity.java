/*
 * Shows the user's DIY cooking recipes for one device and lets them add, open, start, modify or
 * delete each one. The list comes from the launching Intent's "DiyParamData" extra, or from a
 * server lookup by device MAC and user id when that extra is null or empty. A long press opens a
 * popup: its start action passes the control, door and error checks before OneKeyStartBusiness
 * sends the recipe, and its delete action confirms in a dialog, then removes the row only when the
 * server replies "true". Property events for this device update q6ResponsePropDataBean, which the
 * start checks read. back() sets RouterUtil.DIYResultCode before finishing.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.diycook;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.aliyun.iot.ilop.page.devop.q6.activity.collection.Q6CollectPopwindow;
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
import com.aliyun.iot.ilop.view.DevDIYLVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.diy.DiyMenuRespond;
import com.tortelin.mylibrary.dev.diy.DiyParamData;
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
 * DIY烹饪 DIYCookActivity
 *
 */
@Route(path = "/dev/diycook", extras = 1)
public class Q6DIYCookActivity extends Q6DevBaseActivity {
    private final String TAG = Q6DIYCookActivity.class.getSimpleName();

    /**
     * Device id from the launch extras, used for routing, MAC lookup and event filtering; stays
     * null when the Intent carries no extras.
     */
    private String iotId;

    private TextView mDiy_cook_add_tv;
    private ListView mDiy_cook_add_lv;
    /**
     * Backs the adapter, and click positions index into it; it is replaced by the launch extra and
     * again by a non-empty server result.
     */
    private ArrayList<DiyParamData> diycookbookList = new ArrayList<>();

    private DevDIYLVAdapter devDIYLVAdapter;

    /**
     * Latest reported device properties; null until the first matching event arrives, and read by
     * the door and control checks.
     */
    private Q6ResponsePropDataBean q6ResponsePropDataBean;
    private TextView mNetwork_offline_tv;

    /**
     * Created only when launch extras exist, since it needs the panel device from the base class.
     */
    private OneKeyStartBusiness oneKeyStartBusiness;
    private Q6CollectPopwindow mCollectionpopwindow;

    /**
     * Held so that onDestroy can dismiss a confirmation that is still open.
     */
    private MarsChoiseDialog deleteMenuDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_diycook;
    }

    /**
     * The caller receives DIYResultCode whichever way the user leaves: hardware back, toolbar
     * back, a successful start, or a child screen returning DIYResultCode.
     */
    private void back() {
        setResult(RouterUtil.DIYResultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void initData() {
        // The server fetch runs only when no list was passed or it is empty; a passed list is
        // shown as-is, with no network call.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            iotId = bundle.getString("iotId");
            diycookbookList = (ArrayList<DiyParamData>) bundle.getSerializable("DiyParamData");
            if (diycookbookList == null || diycookbookList.size() == 0) {
                findQSixDiy();
            }
            oneKeyStartBusiness = new OneKeyStartBusiness(this, getContextView(), getPanelDevice());
        }
    }


    @Override
    public void initView(View contextView) {
        bindViews(contextView);
    }

    @Override
    public void widgetClick(View v) {
        // The offline banner's action depends on the text refreshUIToOfflineMode last set: the
        // network-error text opens system network settings, the offline text opens offline help
        // with the product key used elsewhere in this class.
        int id = v.getId();
        if (id == R.id.diy_cook_add_tv) {
            DevQ6RouterUtil.goToQ6DIYAddActivity(Q6DIYCookActivity.this, iotId);
        } else if (id == R.id.diy_cook_add_tv) {
            DevQ6RouterUtil.goToQ6DIYAddActivity(Q6DIYCookActivity.this, iotId);
        } else if (id == R.id.network_offline_tv) {
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                // dev offline
                RouterUtil.goToOfflineHelpActivity(Q6DIYCookActivity.this, "a17JZbZVctc");
            }
        }
    }

    private void bindViews(View view) {
        initHeader();
        mDiy_cook_add_lv = (ListView) view.findViewById(R.id.diy_cook_add_lv);

        mDiy_cook_add_tv = (TextView) view.findViewById(R.id.diy_cook_add_tv);
        mDiy_cook_add_tv.setOnClickListener(this);

        // The adapter starts with whatever diycookbookList holds now; later loads and deletes push
        // new data through setData.
        devDIYLVAdapter = new DevDIYLVAdapter(this, diycookbookList);
        mDiy_cook_add_lv.setAdapter(devDIYLVAdapter);

        mDiy_cook_add_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap opens the add screen with the chosen recipe, so that screen edits
                // the recipe instead of creating a new one.
                DevQ6RouterUtil.goToQ6DIYAddActivity(Q6DIYCookActivity.this, diycookbookList.get(position), iotId);
            }
        });

        mDiy_cook_add_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showCollectionPopwindow(position);
                return true;
            }
        });
        // Re-run after every list change in deleteQSixDiy and findQSixDiy as well.
        Utils.setListViewHeightOnChildren(mDiy_cook_add_lv);
    }

    private void initHeader() {
        ToolbarHelper.setToolBarLeft(this, getResources().getString(R.string.diy_cook), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // Looked up on the activity instead of the passed view; the click listener routes taps to
        // widgetClick.
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
    }


    /**
     * @param position
     * 显示弹出窗口
     */
    private void showCollectionPopwindow(final int position) {

        // A new popup is built on every long press, and the field holds the latest one so its
        // callbacks can dismiss it; position is captured for those callbacks.
        mCollectionpopwindow = new Q6CollectPopwindow(this, null);
        // Color value 0 has zero alpha, so the popup's own background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00);
        mCollectionpopwindow.setBackgroundDrawable(dw);
        mCollectionpopwindow.backgroundalpha(this, 0.5f);
        mCollectionpopwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mCollectionpopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mCollectionpopwindow.showAtLocation(this.getContextView(), Gravity.BOTTOM, 0, 0);
        mCollectionpopwindow.setResultLitener(new Q6CollectPopwindow.OnResultLitener() {
            @Override
            public void onOneKeyStart() {
                // The number is passed through unchanged as the code for checkIfDevErrorEnable; if
                // any check fails, a toast or the door check handles it and the popup stays open.
                if (checkIfDevCtrlEnable(123)) {
                    if (checkIfDoorClosed(q6ResponsePropDataBean)) {
                        mCollectionpopwindow.dismiss();
                        DiyParamData data = Q6DIYCookActivity.this.diycookbookList.get(position);

                        // On success the screen closes through back(), so the caller sees
                        // DIYResultCode; on failure it shows the time-out toast and stays.
                        oneKeyStartBusiness.startOneKeyCooking(data, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean isSuccess, @Nullable Object object) {
                                if (isSuccess) {
                                    back();
                                } else {
                                    showToast(R.string.err_operate_failed_time_out);
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onModify() {
                mCollectionpopwindow.dismiss();
                DevQ6RouterUtil.goToQ6DIYAddActivity(Q6DIYCookActivity.this, Q6DIYCookActivity.this.diycookbookList.get(position), iotId);
            }

            @Override
            public void onDelete() {
                // The popup closes first and the delete confirmation follows; nothing is deleted
                // until the user confirms.
                mCollectionpopwindow.dismiss();
                showDeleteMenuDialog(position);
            }
        });

    }

    /**
     * @param position
     * 显示删除对话框
     */
    private void showDeleteMenuDialog(final int position) {
        // Cancel only closes; confirm reads the recipe at position when tapped, so the list must
        // not have shrunk since the long press.
        deleteMenuDialog = new MarsChoiseDialog(Q6DIYCookActivity.this, Q6DIYCookActivity.this.getContextView(), R.string.hint_delete_current_diy_menu, 0, new ChoiseDialogInterface() {
            @Override
            public void cancelBtnListener() {
            }

            @Override
            public void sureBtnListener() {
                DiyParamData data = Q6DIYCookActivity.this.diycookbookList.get(position);
                // diyId is held as a string and parsed for the delete request; a non-numeric id
                // throws NumberFormatException here.
                deleteQSixDiy(position, Integer.parseInt(data.getDiyId()));
            }
        });
    }

    /**
     * @param index
     * @param id
     * 删除diy
     */
    private void deleteQSixDiy(final int index, int id) {
        NetSubscribe.deleteQSixDiy(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String obj) {
                Log.d(TAG, "deleteQSixDiy : " + obj);
                DiyMenuRespond entity = GsonUtils.fromJson(obj, new TypeToken<DiyMenuRespond>() {
                }.getType());
                // A row is removed only if the reply's data is exactly "true"; the size check
                // keeps a stale index from throwing when the list has changed meanwhile.
                if (null != entity && null != entity.getData() && entity.getData().equals("true")) {
                    if (diycookbookList != null && diycookbookList.size() > index) {
                        diycookbookList.remove(index);
                        devDIYLVAdapter.setData(diycookbookList);
                        devDIYLVAdapter.notifyDataSetChanged();
                    }
                }
                // Runs even when nothing was removed, so a rejected delete leaves the list and
                // height unchanged.
                Utils.setListViewHeightOnChildren(mDiy_cook_add_lv);
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed request only logs; the list is not changed and no toast is shown.
                Log.d(TAG, "findQSixDiy : " + errorMsg);
            }
        }));
    }

    /**
     * 获取diy菜式
     */
    private void findQSixDiy() {
        // The MAC lookup runs on a new thread; with an empty MAC or no user id, no request is sent
        // and the current list stays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mac = BindDeviceHelper.get().getMacByIotId(iotId);
                if (!"".equals(mac) && UserLocalDataUtil.getUserId() != null) {
                    NetSubscribe.findQSixDiy(mac, UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String obj) {
                            Log.d(TAG, "findQSixDiy : " + obj);
                            CommonListResponseBean entity = GsonUtils.fromJson(obj, new TypeToken<CommonListResponseBean<DiyParamData>>() {
                            }.getType());
                            // An empty or missing result leaves the current list as it is, so a
                            // passed-in list is never cleared by a blank reply.
                            if (null != entity && null != entity.getData() && entity.getData().size() > 0) {
                                diycookbookList = (ArrayList<DiyParamData>) entity.getData();
                                devDIYLVAdapter.setData(diycookbookList);
                            }
                            Utils.setListViewHeightOnChildren(mDiy_cook_add_lv);
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            Log.d(TAG, "findQSixDiy : " + errorMsg);
                        }
                    }));
                }
            }
        }).start();
    }

    @Override
    public void refreshUIToOnline() {
        // Hides the banner; its text is kept for the next offline call.
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void refreshUIToOfflineMode(int type) {
        // A type other than 1 or 2 shows the banner with its previous text.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // 离线类型 1 = device offline 2 = network error
        if (type == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (type == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Page-trace begin/end calls bracket super.onCreate, and the same pattern is used in the
        // lifecycle methods below.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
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
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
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
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed before super.onDestroy so that none outlive the activity
        // window.
        LoginUtil.dismissLogoutDialog();

        if(deleteMenuDialog != null) {
            deleteMenuDialog.dismiss();
            deleteMenuDialog = null;
        }
        super.onDestroy();
    }

    //监听DeviceInfo上报变化事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        // Delivered on the main thread; events are used only if they match this iotId and product
        // key, and data of other types leaves the stored properties unchanged.
        Log.i(TAG, "message is " + event.getMessage());
        String localIotId = event.getIotId();
        if (iotId.equals(localIotId)) {
            if (DevUtil.isEqual(event.getProductKey(), "a17JZbZVctc")) {

                // The property bean arrives in two wrappers: items of an event callback or data of
                // a properties response.
                if (event.getData() instanceof EventCallbackbean) {
                    q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((EventCallbackbean) (event.getData())).getItems();
                } else if (event.getData() instanceof DevResponsePropertiesBean) {
                    q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((DevResponsePropertiesBean) (event.getData())).getData();
                }
            }
        }
    }

    private void updateui(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        if (null != q6ResponsePropDataBean) {
            if (null != q6ResponsePropDataBean.getStOvState()) {
                int stOvState = q6ResponsePropDataBean.getStOvState().getValue();
            }
        }
    }

    /**
     * @param code
     */
    private boolean checkIfDevCtrlEnable(int code) {
        // A devStatus of 3 gives the offline hint; otherwise the shared operation check runs, and
        // only then the error code.
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        } else if ((!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean))) {
            showToast(R.string.err_operate_failed_time_out);
            return false;
        } else {
            List<Integer> errList = new ArrayList<>();
            // An error code of 0 or missing properties skips the error check, so the call returns
            // true; a non-zero code blocks it unless checkIfDevErrorEnable allows the given code.
            if (null != q6ResponsePropDataBean && null != q6ResponsePropDataBean.getErrorCode() && q6ResponsePropDataBean.getErrorCode().getValue() != 0) {
                if (!DevUtil.checkIfDevErrorEnable("a17JZbZVctc", code, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
                    showToast(R.string.hint_error_warning);
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the add screen returns DIYAddResultCode the list is fetched again; a child that
        // returns DIYResultCode closes this screen as well, passing that result up the chain.
        if (resultCode == RouterUtil.DIYAddResultCode) {
            findQSixDiy();
        } else if (resultCode == RouterUtil.DIYResultCode) {
            back();
        }
    }
}
