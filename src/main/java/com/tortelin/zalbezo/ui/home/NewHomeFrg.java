/*
 * Shows the home screen through BaseFragment with ButterKnife-bound views, and drives three
 * presenters: home data, popup list and user info. Results come back through getSuccess and
 * showError keyed by task id (1100 for the popup list, 1101 for the home index), so these cases
 * must match the ids the presenters use. Each resume clears the header, requests popups, and
 * reloads home data and device info. Becoming visible after being hidden reloads too, and also
 * requests user info when logged in. Login and device events arrive over EventBus for the span
 * from onCreate to onDestroy.
 */
package com.tortelin.zalbezo.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.page.devadd.bean.CurrentDevInfo;
import com.aliyun.iot.ilop.page.devadd.event.CurrentDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoErrorEvent;
import com.aliyun.iot.ilop.page.devadd.service.DeviceStateHelper;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.home.adp.HomeAdapter;
import com.tortelin.zalbezo.ui.home.widget.HomeTopInfoView;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.ui.popup.PopupContract;
import com.tortelin.zalbezo.ui.popup.PopupPresenter;
import com.tortelin.zalbezo.widge.HomeDialog;
import com.tortelin.mylibrary.base.BaseFragment;
import com.tortelin.mylibrary.bean.CommonListBean;
import com.tortelin.mylibrary.bean.HomeIndexBean;
import com.tortelin.mylibrary.bean.PopupItemBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.event.LoginSuccessEvent;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.InfomationItemBean;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.StatusBarUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomeFrg extends BaseFragment<com.tortelin.zalbezo.ui.home.homecontract.HomePresenter>
        implements com.tortelin.zalbezo.ui.home.homecontract.HomeContract.View, PersonnalInfoContract.View, PopupContract.View {

    /**
     * Used only in onHiddenChanged, to request user info for a logged-in user.
     */
    private PersonnalInfoPresenter mUserPresenter;

    /**
     * Replaced on each task-1101 success; removeItem deletes from it.
     */
    private ArrayList<BaseTemplate> mTemplateDatas = new ArrayList<>();//首页数据
    /**
     * These fields are public because ButterKnife cannot inject private fields.
     */
    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_content)
    public RecyclerView mRvContent;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    private HomeAdapter mHomeAdapter;
    private HomeTopInfoView mTopInfoView;
    private PopupPresenter mPopupPresenter;

    @Override
    public void initData() {
        // Binding must come first, so the annotated views exist before initView and initEvent use
        // them.
        ButterKnife.bind(this, rootView);
        // Assigns the base class presenter field, which initNetData later calls as mPresenter.
        mPresenter = new com.tortelin.zalbezo.ui.home.homecontract.HomePresenter(this);
        mPopupPresenter = new PopupPresenter(this);
        mUserPresenter = new PersonnalInfoPresenter(this);

    }

    @Override
    public void initView() {
        showTitle();
        mHomeAdapter = new HomeAdapter(mTemplateDatas, getContext());
        mRvContent.setAdapter(mHomeAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        View view = new View(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(90)));
        mHomeAdapter.setFooterView(view);
        mTopInfoView = new HomeTopInfoView(getContext());
        mHomeAdapter.setHeaderView(mTopInfoView);
    }

    @Override
    public void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initNetData();
            }
        });
    }


    @Override
    public void initNetData() {
        // The home index request runs under the stored user token, and its result comes back as
        // task 1101.
        mPresenter.getHomeIndex(UserLocalDataUtil.getToken());
        getDevInfo();
    }

    @Subscribe
    public void loginSuccessEvent(LoginSuccessEvent event) {
        // After login the device SDK may now report a logged-in state, so device info is requested
        // again. With no thread mode set, this runs on the poster's thread.
        getDevInfo();
    }

    /**
     * 获取设备信息
     */
    private void getDevInfo() {
        if (LoginBusiness.isLogin()) {
            DeviceStateHelper.getInstance().getDeviceInfo(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDevInfoEvent(CurrentDevInfoEvent event) {
        CurrentDevInfo devInfo = DeviceStateHelper.parseUpdateDevInfo(event);
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mTopInfoView != null) {
                    mTopInfoView.setEquip(devInfo);
                }

            }
        }, 200);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDevInfoErrorEvent(UpdateDevInfoErrorEvent event) {
        DeviceStateHelper.getInstance().setmDeviceInfo(null);
        if (mTopInfoView != null) {
            mTopInfoView.setEquip(null);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the header first, then asks for popups (task 1100), then reloads the home list
        // and device info.
        showUserInfo();
        mPopupPresenter.getHomePopupList();
        initNetData();
    }

    private void showUserInfo() {
        if (mTopInfoView != null) {
            mTopInfoView.setEquip(null);
        }
    }


    @Subscribe
    public void removeItem(BaseTemplate baseTemplate) {
        try {
            int index = mHomeAdapter.getItemIndexBuyData(baseTemplate);
            mTemplateDatas.remove(baseTemplate);
            mHomeAdapter.notifyItemRemoved(index);
        } catch (Exception e) {

        }

    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs the stored user info each time the hidden state changes.
        Logger.d("HomeLogin onHiddenChanged", UserLocalDataUtil.getUserInfo());
        // Reloads only when the fragment becomes visible. A logged-in user also gets a user-info
        // request, while a logged-out user has the header cleared.
        if (!hidden) {
            if (UserLocalDataUtil.isLogin()) {
                mUserPresenter.userInfo(UserLocalDataUtil.getToken());
            } else {
                showUserInfo();
            }
            initNetData();
        }
    }


    private void showTitle() {
        StatusBarUtils.from(getActivity())
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(mToolbar)
                .process();
    }


    @Override
    public void showError(int taskId, Throwable throwable) {
        super.showError(taskId, throwable);
        // 1101: home index request
        if (taskId == 1101) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void getSuccess(int taskId, ResultBean result) {
        super.getSuccess(taskId, result);
        switch (taskId) {
            // home popup list
            case 1100:
                CommonListBean popupList = (CommonListBean) result.getData();
                // When the total is not 0, the dialog uses the first result item's link, so a
                // nonzero total is expected to come with at least one result.
                if (popupList.getTotal() != 0) {
                    PopupItemBean shouye = (PopupItemBean) popupList.getResult().get(0);
                    HomeDialog homeDialog = new HomeDialog();
                    homeDialog.setData(shouye.getLink());
                    // Shown through the child fragment manager with a fixed tag, so the dialog is
                    // tied to this fragment.
                    homeDialog.show(getChildFragmentManager(), "homefragment");
                }
                break;

            // home index data
            case 1101:
                HomeIndexBean homeIndexBean = (HomeIndexBean) result.getData();
                // Flattens the widgets into one row per information item, then rebinds the whole
                // list and ends the refresh.
                mTemplateDatas = translateData(homeIndexBean.getWidgets());
                mHomeAdapter.setDatas(mTemplateDatas);
                mHomeAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();
                break;

        }

    }

    /**
     * Makes one cloned row per information item and keeps the title and more link only on the
     * first clone. For example, 2 items give 2 rows, and the second row has empty title and link.
     * A null list keeps the widget as one row, and a null input gives an empty list.
     */
    private ArrayList<BaseTemplate> translateData(ArrayList<BaseTemplate> baseTemplates) {
        ArrayList<BaseTemplate> flattened = new ArrayList<>();
        if (baseTemplates == null) {
            return flattened;
        }
        for (BaseTemplate temp : baseTemplates) {
            ArrayList<InfomationItemBean> infomations = temp.getInfomations();
            if (infomations == null) {
                flattened.add(temp);
            } else {
                for (int i = 0; i < infomations.size(); i++) {
                    BaseTemplate itemTemplate = temp.cloneData();
                    if(i!=0){
                        itemTemplate.setTitle("");
                        itemTemplate.setMoreLink("");
                    }
                    itemTemplate.setItemInfomation(infomations.get(i));
                    flattened.add(itemTemplate);
                }
            }
        }
        return flattened;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the login and device subscribers stay live for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
