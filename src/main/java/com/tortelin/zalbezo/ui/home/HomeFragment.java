/*
 * Shows the home screen as a pull-to-refresh list of template widgets, with a device-info header,
 * a blank footer and a floating gift image. The presenter loads data on lazy load, on each show
 * and on pull; results come back through showHomeView, which flattens widgets into one row per
 * information item, or through showFailView, which shows a retry view. The first successful load
 * sets hasInit and asks for app config, and later resumes repeat that request. Device info is
 * requested only when logged in and arrives through EventBus events, so the fragment registers in
 * onCreate and unregisters in onDestroy.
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

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.page.devadd.bean.CurrentDevInfo;
import com.aliyun.iot.ilop.page.devadd.event.CurrentDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoErrorEvent;
import com.aliyun.iot.ilop.page.devadd.service.DeviceStateHelper;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.entry.AppPopupListEntry;
import com.tortelin.zalbezo.ui.home.adp.HomeAdapter;
import com.tortelin.zalbezo.ui.home.widget.FloatImageView;
import com.tortelin.zalbezo.ui.home.widget.HomeImagesDialog;
import com.tortelin.zalbezo.ui.home.widget.HomeTopInfoView;
import com.tortelin.zalbezo.ui.home.widget.NewUserGiftDialog;
import com.tortelin.zalbezo.ui.main.event.ShowNewUserGiftEvent;
import com.tortelin.mylibrary.bean.HomeIndexBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.InfomationItemBean;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.StatusBarUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends ViewPagerDelayedFragment<HomePresenter> implements HomeContract.View {


    /**
     * The adapter is given this list; showHomeView replaces it with a fresh list and passes that
     * same list to setDatas, and removeItem deletes from it.
     */
    private ArrayList<BaseTemplate> mTemplateDatas = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvContent;
    private Toolbar mToolbar;
    private HomeAdapter mHomeAdapter;
    private HomeTopInfoView mTopInfoView;
    private FloatImageView mFloatImage;
    /**
     * Set by the first successful showHomeView. Until then onResume skips the app-config request,
     * so config is fetched only after home data has arrived once.
     */
    private boolean hasInit = false;

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        // The default bar is hidden because showTitle sets up the layout's own toolbar against a
        // transparent status bar.
        getViewExtras().getTitleBar().hideDefaultTitleBar();
        mRefreshLayout = findViewById(R.id.smart_refresh);
        mRvContent = findViewById(R.id.rv_content);
        mToolbar = findViewById(R.id.toolbar);
        mFloatImage = findViewById(R.id.float_img);
        // Must run after mToolbar is assigned, since the toolbar is handed to the status bar
        // setup.
        showTitle();

        mHomeAdapter = new HomeAdapter(mTemplateDatas, getContext());
        mRvContent.setAdapter(mHomeAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // An empty footer 90dp tall adds blank space below the last row.
        View view = new View(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(90)));
        mHomeAdapter.setFooterView(view);
        // The header is built once and kept, so later device events can update it through
        // setEquip.
        mTopInfoView = new HomeTopInfoView(getContext());
        mHomeAdapter.setHeaderView(mTopInfoView);


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        initListener();

    }

    private void initListener() {
        // The floating image hides whenever the list is dragging or settling, and comes back once
        // scrolling is idle.
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mFloatImage.showView();
                } else {
                    mFloatImage.hideView();
                }
            }
        });

        mFloatImage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // A logged-in user gets the new-user gift dialog; anyone else is routed to the
                // login page instead.
                if (UserLocalDataUtil.isLogin()) {
                    new NewUserGiftDialog().onshow(getActivity());
                } else {
                    RouterUtil.excuter("huofen://mine/login");
                }
            }
        });
    }

    private void showTitle() {
        StatusBarUtils.from(getActivity())
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(mToolbar)
                .process();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The first load uses initInfo, while onShow and pull-to-refresh use refreshInfo.
        getPresenter().initInfo();
        getDevInfo();

    }

    @Override
    public void onShow() {
        super.onShow();
        Logger.d("HomeFragment", "show");
        getPresenter().refreshInfo();
        getDevInfo();
        // Clears the header's equipment with null until a device event supplies fresh info.
        showUserInfo();
    }

    @Override
    public void showFailView(int code, String message) {
        getViewExtras().getNetErrorView().setDefaultNetErrorStyle();
        getViewExtras().getNetErrorView().setActionButtonText("点击重试");
        getViewExtras().getNetErrorView().show();
        // The pull spinner is stopped on failure too; otherwise a failed refresh would leave it
        // running.
        mRefreshLayout.finishRefresh();

    }

    @Override
    public void onResume() {
        super.onResume();
        // No config request is made before the first home data arrives; showHomeView makes that
        // first request itself.
        if (hasInit) {
            getPresenter().getAppConfig();
        }

    }

    @Override
    public void onHidden() {
        super.onHidden();
        Logger.d("HomeFragment", "hidden");
    }

    private void refreshData() {
        getPresenter().refreshInfo();
        getDevInfo();
    }


    /**
     * 获取设备信息
     */
    private void getDevInfo() {
        // Uses the device SDK's login state, which is a different check from the UserLocalDataUtil
        // login used for the gift click.
        if (LoginBusiness.isLogin()) {
            DeviceStateHelper.getInstance().getDeviceInfo(getContext());
        }
    }

    private void showUserInfo() {
        if (mTopInfoView != null) {
            mTopInfoView.setEquip(null);
        }
    }

    @Override
    public void showHomeView(HomeIndexBean homeIndexBean) {
        getViewExtras().getNetErrorView().hidden();
        // translateData returns a new list, so the field is reassigned to keep removeItem working
        // on the list the adapter now holds.
        mTemplateDatas = translateData(homeIndexBean.getWidgets());
        mHomeAdapter.setDatas(mTemplateDatas);
        mHomeAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
        // Happens only on the first success, so the app config is requested here once and
        // afterwards from onResume.
        if (!hasInit) {
            hasInit = true;
            getPresenter().getAppConfig();
        }
    }

    /**
     * Turns each widget with information items into one cloned row per item, and keeps only the
     * first clone's title and more link. For example, a widget with 3 items gives 3 rows, where
     * rows 2 and 3 have an empty title and link. A widget whose list is null is kept as one row,
     * while an empty list gives no rows. A null input gives an empty list.
     */
    private ArrayList<BaseTemplate> translateData(ArrayList<BaseTemplate> baseTemplates) {
        ArrayList<BaseTemplate> baseTemplates1 = new ArrayList<>();
        if (baseTemplates == null) {
            return baseTemplates1;
        }
        for (BaseTemplate temp : baseTemplates) {
            ArrayList<InfomationItemBean> infomations = temp.getInfomations();
            if (infomations == null) {
                baseTemplates1.add(temp);
            } else {
                for (int i = 0; i < infomations.size(); i++) {
                    BaseTemplate itemTemplate = temp.cloneData();
                    if (i != 0) {
                        itemTemplate.setTitle("");
                        itemTemplate.setMoreLink("");
                    }
                    itemTemplate.setItemInfomation(infomations.get(i));
                    baseTemplates1.add(itemTemplate);
                }
            }
        }
        return baseTemplates1;
    }

    /**
     * 展示弹窗
     */
    @Override
    public void showPopup(AppPopupListEntry popupListEntry) {
        // Nothing is shown when the entry is null or its total is 0.
        if (popupListEntry != null && popupListEntry.getTotal() > 0) {
            HomeImagesDialog homeImagesDialog = new HomeImagesDialog();
            homeImagesDialog.show(getActivity(), popupListEntry.getData());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDevInfoEvent(CurrentDevInfoEvent event) {
        // The event is parsed right away, but the header update is posted with a 200 ms delay. The
        // null check covers a header that has not been built yet.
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
        // On error, both the helper's cached device info and the header are cleared, so stale
        // equipment is not shown.
        DeviceStateHelper.getInstance().setmDeviceInfo(null);
        if (mTopInfoView != null) {
            mTopInfoView.setEquip(null);
        }

    }


    /**
     * With no thread mode set, EventBus calls this on the poster's thread. The index is read
     * before the item leaves the list, so the adapter can be told which row went, and any
     * exception here is ignored.
     */
    @Subscribe
    public void removeItem(BaseTemplate baseTemplate) {
        try {
            int index = mHomeAdapter.getItemIndexBuyData(baseTemplate);
            mTemplateDatas.remove(baseTemplate);
            mHomeAdapter.notifyItemRemoved(index);
        } catch (Exception e) {

        }

    }

    /**
     * Sets both visibility and the show or hide animation. INVISIBLE keeps the image's space in
     * the layout. The early return covers events that arrive before the view is found.
     */
    @Subscribe
    public void onShowNewUserGift(ShowNewUserGiftEvent event) {
        if (mFloatImage == null) {
            return;
        }
        if (event.isShow()) {
            mFloatImage.setVisibility(View.VISIBLE);
            mFloatImage.showView();
        } else {
            mFloatImage.setVisibility(View.INVISIBLE);
            mFloatImage.hideView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscriber live across
        // view changes; these two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
