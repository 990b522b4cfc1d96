/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves: the refresh layout's
 * contract, as the app's listeners and start tasks call it.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether reaching the end of the content starts loading more by itself. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** How far the header can be dragged, as a multiple of its height. */
    RefreshLayout setHeaderMaxDragRate(float rate);

    /** How far the header must be dragged before a release refreshes, as a multiple of its height. */
    RefreshLayout setHeaderTriggerRate(float rate);

    RefreshLayout setFooterMaxDragRate(float rate);

    RefreshLayout setFooterTriggerRate(float rate);

    RefreshLayout setOnRefreshListener(@Nullable OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(@Nullable OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(@Nullable OnRefreshLoadMoreListener listener);

    RefreshLayout setScrollBoundaryDecider(@Nullable ScrollBoundaryDecider decider);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishRefresh(int delayed, boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMore(int delayed, boolean success);

    /** Shows the header and refreshes, as if pulled; false when refreshing is off or the layout is busy. */
    boolean autoRefresh();

    @NonNull
    RefreshState getState();
}
