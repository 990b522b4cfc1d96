/*
 * Shows the signed-in user's market orders in a paged, pull-to-refresh list and lets the user act
 * on each order from its row. initNetData asks the presenter for the current page, and getSuccess
 * handles results by numeric type. Order-list results replace or extend the rows, rebuild the
 * state-header decoration, toggle the empty view and decide whether load-more stays enabled. Other
 * result types scroll to the top and auto-refresh, or show a toast. The page and totalCount fields
 * are shared between the refresh listener and getSuccess and together drive paging.
 */
package com.tortelin.zalbezo.ui.market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.market.adp.MyOrderDecoration;
import com.tortelin.zalbezo.util.BaseSectionDecoration;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.MarketGoodsBean;
import com.tortelin.mylibrary.bean.MarketOrderBean;
import com.tortelin.mylibrary.bean.MarketOrderListBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.kefu.KefuHelper;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.HxrImageUtil;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.EmptyView;
import com.eastwood.common.adapter.BaseQuickRecyclerAdapter;
import com.eastwood.common.adapter.QuickRecyclerAdapter;
import com.eastwood.common.adapter.RecyclerAdapterHelper;
import com.eastwood.common.adapter.ViewHelper;
import com.efs.sdk.launch.LaunchManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.pagesdk.PageManger;

import java.util.List;

