/*
 * Shows the paged after-sale refund list. Pulling the SmartRefreshLayout calls refreshList or
 * loadMoreList on the presenter, which answers through showRefresh or showLoadmore with one page.
 * Row actions from AfterSaleAdapter go to the presenter, whose results come back through onCancle
 * and onDelete with a position taken from the presenter's own copy of the rows, so that copy and
 * the adapter list must stay in the same order. Empty and network-error states use the base
 * class's view extras, each with a button that reloads from page 1. Tapping a row opens
 * RefundDetailActivity, and a RESULT_OK return with a result reloads the whole list.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.adapter.AfterSaleAdapter;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.views.AfterSaleItemView;
import com.renlano.huofen.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

@Route(path = "/refund/list")
public class AfterSaleListActivity extends BizViewExtraActivity<AfterSaleListPresenter> implements AfterSaleListContract.View {

    private SmartRefreshLayout mRefresh;
    private RecyclerView mRv;
    private AfterSaleAdapter mAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_aftersale_list;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true)
                .init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("售后退款");

        // The empty-state button reloads from page 1; showLoading comes first because this refresh
        // is not started by a pull gesture, so the refresh header shows nothing.
        getViewExtras().getDataEmptyView().setActionButtonVisible(true);
        getViewExtras().getDataEmptyView().setActionButtonText("刷新");
        getViewExtras().getDataEmptyView().setOnActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                getPresenter().refreshList();
            }
        });

        mRefresh = findViewById(R.id.smartRefresh);
        mRv = findViewById(R.id.rv_list);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Transparent 10dp dividers space the rows apart vertically.
        mRv.addItemDecoration(new DividerItemWidthDecoration(this, RecyclerView.VERTICAL, SizeUtils.dp2px(10), R.color.transparent));
        mAdapter = new AfterSaleAdapter();
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new AfterSaleItemView.OnItemListener() {
            @Override
            public void onCancel(AfterSaleDetatilEntry dto) {
                getPresenter().onCancel(dto);
            }

            @Override
            public void onDelete(AfterSaleDetatilEntry dto) {
                getPresenter().onDelete(dto);
            }

            @Override
            public void onCheckLogistics(AfterSaleDetatilEntry dto) {
                getPresenter().onLogistics(dto);
            }

            @Override
            public void showDetail(AfterSaleDetatilEntry dto) {
                Intent intent = new Intent(AfterSaleListActivity.this, RefundDetailActivity.class);
                // The id goes as a String extra; for example, id 42 becomes "42".
                intent.putExtra("id", "" + dto.getId());
                ActivityResultUtils.startForResult(AfterSaleListActivity.this, intent, new OnActivityResult() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            // Only the presence of a returned result matters: the model itself is
                            // unused, and autoRefresh triggers onRefresh below, which reloads from
                            // page 1 instead of patching the one row.
                            AfterSaleDetatilEntry model = (AfterSaleDetatilEntry) data.getExtras().getSerializable("result");
                            if (model != null) {
                                getRefreshLayout(AfterSaleListActivity.this).autoRefresh();
                            }
                        }
                    }
                });
            }
        });

        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadMoreList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPresenter().refreshList();
            }
        });
    }

    /**
     * Static accessor that the anonymous result callback in showDetail uses to reach mRefresh.
     */
    public static SmartRefreshLayout getRefreshLayout(AfterSaleListActivity activity) {
        return activity.mRefresh;
    }


    @Override
    public AfterSaleListPresenter createPresenter() {
        return new AfterSaleListPresenter(this);
    }


    @Override
    public void showFailView(int ec, String message) {
        getViewExtras().getNetErrorView().setDefaultNetErrorStyleWithAction();
        getViewExtras().getNetErrorView().setOnActionButtonClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().refreshList();
            }
        });
        getViewExtras().getNetErrorView().show();
    }


    @Override
    public void showRefresh(List<AfterSaleDetatilEntry> data) {
        // The refresh indicator is stopped first so it also ends when the page is empty.
        mRefresh.finishRefresh();
        mAdapter.refresh(data);
        // Load-more is turned back on here because showLoadmore turns it off once a page comes
        // back empty.
        mRefresh.setEnableLoadMore(true);
        if (data == null || data.isEmpty()) {
            getViewExtras().getDataEmptyView().setDefaultDataEmptyStyle();
            getViewExtras().getDataEmptyView().show();
        } else {
            getViewExtras().getDataEmptyView().hidden();
        }
    }

    @Override
    public void showLoadmore(List<AfterSaleDetatilEntry> data) {
        mRefresh.finishLoadMore();
        // An empty page marks the end of the data: load-more stays off until the next refresh, and
        // the adapter is left untouched.
        if (data == null || data.isEmpty()) {
            mRefresh.setEnableLoadMore(false);
        } else {
            mAdapter.loadMore(data);
        }
    }

    @Override
    public void onCancle(AfterSaleDetatilEntry dto, int position) {
        // position comes from the presenter's list and is -1 when no row has the entry's id, so it
        // is checked against the adapter's bounds before indexing.
        if (position >= 0 && position < mAdapter.getItemCount()) {
            mAdapter.getDatas().set(position, dto);
            // Passing dto as the payload lets the adapter rebind only this row.
            mAdapter.notifyItemChanged(position, dto);
        }
    }

    @Override
    public void onDelete(AfterSaleDetatilEntry dto, int position) {
        if (position >= 0 && position < mAdapter.getItemCount()) {
            // The presenter removes the same index from its own list right after this call, which
            // keeps the two lists aligned.
            mAdapter.getDatas().remove(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the row whose id matches model.getId(), keeping the last match. An item with that
     * id must already be in the list, because position otherwise stays -1 and set(-1, …) throws.
     */
    private void updateAdapterItem(@NonNull AfterSaleDetatilEntry model) {
        List<AfterSaleDetatilEntry> datas = mAdapter.getDatas();
        int position = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (model.getId() == datas.get(i).getId()) {
                position = i;
            }
        }

        datas.set(position, model);
        mAdapter.notifyItemChanged(position, model);
    }
}
