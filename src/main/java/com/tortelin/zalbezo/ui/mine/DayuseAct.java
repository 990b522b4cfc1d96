/*
 * One paged list of titled entries serving two topics. A boolean extra set at launch picks
 * together the toolbar title, which presenter call fills the rows and which type is sent when a
 * row's detail URL is requested. initData reads that flag and creates the backing list. initView
 * uses the flag and wraps the list in the adapter, and initEvent attaches listeners to that
 * adapter, so they must run in that order. List replies (methods 1068 and 1069) are paged, and the
 * detail reply (1065) opens a web view titled with the tapped row's title.
 */
package com.tortelin.zalbezo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.mine.adp.DayuserAdp;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActWebviewPresenter;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActwebViewContract;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.DayUserBean;
import com.tortelin.mylibrary.bean.DetailsUrlBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

public class DayuseAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View, ActwebViewContract.View  {

    public TextView titleTv;
    public TextView addAddressTv;
    public Toolbar toolbar;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    private List<DayUserBean.ResBean> dayuseList;
    /**
     * Intent extra key for the topic flag; getIntent(Context, boolean) writes it and initData
     * reads it.
     */
    private static final String ISDAYUSER = "isdayuser";
    private boolean booleanExtra;
    private ActWebviewPresenter aPresenter;
    private String mTitle;
    private DayuserAdp dayuserAdp;

    /**
     * Builds the launch intent: true selects dailyUseLists and the first title, false selects
     * helpcenterCleaningLists and the second.
     */
    public static Intent getIntent(Context context, boolean isdayuser) {
        Intent intent = new Intent(context, DayuseAct.class);
        intent.putExtra(ISDAYUSER, isdayuser);
        return intent;
    }

    private int page = 1;

    @Override
    public void initData() {
        super.initData();
        dayuseList = new ArrayList<>();
        mPresenter = new PersonnalInfoPresenter(this);
        aPresenter = new ActWebviewPresenter(this);
        // This no-arg getIntent() is Activity's own, not the static factory above; a missing extra
        // defaults to true.
        booleanExtra = getIntent().getBooleanExtra(ISDAYUSER, true);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        swipeRefresh.setOnRefreshListener(() -> {
            page = 1;
            initNetData();
            // The spinner is cleared right after the request is sent.
            swipeRefresh.setRefreshing(false);
        });
        dayuserAdp.setOnLoadMoreListener(() -> {
            page += 1;
            initNetData();
        }, recyclerView);

        dayuserAdp.setOnItemClickListener((adapter, view1, position) -> {
            // "6" is sent for a true flag and "7" for a false one, each with the tapped row's id;
            // the URL comes back as method 1065.
            if (booleanExtra) {
                aPresenter.welcomeGetShareUrl("6", dayuseList.get(position).getId());
            } else {
                aPresenter.welcomeGetShareUrl("7", dayuseList.get(position).getId());
            }
            //用于标题显示
            mTitle = dayuseList.get(position).getTitle();
        });
    }

    @Override
    public void initNetData() {
        super.initNetData();
        if (booleanExtra) {
            mPresenter.dailyUseLists(page);
        } else {
            mPresenter.helpcenterCleaningLists(page);
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleTv = findViewById(R.id.title);
        addAddressTv = findViewById(R.id.add_address);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        ToolbarHelper.setToolBar(this, booleanExtra == true ? "日常使用" : "清洁保养知识");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemWidthDecoration(mContext, LinearLayoutManager.VERTICAL, 1, R.color.hxr_color_line_alpha8));
        dayuserAdp = new DayuserAdp(dayuseList);
        recyclerView.setAdapter(dayuserAdp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dayuse;
    }

    @Override
    public void getSuccess(int method, ResultBean resultBean) {
        super.getSuccess(method, resultBean);
        switch (method) {
            // Both list replies are handled identically, since only one of them is requested for a
            // given flag.
            case 1068:
            case 1069:
                DayUserBean dayUserBean = (DayUserBean) resultBean.getData();
                List<DayUserBean.ResBean> list = dayUserBean.getRes();
                // Page 1 replaces the adapter rows and the mirror list; later pages end the
                // load-more state and append.
                if (page == 1) {
                    dayuseList.clear();
                    dayuserAdp.setNewData(list);
                } else {
                    dayuserAdp.loadMoreComplete();
                    dayuserAdp.addData(list);
                }

                // dayuseList is kept aligned with the adapter rows, so a click position maps to
                // the right id and title.
                dayuseList.addAll(list);
                // A page of fewer than 10 rows is taken as the end: 9 rows turn load-more off,
                // while 10 keep it on.
                dayuserAdp.setEnableLoadMore(list.size() < 10 ? false : true);

                break;
            case 1065:
                DetailsUrlBean detailsUrlBean = (DetailsUrlBean) resultBean.getData();
                String url = detailsUrlBean.getUrl();
                // The URL is opened as returned, titled with the row tapped last.
                CommentWebviewAct.startAct(mContext, mTitle, url);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace marks bracket each lifecycle super call as in the other screens.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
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
}