@Route(path = "/mine/orderList")
public class MyOrderAct extends BaseActivity implements MarketOrderContract.View{
    public RecyclerView mRv;
    public SmartRefreshLayout mRefresh;
    public EmptyView mEmptyView;
    public QuickRecyclerAdapter<MarketOrderBean> orderAdapter;
    public BaseSectionDecoration baseSectionDecoration;
    private MarketOrderPresenter marketOrderPresenter;
    /**
     * Total number of orders reported by the last successful list response. It is compared with
     * the adapter's row count to decide whether another page exists.
     */
    private int totalCount;
    /**
     * Next page to request, starting at 1. Pull-to-refresh resets it, and it advances only after a
     * successful load that still leaves orders unloaded.
     */
    private int page=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myorder;
    }

    @Override
    public void initView() {
        mRv = findViewById(R.id.rv_order);
        mRefresh = findViewById(R.id.refresh);
        mEmptyView = findViewById(R.id.empty_view);
        ToolbarHelper.setToolBar(this, "我的订单");
        // Binds one order per row. d returns 0 for every position, so all rows share a single view
        // type.
        orderAdapter = new QuickRecyclerAdapter<MarketOrderBean>(this) {
            @Override
            public void a(int position, final ViewHelper helper, final MarketOrderBean order) {
                // Each bound order gets a fresh inner adapter for its goods. These local names
                // shadow the activity's mRv and orderAdapter, so inside this block they mean the
                // row's goods list.
                RecyclerView mRv=helper.getView(R.id.rv_goods);
                BaseQuickRecyclerAdapter<MarketGoodsBean,RecyclerAdapterHelper> orderAdapter= new QuickRecyclerAdapter<MarketGoodsBean>(MyOrderAct.this) {
                    @Override
                    public void a(int position, ViewHelper helper, MarketGoodsBean order) {
                        HxrImageUtil.showImageWithDefault(MyOrderAct.this,helper.getView(R.id.iv_thumb),order.getPhoto());
                        helper.setText(R.id.tv_goods_title,order.getProname());
                        helper.setText(R.id.tv_goods_count,order.getShuliang());
                    }

                    @Override
                    public int c(int position) {
                        return R.layout.view_order_goods_item;
                    }

                    @Override
                    public int d(int position) {
                        return 0;
                    }
                };
                // Nested scrolling is off so the goods list does not scroll on its own inside the
                // outer list.
                mRv.setNestedScrollingEnabled(false);
                mRv.setAdapter(orderAdapter);
                mRv.setLayoutManager(new LinearLayoutManager(MyOrderAct.this));
                orderAdapter.replaceAll(order.getPro_list());
                helper.setText(R.id.tv_total_count, "共" + order.getPro_number() + "件商品");
                helper.setText(R.id.tv_total_score, String.format(getResources().getString(R.string.market_order_item_total),order.getAll_jifen())
                );

                // Buttons are set up again on every bind because rows are recycled. A reused row
                // must drop the labels, visibility and listeners left from its previous order.
                setButton(helper.getView( R.id.tv_button_left),helper.getView( R.id.tv_button_right),order);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row opens the detail screen for this order's
                        // number.
                        MarketOrderDetailAct.enterMarketOrderDetailAct(MyOrderAct.this,order.getOrder_number());
                    }
                });
            }

            @Override
            public int c(int position) {
                return R.layout.view_order_item;
            }

            @Override
            public int d(int position) {
                return 0;
            }
        };

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(orderAdapter);
        mEmptyView.setData("您还没有相关订单", R.mipmap.hxr_icon_empty_order);
    }

    @Override
    public void initData() {
        // initNetData calls this presenter, so it would fail if it ran before initData.
        marketOrderPresenter=new MarketOrderPresenter(this);
    }

    @Override
    public void initNetData() {

        // Sends the page number as a string, with the stored token and an empty second argument.
        marketOrderPresenter.getOrderList(UserLocalDataUtil.getToken(), "", page+"");
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests more only while the server total exceeds the rows shown. page already
                // points at the next page, because getSuccess advanced it.
                if(totalCount>orderAdapter.getItemCount()){
                    initNetData();
                }
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With page back at 1, getSuccess clears the list before adding results instead of
                // appending.
                page=1;
                initNetData();
            }
        });
    }

    @Override
    public void getSuccess(int type, ResultBean resultBean) {
        switch (type){
            // For order-list results, page 1 ends the refresh and replaces all rows. Later pages
            // end load-more and append.
            case 1088:
                MarketOrderListBean bean= (MarketOrderListBean) resultBean.getData();
                totalCount=bean.getTotal();
                if(page==1) {
                    mRefresh.finishRefresh();
                    orderAdapter.clear();
                }else{
                    mRefresh.finishLoadMore();
                }
                orderAdapter.addAll(bean.getResult());
                // The decoration is rebuilt after the rows change, so the section headers follow
                // the new data.
                resetDecoration();
                // The empty view follows the server total, not the number of rows added.
                if(bean.getTotal()==0){
                    mEmptyView.setVisibility(View.VISIBLE);
                }else{
                    mEmptyView.setVisibility(View.GONE);
                }
                // Example with a total of 25 and 10 orders per response: after page 1 there are 10
                // rows, so page becomes 2. After page 2 there are 20 rows, so page becomes 3.
                // After page 3 there are 25 rows, so load-more is disabled and page stays 3 until
                // a refresh resets it.
                if(totalCount>orderAdapter.getItemCount()){
                    page++;
                    mRefresh.setEnableLoadMore(true);
                }else{
                    mRefresh.setEnableLoadMore(false);
                }
                break;
            // autoRefresh fires onRefresh, which reloads from page 1. Type 1093 below does the
            // same.
            case 1091:
                mRv.smoothScrollToPosition(0);
                mRefresh.autoRefresh();
                break;
            case 1092:
                // Shows the message carried by the result.
                ToastUtil.show(resultBean.getMsg());
                break;
            case 1093:
                mRv.smoothScrollToPosition(0);
                mRefresh.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(Throwable e) {
        super.showError(e);
        // Both are finished because the failed request may have been a refresh or a load-more.
        // page is left unchanged, so a retry asks for the same page.
        mRefresh.finishLoadMore();
        mRefresh.finishRefresh();
    }

    /**
     * The old decoration is removed first so headers are not drawn twice. The new one reads the
     * adapter's live data list and uses 10dp spacing in #f4f4f4.
     */
    private void resetDecoration() {
        if (baseSectionDecoration != null) {
            mRv.removeItemDecoration(baseSectionDecoration);
        }
        baseSectionDecoration = new BaseSectionDecoration(new MyOrderDecoration(orderAdapter.getData()),
                DensityUtil.dip2px(10), Color.parseColor("#f4f4f4"));
        mRv.addItemDecoration(baseSectionDecoration);
    }

    /**
     * Linear search by id that returns the first matching index, or -1. The id of order must not
     * be null, because equals is called on it.
     */
    private int getIndex(List<MarketOrderBean> orders, MarketOrderBean order) {
        for (int i = 0; i < orders.size(); i++) {
            if (order.getId().equals(orders.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the row in place and passes the order as the change payload. Nothing happens when
     * no row has the same id.
     */
    private void updateItem(MarketOrderBean order) {
        int position = getIndex(orderAdapter.getData(), order);
        if (position >= 0) {
            orderAdapter.getData().set(position, order);
            orderAdapter.notifyItemChanged(position, order);
        }
    }

    /**
     * State "2" and state "3" show both buttons. State "4" shows only the right one, and INVISIBLE
     * keeps the left button's space. Any other state hides both. The right button is made visible
     * first, so every branch except the last undoes a hide left over from a recycled row.
     */
    private void setButton(TextView tvButtonLeft,TextView tvButtonRight,final MarketOrderBean bean){
        tvButtonRight.setVisibility(View.VISIBLE);
        String leftStr="";
        String rightStr="";
        if ("2".equals(bean.getState())) {
            tvButtonLeft.setVisibility(View.VISIBLE);
            leftStr= "取消订单";
            rightStr= "提醒发货";
        } else if (("3").equals(bean.getState())) {
            tvButtonLeft.setVisibility(View.VISIBLE);
            leftStr= "快递单号";
            rightStr= "确认收货";
        } else if (("4").equals(bean.getState())) {
            tvButtonLeft.setVisibility(View.INVISIBLE);
            rightStr= "申请售后";
        } else {
            tvButtonLeft.setVisibility(View.INVISIBLE);
            tvButtonRight.setVisibility(View.INVISIBLE);
            rightStr= "";
        }
        UIUtils.setText(tvButtonLeft,leftStr);
        UIUtils.setText(tvButtonRight,rightStr);
        // Both listeners read bean.getState() when clicked, so they act on the state of the bean
        // bound when the listener was set.
        tvButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(bean.getState())) {
                    marketOrderPresenter.cancleOrder(UserLocalDataUtil.getToken(), bean.getOrder_number());
                } else if (("3").equals(bean.getState())) {
                } else if (("4").equals(bean.getState())) {
                }
            }
        });
        // In state "2" the right button calls remindOrder, in state "3" completeOrder, and in
        // state "4" it opens customer service with an empty argument.
        tvButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(bean.getState())) {
                    marketOrderPresenter.remindOrder(UserLocalDataUtil.getToken(), bean.getOrder_number());
                } else if (("3").equals(bean.getState())) {
                    marketOrderPresenter.completeOrder(UserLocalDataUtil.getToken(), bean.getOrder_number());
                } else if (("4").equals(bean.getState())) {
                    KefuHelper.enterCommonKefu(MyOrderAct.this,"");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace calls wrap super.onCreate, so the measured span includes the superclass's
        // setup. The other lifecycle overrides below follow the same pattern.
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
