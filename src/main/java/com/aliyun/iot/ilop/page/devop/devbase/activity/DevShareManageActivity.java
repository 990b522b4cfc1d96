/*
 * Lists the users a device is shared with in an expandable list, and lets the owner cancel one
 * user's share. initData reads the device id and an optional cached DevInfoListBean from the
 * launch intent. The cached bean sets ownerDev, whose nickname becomes the toolbar title.
 * getSharedDevList then fetches a fresh bean, once during onCreate and again on each onResume, and
 * rebuilds the adapter on the main thread. Cancelling a share goes through a confirm dialog to
 * EqShareBusiness.unbindByManager, and on success updateUI removes that user from the local data.
 * Leaving through back or the toolbar returns RouterUtil.UpdateSharedDevResultCode to the caller.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity;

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
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.view.ExpandableLVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/dev/sharemanage",extras = 1)
public class DevShareManageActivity extends AppCompatActivity implements View.OnClickListener {


    // 用于右上角弹框
    private View mContextView;
    // 展示产品信息
    private ExpandableListView mShared_family_elv;
    /**
     * Entry with owned == 1, set by parseDataSharedDevList; supplies the toolbar title and the
     * product key for the offline help page.
     */
    private DevInfoBean2 ownerDev;
    private TextView mNetwork_offline_tv;
    private TextView mTvGoToFamilyManagePage;
    /**
     * Replaced by a new instance on each successful fetch; stays null until the first fetch
     * succeeds.
     */
    private ExpandableLVAdapter expandableLVAdapter;
    private LinearLayout mNo_shared_user_ll;
    private MarsChoiseDialog deleteUserDialog;

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // 退出是关闭dialog
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Refreshes the shared-user list each time the page comes back to the foreground.
        getSharedDevList();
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

    private EqShareBusiness eqShareBusiness;
    private String iotId;
    /**
     * Latest device info: taken from the intent first, replaced by each fetch, and edited in place
     * by updateUI after a share is cancelled.
     */
    private DevInfoListBean tempDevInfoListBean;

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, iotId stays null and no cached bean is parsed, so ownerDev is unset when
        // the toolbar is built.
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            tempDevInfoListBean = (DevInfoListBean) bundle.getSerializable("devInfoListBean");
            if (tempDevInfoListBean != null) {
                parseDataSharedDevList(tempDevInfoListBean);
            }
        }
        eqShareBusiness = new EqShareBusiness();
        // The fetch result is posted to the main thread, so it is handled only after onCreate, and
        // with it bindViews, has finished.
        getSharedDevList();
    }

    public void initView(View contextView) {
        bindViews(contextView);
    }

    private void bindViews(View contextView) {
        // ownerDev here comes only from the cached bean parsed in initData, which runs before
        // this; without it the title is empty.
        ToolbarHelper.setToolBarLeft(DevShareManageActivity.this, ownerDev != null ? ownerDev.getNickName() : "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mNetwork_offline_tv = contextView.findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);

        mTvGoToFamilyManagePage = contextView.findViewById(R.id.tv_go_to_family_manage_page);
        mTvGoToFamilyManagePage.setOnClickListener(this);
        mNo_shared_user_ll = contextView.findViewById(R.id.no_shared_user_ll);

        mShared_family_elv = contextView.findViewById(R.id.shared_family_elv);
        // Returning true consumes group clicks, so the user cannot collapse groups; expansion is
        // set in code.
        mShared_family_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        mContextView = LayoutInflater.from(this).inflate(R.layout.activity_dev_share_manage, null);
        setContentView(mContextView);
        // 读取携带参数并获取共享用户列表
        initData();
        // 初始化布局
        initView(mContextView);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * 根据是否有共享用户切换列表与空视图
     */
    private void checkIfSharedUserELVShow() {
        // Null or empty adapter data shows the no-shared-user view instead of the list.
        if (expandableLVAdapter.getData() == null || expandableLVAdapter.getData().size() == 0) {
            mShared_family_elv.setVisibility(View.GONE);
            mNo_shared_user_ll.setVisibility(View.VISIBLE);
        } else {
            mNo_shared_user_ll.setVisibility(View.GONE);
            mShared_family_elv.setVisibility(View.VISIBLE);
            // Collapsing and then expanding group 0 shows the first group open after the data
            // changes.
            mShared_family_elv.collapseGroup(0);
            mShared_family_elv.expandGroup(0);
        }
    }

    public void getSharedDevList() {
        //获取共享用户列表
        DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onFailed(int code, String error, String localizedMsg) {

            }

            @Override
            public void onSuccess(Object object) {
                final DevInfoListBean fetchedBean = (DevInfoListBean) object;
                // Parsing and the view work are both posted to the main thread.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        tempDevInfoListBean = fetchedBean;
                        parseDataSharedDevList(tempDevInfoListBean);
                        // Each result gets a new adapter, and every group is expanded before the
                        // list or the empty view is chosen.
                        expandableLVAdapter = new ExpandableLVAdapter(DevShareManageActivity.this, tempDevInfoListBean);
                        mShared_family_elv.setAdapter(expandableLVAdapter);
                        expandableLVAdapter.setOnDeleteClickListener(new ExpandableLVAdapter.OnDeleteClickListener() {
                            @Override
                            public void onClick(int position) {
                                showDeleteUserDialogDialog(position);
                            }
                        });
                        for (int i = 0; i < expandableLVAdapter.getGroupCount(); i++) {
                            mShared_family_elv.expandGroup(i);
                        }
                        checkIfSharedUserELVShow();
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onSuccess() {

            }

        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_offline_tv) {
            // The banner's current text selects the action: the network-error text opens the
            // system settings, the offline text opens offline help for the owner's product, and
            // any other text does nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, ownerDev.getProductKey());
            }
        } else if (id == R.id.tv_go_to_family_manage_page) {
            RouterUtil.goToShareManageActivity(this);
        }
    }

    public void parseDataSharedDevList(DevInfoListBean devInfoListBean) {
        // Walks the first getTotal() entries, so the total must not exceed the list size. The last
        // entry with owned == 1 becomes ownerDev; entries with any other owned value are skipped.
        // If none match, ownerDev keeps its earlier value.
        for (int i = 0; i < devInfoListBean.getTotal(); i++) {
            DevInfoBean2 devInfoBean2 = devInfoListBean.getDevInfoBean().get(i);
            if (devInfoBean2.getOwned() != 0) {
                if (devInfoBean2.getOwned() == 1) {
                    ownerDev = devInfoBean2;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        Intent intent = new Intent();
        // Every exit returns this result code with an empty intent.
        setResult(RouterUtil.UpdateSharedDevResultCode, intent);
        finish();
    }

    public void showDeleteUserDialogDialog(int position) {
        deleteUserDialog = new MarsChoiseDialog(this, mContextView, getResources().getString(R.string.hint_cancel_current_shared_dev),
                getResources().getString(R.string.ensure), getResources().getString(R.string.dev_cancel), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {

                // position indexes the adapter's data when the user confirms; only this one device
                // id is sent, together with that entry's identityId.
                String iotId = expandableLVAdapter.getData().get(position).getIotId();
                List<String> iotIdList = new ArrayList<>();
                iotIdList.add(iotId);
                eqShareBusiness.unbindByManager(expandableLVAdapter.getData().get(position).getIdentityId(), iotIdList, new OnDevCompletedListener() {
                    @Override
                    public void onFailed(int code, String error, String localizedMsg) {
                        // Only code 401 is handled, by passing it to LoginUtil.isLoginOut; other
                        // errors are not shown.
                        if (code == 401) {
                            LoginUtil.isLoginOut(DevShareManageActivity.this);
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {

                    }

                    @Override
                    public void onFailed(Exception e) {

                    }

                    @Override
                    public void onSuccess() {
                        // The toast and the list update touch views, so they are posted to the
                        // main thread.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DevShareManageActivity.this, R.string.hint_dev_share_cancel_success, Toast.LENGTH_SHORT).show();
                                updateUI(expandableLVAdapter.getData().get(position).getIdentityId());
                            }
                        });
                    }

                });

            }

            @Override
            public void cancelBtnListener() {
            }
        });
    }

    private void updateUI(String userId) {
        // With a positive total, the count drops by one and every entry whose identityId equals
        // userId is removed. i-- re-checks an index after a removal shifts the list. For [A, B, A]
        // with userId A: i=0 removes, giving [B, A]; i goes back to 0 and sees B; i=1 removes,
        // giving [B]. With a total of zero or less, the adapter data is cleared and the empty view
        // is shown.
        if (tempDevInfoListBean.getTotal() > 0) {
            tempDevInfoListBean.setTotal(tempDevInfoListBean.getTotal() - 1);
            List<DevInfoBean2> tempList = tempDevInfoListBean.getDevInfoBean();
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).getIdentityId().equals(userId)) {
                    tempList.remove(i);
                    i--;
                }
            }
            tempDevInfoListBean.setDevInfoBean(tempList);
            expandableLVAdapter.setData(tempDevInfoListBean);
            checkIfSharedUserELVShow();
        } else {
            tempDevInfoListBean.setTotal(0);
            expandableLVAdapter.setData(null);
            checkIfSharedUserELVShow();
        }
    }
}
