/*
 * Loads a paged hot-information list and tracks the last page received. When the view is created,
 * it shows the initial loader and then fetches the current page. refreshInfo resets to page 1, and
 * loadMoreInfo asks for the following page. All fetches go through requestPage, which records the
 * page and routes page 1 to showRefreshView and every other page to showLoadmoreView.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import android.os.Bundle;

import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.torsavio.component_explore.entry.InfomationItemEntry;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class MarsCycleHotPresenter
        extends ViewPresenter<MarsCycleHotContract.View, MarsCycleHotContract.Model>
        implements MarsCycleHotContract.Presenter {


    public MarsCycleHotPresenter() {
        setModel(new MarsCycleHotModel());
    }

    public MarsCycleHotPresenter(@Nullable MarsCycleHotContract.View view) {
        super(view);
        setModel(new MarsCycleHotModel());
    }

    /**
     * Holds the last page whose response arrived; it starts at 1 and only refreshInfo and
     * onResponse write it.
     */
    private int page = 1;

    @Override
    public void refreshInfo() {
        page = 1;
        requestHotInformation();
    }


    @Override
    public void loadMoreInfo() {
        // page only advances once the next page's response arrives.
        requestPage(page + 1);
    }



    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        getView().showInitLoading();
        requestHotInformation();
    }

    @Override
    public void requestHotInformation() {
        requestPage(page);
    }

    private void requestPage(final int requestPage) {
        getModel().requestItemInfo(requestPage).subscribe(new BizCommonObserver<ResultListDTO<InfomationItemEntry>>(getView(), this, true) {
            @Override
            public void onResponse(@Nullable ResultListDTO<InfomationItemEntry> dto) {
                page = requestPage;
                // For example, with page at 3, requestHotInformation fetches page 3 again and that
                // result goes to showLoadmoreView.
                if (requestPage == 1) {
                    // A null DTO or null data becomes an empty list, because the view methods are
                    // @NotNull.
                    getView().showRefreshView(dto == null || dto.getData() == null ? new ArrayList<>() : dto.getData());
                } else {
                    getView().showLoadmoreView(dto == null || dto.getData() == null ? new ArrayList<>() : dto.getData());
                }
            }
        });
    }


}
