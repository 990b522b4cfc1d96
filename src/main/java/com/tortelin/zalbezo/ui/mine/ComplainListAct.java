/*
 * Shows the user's complaint records, requested with the stored token, as a paged list, and opens
 * a complaint's detail page in a web view when a row is tapped. initData prepares the backing
 * list, token and two presenters. initView wraps that list in the adapter, and initEvent hooks
 * refresh, load-more and item clicks onto that adapter, so the three must run in that order.
 * Refresh and load-more both change page and then call initNetData. The presenters answer through
 * getSuccess, where method 1058 carries a page of rows and 1065 carries the detail URL.
 */
package com.tortelin.zalbezo.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.mine.adp.ComplainListAdp;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActWebviewPresenter;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActwebViewContract;
import com.tortelin.zalbezo.util.MarketUtil;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.ComplainListBean;
import com.tortelin.mylibrary.bean.DetailsUrlBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/complaintsList")
public class ComplainListAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View, ActwebViewContract.View {

    public TextView titleTv;
    public TextView addAddressTv;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Mirror of the rows shown by the adapter, kept so that a clicked position can be mapped back
     * to its record id.
     */
    private List<ComplainListBean.ResBean> list;
    private ComplainListAdp complainListAdp;
    private String token;
    private ActWebviewPresenter aPresenter;
    /**
     * 1-based page number sent with each list request; refresh resets it to 1 and load-more
     * increments it before fetching.
     */
    private int page = 1;


    @Override
    public void initData() {
        super.initData();
        list = new ArrayList<>();
        token = UserLocalDataUtil.getToken();
        mPresenter = new PersonnalInfoPresenter(this);
        aPresenter = new ActWebviewPresenter(this);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        swipeRefresh.setOnRefreshListener(() -> {
            page = 1;
            initNetData();
            // The spinner is cleared right after the request is sent, not when its response
            // arrives.
            swipeRefresh.setRefreshing(false);
        });
        complainListAdp.setOnLoadMoreListener(() -> {
            page += 1;
            initNetData();
        }, recyclerView);

        // Position indexes into list, which getSuccess keeps in the same order as the adapter's
        // rows; "5" is sent with the row's id and the answer arrives in getSuccess as method 1065.
        complainListAdp.setOnItemClickListener((adapter, view1, position) -> aPresenter.welcomeGetShareUrl("5", list.get(position).getId()));
    }

    @Override
    public void initNetData() {
        super.initNetData();
        mPresenter.helpcenterComplainLists(token, page);
    }

    @Override
    public void initView() {
        super.initView();
        titleTv = findViewById(R.id.title);
        addAddressTv = findViewById(R.id.add_address);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        ToolbarHelper.setToolBar(this, "投诉记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemWidthDecoration(mContext, LinearLayoutManager.VERTICAL, 1, R.color.hxr_color_line_alpha8));
        // The adapter is built on list, so initData must already have created it.
        complainListAdp = new ComplainListAdp(list);
        recyclerView.setAdapter(complainListAdp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complain_list;
    }

    @Override
    public void getSuccess(int method, ResultBean resultBean) {
        super.getSuccess(method, resultBean);
        switch (method) {
            case 1058:
                ComplainListBean complainListBean = (ComplainListBean) resultBean.getData();
                List<ComplainListBean.ResBean> beanList = complainListBean.getRes();
                // Page 1 replaces all rows, on first load or on refresh; later pages append after
                // ending the load-more state.
                if (page == 1) {
                    list.clear();
                    complainListAdp.setNewData(beanList);
                } else {
                    complainListAdp.loadMoreComplete();
                    complainListAdp.addData(beanList);
                }

                // list is extended in both branches, so it stays aligned by position with the
                // adapter rows.
                list.addAll(beanList);
                complainListAdp.notifyDataSetChanged();
                // A page of fewer than 10 rows is read as the last page: a page of 7 turns
                // load-more off, while a page of 10 leaves it on for page + 1.
                complainListAdp.setEnableLoadMore(beanList.size() < 10 ? false : true);
                break;
            case 1065:
                DetailsUrlBean detailsUrlBean = (DetailsUrlBean) resultBean.getData();
                String url = detailsUrlBean.getUrl();
                // The token is appended to the detail URL only for a logged-in user; otherwise the
                // URL opens as returned.
                if (UserLocalDataUtil.isLogin()) {
                    url = MarketUtil.appendToken(url, UserLocalDataUtil.getToken());
                }
                CommentWebviewAct.startAct(mContext, "投诉详情页", url);
                break;
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        // Begin and end marks bracket the super call so the traced span covers the base class's
        // onCreate work; the other lifecycle overrides below follow the same pattern.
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
