/*
 * Shows the users a device is shared with as a grouped list that stays expanded, and lets the
 * owner revoke one share at a time. onCreate reads a serialized device list from the launching
 * intent and picks the owner entry for the toolbar title and the offline-help link. The same list
 * object is handed to the adapter. A confirmed delete sends an unbind request for the chosen
 * identity; on success that entry is removed from the shared list and either the list or the
 * empty-state view is shown. Leaving by back or by the toolbar always sets
 * UpdateSharedDevResultCode so the caller can reload.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.view.ExpandableLVAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享设备管理页面
 */
@Route(path = "/dev/sharemanage", extras = 1)
public class DevShareManageActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mNetwork_offline_tv;
    /**
     * Root view kept so the delete dialog can be attached to it.
     */
    private View mContextView;
    private ExpandableListView mShared_family_elv;
    /**
     * Shared by the adapter and updateUI, so removals made in updateUI change the adapter's data
     * too; stays null when the activity starts without extras.
     */
    private DevInfoListBean tempDevInfoListBean;
    private LinearLayout mNo_shared_user_ll;
    private ExpandableLVAdapter expandableLVAdapter;
    private EqShareBusiness eqShareBusiness;
    private MarsChoiseDialog deleteUserDialog;
    /**
     * Entry whose owned value is 1, used for the toolbar title and the offline-help product key;
     * null when no entry qualifies.
     */
    private DevInfoBean2 ownerDev;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContextView = LayoutInflater.from(this).inflate(R.layout.activity_dev_share_manage, null);
        setContentView(mContextView);
        // initData must run before initView, because bindViews reads ownerDev and
        // tempDevInfoListBean to build the toolbar and the adapter.
        initData();
        initView(mContextView);
    }

    public void initData() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            tempDevInfoListBean = (DevInfoListBean) extras.getSerializable("devInfoListBean");
            getSharedDevList(tempDevInfoListBean);
        }
        eqShareBusiness = new EqShareBusiness();
    }

    public void getSharedDevList(DevInfoListBean raw) {
        // Walks the first getTotal() entries, so the bean list must hold at least that many; if
        // several entries have owned == 1 the last one wins, and any other non-zero value is
        // ignored.
        for (int i = 0; i < raw.getTotal(); i++) {
            DevInfoBean2 devInfoBean = raw.getDevInfoBean().get(i);
            if (devInfoBean.getOwned() != 0) {
                if (devInfoBean.getOwned() == 1) {
                    ownerDev = devInfoBean;
                }
            }
        }
    }

    public void initView(View mContentView) {
        bindViews(mContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.network_offline_tv) {
            // The banner's current text decides where a tap goes: the network-error text opens
            // system settings, and the offline text opens help for the owner's product.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, ownerDev.getProductKey());
            }
        }
    }

    private void bindViews(View mContentView) {
        //配置导航栏
        ToolbarHelper.setToolBarLeft(this, ownerDev != null ? ownerDev.getNickName() : "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mNetwork_offline_tv = (TextView) mContentView.findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);

        mNo_shared_user_ll = (LinearLayout) mContentView.findViewById(R.id.no_shared_user_ll);

        mShared_family_elv = (ExpandableListView) mContentView.findViewById(R.id.shared_family_elv);


        /**
         创建Adapter将数据添加到Adapter中
         */

        expandableLVAdapter = new ExpandableLVAdapter(DevShareManageActivity.this, tempDevInfoListBean);
        mShared_family_elv.setAdapter(expandableLVAdapter);
        expandableLVAdapter.setOnDeleteClickListener(new ExpandableLVAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(int position) {
                showDeleteUserDialogDialog(position);
            }
        });

        //配置固定展开
        for (int i = 0; i < expandableLVAdapter.getGroupCount(); i++) {
            // Every group is opened once here; the group click listener below keeps them from
            // being collapsed.
            mShared_family_elv.expandGroup(i);
        }


        /*为ExpandableListView配置单击事件*/
        mShared_family_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so tapping a header never collapses its
                // group.
                return true;
            }
        });
        // Picks the list or the empty-state view for the initial data; for example, an empty list
        // shows no_shared_user_ll.
        checkIfSharedUserELVShow();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 创建自定义Dialog
     *
     * @param position
     */
    public void showDeleteUserDialogDialog(final int position) {
        deleteUserDialog = new MarsChoiseDialog(DevShareManageActivity.this, mContextView, getResources().getString(R.string.hint_cancel_current_shared_dev), getResources().getString(R.string.ensure), getResources().getString(R.string.dev_cancel), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                // position indexes the adapter's current data, which is the same list updateUI
                // later shrinks.
                String iotId = expandableLVAdapter.getData().get(position).getIotId();
                List<String> list = new ArrayList<>();
                list.add(iotId);

                // Only the chosen device's iotId is sent, together with the identity whose share
                // is revoked.
                eqShareBusiness.unbindByManager(expandableLVAdapter.getData().get(position).getIdentityId(), list, new OnDevCompletedListener() {
                    @Override
                    public void onSuccess() {
                        // The toast and the list update are posted to the main handler so that
                        // they touch views on the UI thread.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DevShareManageActivity.this, R.string.hint_dev_share_cancel_success, Toast.LENGTH_SHORT).show();
                                updateUI(expandableLVAdapter.getData().get(position).getIdentityId());
                            }
                        });
                    }

                    @Override
                    public void onFailed(Exception error) {

                    }

                    @Override
                    public void onFailed(int code, String message, String localizeMsg) {
                        // A 401 hands off to the login-expiry handling; other failure codes show
                        // nothing.
                        if (code == 401) {
                            LoginUtil.isLoginOut(DevShareManageActivity.this);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });

            }

            @Override
            public void cancelBtnListener() {

            }
        });


    }

    private void back() {
        Intent intent = new Intent();
        // The result code is set even when nothing was revoked; the empty intent carries no data.
        setResult(RouterUtil.UpdateSharedDevResultCode, intent);
        finish();
    }

    private void updateUI(String identityId) {
        // Lowers total by one and deletes every entry with the matching identityId, walking
        // backwards so that removals don't shift unvisited indexes; for example, removing A from
        // [A,B,A]: i=2 drops A, i=1 keeps B, i=0 drops A, leaving [B].
        if (tempDevInfoListBean.getTotal() > 0) {
            tempDevInfoListBean.setTotal(tempDevInfoListBean.getTotal() - 1);
            List<DevInfoBean2> devInfoBeenList = tempDevInfoListBean.getDevInfoBean();
            for (int i = devInfoBeenList.size() - 1; i >= 0; i--) {
                if (devInfoBeenList.get(i).getIdentityId().equals(identityId)) {
                    devInfoBeenList.remove(i);
                }
            }
            tempDevInfoListBean.setDevInfoBean(devInfoBeenList);
            expandableLVAdapter.setData(tempDevInfoListBean);
            checkIfSharedUserELVShow();
        } else {
            // When total is already 0 the adapter is cleared to null, which
            // checkIfSharedUserELVShow treats as empty.
            tempDevInfoListBean.setTotal(0);
            expandableLVAdapter.setData(null);
            checkIfSharedUserELVShow();
        }
    }

    private void checkIfSharedUserELVShow() {
        // Null data and empty data both show the empty-state layout instead of the list.
        if (expandableLVAdapter.getData() == null || expandableLVAdapter.getData().size() == 0) {
            mShared_family_elv.setVisibility(View.GONE);
            mNo_shared_user_ll.setVisibility(View.VISIBLE);
        } else {
            mNo_shared_user_ll.setVisibility(View.GONE);
            mShared_family_elv.setVisibility(View.VISIBLE);
            // Collapsing and then expanding group 0 makes it redraw its children with the new
            // data; only group 0 is refreshed this way.
            mShared_family_elv.collapseGroup(0);
            mShared_family_elv.expandGroup(0);
        }
    }

    @Override
    public void onDestroy() {

        // Closes any logout dialog that LoginUtil opened, before the window goes away.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }
}
