/*
 * Activity base for a pull-to-refresh list backed by a quick-adapter library, with paging left to
 * the presenter. initContentView binds the list and refresh views, runs the subclass hook, then
 * routes both swipe gestures to the presenter. The presenter answers through showRefresh or
 * loadMore. The first non-empty page builds the adapter via initAdapter, and later pages reuse
 * that adapter.
 */
package com.tortelin.mylibrary.page.simplelist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 简单的集合列表页面
 *
 * @param <T> 数据类型
 * @param <P> presenter
 * 子类需要重写initAdapter()
 */
public abstract class QuickSimpleListActivity<P extends SimpleListPresenterNew, T> extends BizViewExtraActivity<P> implements SimpleListContract.View<T> {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;


    //-------------------------------页面内容startsetcontentview---------------------------------------------------

    @Override
    public int getContentLayoutId() {
        return R.layout.base_container_simple_list;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);

        // Both lookups must come before initExtraViews and initListener, since the listener
        // dereferences refreshLayout and subclasses may use either view in the hook.
        recyclerView = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.refreshLayout);

        initExtraViews();
        initListener();
    }

    public void initExtraViews() {

    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPresenter().refresh();
            }
        });

    }

    //--------------------------------页面内容endsetcontentview--------------------------------------------------

    //------------------------------------view----------------------------startviewstart----------------------------------------------
    //具体实现看子类对应泛型

    public BaseQuickAdapter<T, BaseViewHolder> adapter;


    @Override
    public void loadMore(ArrayList<T> list) {
        // Stopping the spinner first ends it whether or not the page has any rows.
        refreshLayout.finishLoadMore();
        // A null or empty page is taken as the end of the data, so load-more stays off until a
        // non-empty refresh turns it back on.
        if (list == null || list.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            // No adapter exists until a page arrives; initAdapter must assign the adapter field,
            // or setAdapter receives null.
            if (adapter == null) {
                initAdapter(list);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.addData(list);
            }
        }
    }

    @Override
    public void showRefresh(ArrayList<T> list) {
        refreshLayout.finishRefresh();
        // On an empty refresh the empty view is shown and any existing rows are swapped for a new
        // empty list, so stale rows disappear.
        if (list == null || list.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
            showEmpty();
            if (adapter != null) {
                adapter.setNewData(new ArrayList<>());
                adapter.notifyDataSetChanged();
            }
        } else {
            hideEmpty();
            refreshLayout.setEnableLoadMore(true);
            if (adapter == null) {
                initAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Called with the first non-empty page from either showRefresh or loadMore; the implementation
     * must set the adapter field.
     */
    public abstract void initAdapter(ArrayList<T> list);

    private void hideEmpty() {
        getViewExtras().getDataEmptyView().hidden();
    }

    private void showEmpty() {
        getViewExtras().getDataEmptyView().show();
    }

    //------------------------------------view----------------------------endviewstart----------------------------------------------
}
