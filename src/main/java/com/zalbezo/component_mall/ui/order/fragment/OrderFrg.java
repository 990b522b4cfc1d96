/*
 * Fragment that shows a paged order list with pull-to-refresh, load-more and an empty state whose
 * button reloads the list. Refresh and load-more gestures call the presenter, which returns
 * results through showRefresh and showLoadMore. Those methods end the matching gesture and pass
 * the page to the adapter. Order actions from the adapter's bottom view are forwarded to the
 * presenter, except evaluate. Evaluate opens the evaluation screen and refreshes the list when
 * that screen returns RESULT_OK.
 */
package com.zalbezo.component_mall.ui.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.page.BizViewExtraFragment;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.adapter.OrderListAdapter;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderItemEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.ui.evaluate.EvaluateActivity;
import com.zalbezo.component_mall.views.OrderItemBottomView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class OrderFrg extends BizViewExtraFragment<OrderFrgPresenter> implements OrderFrgContract.View {

    private RecyclerView mRv;
    private SmartRefreshLayout mRefresh;
    private OrderListAdapter mAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_frg_order;
    }

    @Override
    public void initContentView(View v) {
        super.initContentView(v);
        getTitleBarContainer().setVisibility(View.GONE);
        getViewExtras().getDataEmptyView().setActionButtonVisible(true);
        getViewExtras().getDataEmptyView().setActionButtonText("刷新");
        getViewExtras().getDataEmptyView().setSubTip("目前没有订单");
        getViewExtras().getDataEmptyView().setPictureResource(R.drawable.mall_icon_empty_order);
        // Starts a refresh from the empty state and shows the loading view first; the result comes
        // back through showRefresh like a pulled refresh.
        getViewExtras().getDataEmptyView().setOnActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().refreshList();
            }
        });

        mRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRv = (RecyclerView) findViewById(R.id.rv_list);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrderListAdapter();
        mRv.setAdapter(mAdapter);
        // Both callbacks only start requests; finishRefresh and finishLoadMore run later in
        // showRefresh and showLoadMore when the presenter delivers results.
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPresenter().refreshList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadMoreList();
            }
        });

        mAdapter.setOnOrderClickListener(new OrderItemBottomView.OnOrderClickListener() {

            @Override
            public void onEvaluate(ArrayList<OrderListProductEntry> products) {
                ActivityResultUtils.startForResult(getActivity(), EvaluateActivity.getIntent(getContext(), products), new OnActivityResult() {

                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // autoRefresh starts the refresh gesture from code, which calls
                            // onRefresh and so refreshList, and the evaluated order's new state is
                            // loaded.
                            mRefresh.autoRefresh();
                        }
                    }
                });
            }

            // This handler and the ones after it pass the tapped order straight to the matching
            // presenter method without touching the view.
            @Override
            public void onremind(OrderDetailEntry orderDetailEntry) {
                getPresenter().onremind(orderDetailEntry);
            }

            @Override
            public void onCancle(OrderDetailEntry orderDetailEntry) {
                getPresenter().onCancle(orderDetailEntry);
            }

            @Override
            public void onDelete(OrderDetailEntry orderDetailEntry) {
                getPresenter().onDelete(orderDetailEntry);
            }

            @Override
            public void onPay(OrderDetailEntry orderDetailEntry) {
                getPresenter().onPay(orderDetailEntry);
            }

            @Override
            public void onConfirm(OrderDetailEntry orderDetailEntry) {
                getPresenter().onConfirm(orderDetailEntry);
            }
        });
    }

    @Override
    public void showLoadMore(ArrayList<OrderItemEntry> res) {
        // Ends the footer animation whatever the page holds, then hands the page to the adapter's
        // loadMore; the empty state is left unchanged.
        mRefresh.finishLoadMore();
        mAdapter.loadMore(res);
    }

    @Override
    public void showRefresh(ArrayList<OrderItemEntry> res) {
        mRefresh.finishRefresh();
        mAdapter.refresh(res);
        // Only a refresh decides the empty state: a null or empty first page shows it, and any
        // other page hides it.
        if (res == null || res.isEmpty()) {
            getViewExtras().getDataEmptyView().show();
        } else {
            getViewExtras().getDataEmptyView().hidden();
        }
    }

    @Override
    public OrderFrgPresenter createPresenter() {
        return new OrderFrgPresenter(this);
    }
}
