/*
 * Loads a paged Mars circle list and toggles likes on its items. When the view is created, it
 * shows the initial loader and then refreshes from page 1. loadMore asks for the page after the
 * last one received. All fetches pass through requestPage, which stores the page on response and
 * routes page 1 to showRefresh and every other page to showMore.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import android.os.Bundle;

import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPagerPresenter;
import com.torsavio.component_explore.entry.MarsCircleItemEntity;
import com.torsavio.component_explore.utils.ExploreControlUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class MarsCycleNewPresenter
        extends ViewPagerPresenter<MarsCycleNewContract.View, MarsCycleNewContract.Model>
        implements MarsCycleNewContract.Presenter {


    public MarsCycleNewPresenter(@Nullable MarsCycleNewContract.View view) {
        super(view);
        setModel(new MarsCycleNewMode());
    }

    /**
     * Holds the last page whose response arrived; only refreshList and onResponse change it.
     */
    private int page = 1;


    @Override
    public void refreshList() {
        page = 1;
        requestMarsCircleList();
    }


    @Override
    public void loadMore() {
        // page only advances once the next page's response arrives.
        requestPage(page + 1);
    }


    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        getView().showInitLoading();
        // This resets page to 1 before fetching, instead of reloading whatever page is current.
        refreshList();
    }

    @Override
    public void requestMarsCircleList() {
        requestPage(page);
    }

    private void requestPage(final int requestPage) {
        getModel().requestMarsCircleList(requestPage).subscribe(new BizCommonObserver<ResultListDTO<MarsCircleItemEntity>>(getView(), this, true) {
            @Override
            public void onResponse(@Nullable ResultListDTO<MarsCircleItemEntity> dto) {
                page = requestPage;
                if (requestPage == 1) {
                    getView().showRefresh(dto == null || dto.getData() == null ? new ArrayList<>() : dto.getData());
                } else {
                    // A null DTO or null data is replaced by an empty list for the @NotNull view
                    // methods.
                    getView().showMore(dto == null || dto.getData() == null ? new ArrayList<>() : dto.getData());
                }
            }
        });
    }

    @Override
    public void likeOrCancle(int itemId, boolean isLike, int position) {
        // isLike is read as the current state: true calls unPraise and false calls praise, both
        // with the same arguments.
        if (isLike) {
            ExploreControlUtil.Companion.unPraise(0, itemId, position, true);
        } else {
            ExploreControlUtil.Companion.praise(0, itemId, position, true);
        }
    }


}
