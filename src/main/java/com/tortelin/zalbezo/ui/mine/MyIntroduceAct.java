/*
 * Lists the people the user has referred, one page at a time, with pull-to-refresh, loading at the
 * end of the scroll and an image-only empty view when there are no rows. Rows come from the
 * presenter's referrals request and are merged in getSuccess under flag 1056, where the page
 * counter decides between replacing and appending. Tapping the add_address text opens
 * IntroduceAct. A bus message while a token exists only arms a flag, and the login prompt appears
 * on the next window focus.
 */
package com.tortelin.zalbezo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.introduce.IntroduceAct;
import com.tortelin.zalbezo.ui.mine.adp.IntroduceAdapter;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.util.LoginUtil;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.Message;
import com.tortelin.mylibrary.bean.MyIntroduceBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.RxBusUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * @ClassName MyIntroduceAct
 * @Description 我的介绍
 */
public class MyIntroduceAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView addressText;

    private IntroduceAdapter introduceAdapter;
    /**
     * Rows shown so far; this must be created in initData before initView passes it to the
     * adapter.
     */
    private List<MyIntroduceBean.ResBean> list;
    /**
     * One-based page; it is set to 1 on refresh and raised by one before each load-more fetch.
     */
    private int page = 1;
    /**
     * Captured once at creation and used both for requests and to decide whether a bus message
     * arms the login prompt.
     */
    public String token;
    /**
     * Pending-prompt flag: armed by the bus listener and cleared after onWindowFocusChanged shows
     * the prompt.
     */
    private boolean isShow;
    private Disposable messageDisposable;

    @Override
    public void getSuccess(int flag, ResultBean data) {
        super.getSuccess(flag, data);
        switch (flag) {
            case 1056://我的介绍
                MyIntroduceBean introduceBean = (MyIntroduceBean) data.getData();
                List<MyIntroduceBean.ResBean> datas = introduceBean.getRes();
                // Page 1 means a first load or a refresh, so the rows are replaced; any later page
                // closes the load-more footer and appends.
                if (page == 1) {
                    list.clear();
                    introduceAdapter.setNewData(datas);
                } else {
                    introduceAdapter.loadMoreComplete();
                    introduceAdapter.addData(datas);
                }
                // Keeps the local list matching the rows loaded so far.
                list.addAll(datas);
                // With 10 or more rows another page is assumed and load-more stays enabled; fewer
                // rows, for example 4 or 0, mark this page as the last.
                introduceAdapter.notifyDataSetChanged();
                //判断是否有下一页
                introduceAdapter.setEnableLoadMore(datas.size() >= 10);
                break;
        }

    }


    @Override
    public void initData() {
        super.initData();
        list = new ArrayList<>();
        mPresenter = new PersonnalInfoPresenter(this);
        token = UserLocalDataUtil.getToken();

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Each Message sets isShow when a token exists; with an empty token nothing happens.
        messageDisposable = RxBusUtil.getDefault().toObserverable(Message.class).subscribe(message -> {
            //如果登陆不为空
            if (!TextUtils.isEmpty(token))
                isShow = true;
        });
        //下拉刷新
        swipeRefresh.setOnRefreshListener(() -> {
            //刷新时要置为1
            page = 1;
            // Restarting at page 1 makes getSuccess clear the list and replace it.
            initNetData();
            // The spinner is cleared at once, before any reply comes back.
            swipeRefresh.setRefreshing(false);
        });
        //上拉加载
        introduceAdapter.setOnLoadMoreListener(() -> {
            // Incremented first, so the request asks for the next page.
            page++;
            initNetData();
        }, recyclerView);
        //点击转介绍
        throttledClicks(addressText).subscribe(o -> {
            // Opens the referral screen directly, with no login check in this handler.
            startActivity(new Intent(mContext, IntroduceAct.class));
        });
    }

    @Override
    public void initNetData() {
        super.initNetData();
        // Requests the page of referrals given by page, using the token stored at creation.
        mPresenter.usersMyReferrals(token, page);
    }

    @Override
    public void initView() {
        super.initView();
        addressText = findViewById(R.id.add_address);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        ToolbarHelper.setToolBarRight(this, "我的介绍", "转介绍");
        addressText.setTextColor(ContextCompat.getColor(mContext, R.color.balck_title));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemWidthDecoration(mContext, LinearLayoutManager.VERTICAL,
                20, R.color.hxr_color_line_alpha8));
        introduceAdapter = new IntroduceAdapter(list);
        //空白页面
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_empty, null);
        //设置资源图片
        ImageView imgView = view.findViewById(R.id.iv_empty);
        // The empty view is a shared layout whose image is replaced with this screen's own
        // picture.
        imgView.setImageResource(R.mipmap.empty_my_introduce);
        recyclerView.setAdapter(introduceAdapter);
        // Set after the adapter is attached; this view is shown while the list has no rows.
        introduceAdapter.setEmptyView(view);
    }

    private boolean mIsFous;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A pending prompt appears only when focus returns, and isShow is reset so each bus
        // message gives at most one prompt.
        if (hasFocus) {
            mIsFous = true;
            if (isShow) {
                LoginUtil.showLogin(mContext);
                isShow = false;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_introduce2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Trace marks bracket the super call, so they time the base class's creation work.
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

    @Override
    public void onDestroy() {
        // Disposes only a live subscription, so the bus listener, which holds this activity, stops
        // before the activity is destroyed.
        if (messageDisposable != null && !messageDisposable.isDisposed()) {
            messageDisposable.dispose();
        }
        super.onDestroy();
    }

}
