/*
 * Shows the score total and monthly score for the stored token above a paged list of balance
 * detail rows, and opens the score rules page in a web view. initView builds the adapter on the
 * list that initData creates, so initData has to run first; initEvent then wires refresh,
 * load-more, the rules tap and a bus listener. Every fetch goes through initNetData with the
 * current page, and replies come back into getSuccess keyed by a numeric flag. A bus message while
 * a token exists only raises a flag, and the login prompt waits until the window next gains focus.
 */
package com.tortelin.zalbezo.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.mine.adp.IntegralAdp;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActWebviewPresenter;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActwebViewContract;
import com.tortelin.zalbezo.util.LoginUtil;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.DetailsUrlBean;
import com.tortelin.mylibrary.bean.IntegralBean;
import com.tortelin.mylibrary.bean.Message;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.RxBusUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * @ClassName MyIntegralAct
 * @Description 我的积分
 */
@Route(path = "/home/myScoreDeatil")
public class MyIntegralAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View, ActwebViewContract.View {
    public Toolbar toolbar;
    public TextView jifenText;
    public TextView integralText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView fenText;
    public TextView addressText;
    public TextView monthScoreText;
    /**
     * Read once in initData and not re-read when a bus message arrives, so both the fetches and
     * the login check keep using the value from creation.
     */
    private String token;
    /**
     * Set by the bus listener and used in onWindowFocusChanged, which clears it after showing the
     * login prompt once.
     */
    private boolean isShow;
    private IntegralAdp integralAdp;
    /**
     * One-based page of balance rows; pull-to-refresh resets it to 1, and each load-more adds one
     * before fetching.
     */
    private int page = 1;
    /**
     * Rows loaded so far; created in initData and handed to the adapter in initView.
     */
    private List<IntegralBean.BalanceDetailBean> list;
    /**
     * Separate presenter whose only use here is requesting the rules page URL.
     */
    private ActWebviewPresenter aPresenter;
    /**
     * Kept so onDestroy can dispose the bus subscription; otherwise the listener would go on
     * writing isShow after the activity is destroyed.
     */
    private Disposable busDisposable;

    @Override
    public void getSuccess(int flag, ResultBean data) {
        super.getSuccess(flag, data);
        switch (flag) {
            case 1053://积分数据
                IntegralBean integralBean = (IntegralBean) data.getData();
                integralText.setText(integralBean.getNow_score());
                UIUtils.setText(monthScoreText, integralBean.getMonth_score());
                List<IntegralBean.BalanceDetailBean> datas = integralBean.getBalance_detail();
                // Page 1 means a first load or a refresh, so all rows are replaced; later pages
                // close the load-more footer and append.
                if (page == 1) {
                    list.clear();
                    integralAdp.setNewData(datas);
                } else {
                    integralAdp.loadMoreComplete();
                    integralAdp.addData(datas);
                }

                // The local list is kept in step with the loaded rows, after being cleared on page
                // 1.
                list.addAll(datas);
                // Load-more stays on only when this page returned at least 10 rows: 10 or more
                // keeps it on for page + 1, while 7 or 0 rows marks this as the last page.
                integralAdp.notifyDataSetChanged();
                //判断是否有下一页
                integralAdp.setEnableLoadMore(datas.size() >= 10);
                break;
            case 1065://积分规则页面
                // The rules URL comes back as a DetailsUrlBean and opens in the shared web view
                // screen under a fixed title.
                CommentWebviewAct.startAct(mContext, "积分规则", ((DetailsUrlBean) data.getData()).getUrl());
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        list = new ArrayList<>();
        mPresenter = new PersonnalInfoPresenter(this);
        aPresenter = new ActWebviewPresenter(this);
        token = UserLocalDataUtil.getToken();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Any Message on the bus arms the login prompt, but only if a token was stored at
        // creation; the prompt itself is shown later from onWindowFocusChanged.
        busDisposable = RxBusUtil.getDefault().toObserverable(Message.class).subscribe(message -> {
            //如果登陆不为空
            if (!TextUtils.isEmpty(token)) {
                isShow = true;
            }
        });
        //下拉刷新
        swipeRefresh.setOnRefreshListener(() -> {
            //刷新时要置为1
            page = 1;
            // Restarting at page 1 makes getSuccess replace the rows instead of appending them.
            initNetData();
            // The spinner is hidden as soon as the request is issued, not when the reply arrives.
            swipeRefresh.setRefreshing(false);
        });
        //上拉加载
        integralAdp.setOnLoadMoreListener(() -> {
            // Page is raised before the fetch, so after the first load a scroll to the end
            // requests page 2.
            page++;
            initNetData();
        }, recyclerView);
        // Tapping this text requests the rules URL through the second presenter, and the page
        // opens from getSuccess under flag 1065.
        throttledClicks(addressText).subscribe(o -> {
            //积分规则数据
            aPresenter.welcomeGetShareUrl("4", "1");
        });
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        jifenText = findViewById(R.id.tv_jifen);
        integralText = findViewById(R.id.tv_integral);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        fenText = findViewById(R.id.tv_fen);
        addressText = findViewById(R.id.add_address);
        monthScoreText = findViewById(R.id.tv_month_score);
        ToolbarHelper.setToolBarRight(this, "我的积分", "");
        toolbar.setNavigationIcon(R.mipmap.white_arrow_left);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemWidthDecoration(this, LinearLayoutManager.VERTICAL, 1, R.color.hxr_color_line_alpha8));
        // The adapter is built on list, so list must already exist from initData.
        integralAdp = new IntegralAdp(list);
        recyclerView.setAdapter(integralAdp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_introduce;
    }

    @Override
    public void initNetData() {
        super.initNetData();
        // Every fetch sends the stored token and the current page, so callers set page first.
        mPresenter.usersMyScores(token, page);
    }

    private boolean mIsFous;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained: a pending prompt raised by the bus is shown once and
        // then cleared, so later focus changes do not repeat it.
        if (hasFocus) {
            mIsFous = true;
            if (isShow) {
                LoginUtil.showLogin(mContext);
                isShow = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace calls wrap each super lifecycle call, so their begin and end marks bracket the
        // work of the base class.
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
        // Disposing stops the bus lambda, which holds this activity, from running after destroy;
        // the null check covers a destroy that comes before initEvent has run.
        if (busDisposable != null) {
            busDisposable.dispose();
        }
        super.onDestroy();
    }
}
