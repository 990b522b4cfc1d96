/*
 * Drives the after-sale list. refreshList fetches page 1 and replaces entries; loadMoreList
 * fetches the following page and appends to it. Both hand the page to the view. entries mirrors
 * the adapter's rows in order, so an index found in it by id is used as the adapter position for
 * cancel and delete. Cancel puts the server's updated entry in place, delete removes the row only
 * after the server confirms, and logistics fetches the refund detail and opens
 * RefundLogisticsActivity when it has a refund address. Loading starts from onViewCreated through
 * init.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.AfterSaleListDTO;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleListPresenter extends ViewPresenter<AfterSaleListContract.View, AfterSaleListContract.Model> implements AfterSaleListContract.Presenter {
    /**
     * 1-based; reset to 1 on a successful refresh and advanced after each successful load-more request.
     */
    private int page = 1;
    /**
     * The presenter's copy of every loaded row, in adapter order; the cancel and delete lookups
     * search here.
     */
    private ArrayList<AfterSaleDetatilEntry> entries = new ArrayList<>();

    public AfterSaleListPresenter(AfterSaleListContract.View view) {
        this.setView(view);
        this.setModel(new AfterSaleListModel());
    }

    /**
     * Static accessors that give the anonymous delete observer access to entries and getIndex.
     */
    public static ArrayList getEntries(AfterSaleListPresenter presenter) {
        return presenter.entries;
    }

    public static int findEntryIndex(AfterSaleListPresenter presenter ,List<AfterSaleDetatilEntry> data ,AfterSaleDetatilEntry dto){
        return presenter.getIndex(data,dto);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The initial loading view comes before the first request; a successful refresh hides it.
        getView().showInitLoading();
        refreshList();
    }

    /**
     * Linear search by id that returns the first match or -1; for example, ids [5, 8, 8] with a
     * dto id of 8 give 1.
     */
    private int getIndex(List<AfterSaleDetatilEntry> data, AfterSaleDetatilEntry dto) {
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (dto.getId() == data.get(i).getId()) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void refreshList() {
        // Reset on success so that the next load-more asks for page 2.
        getModel().getRefundList("" + 1)
                .subscribe(new BizCommonObserver<AfterSaleListDTO>(getView(), this,true) {
                    @Override
                    public void onResponse(AfterSaleListDTO data) {
                        // entries is cleared only once a reply arrives, so a failed refresh keeps
                        // the rows already loaded.
                        entries.clear();
                        page = 1;
                        entries.addAll(data.getData());
                        getView().hideLoading();
                        getView().showRefresh(data.getData());
                    }
                });
    }

    @Override
    public void loadMoreList() {
        // Advanced only once the next page has loaded.
        getModel().getRefundList("" + (page + 1))
                .subscribe(new BizCommonObserver<AfterSaleListDTO>(getView(), this,true) {
                    @Override
                    public void onResponse(AfterSaleListDTO data) {
                        // An empty page still advances page; the view then turns load-more off
                        // until the next refresh resets page to 1.
                        page++;
                        entries.addAll(data.getData());
                        getView().hideLoading();
                        getView().showLoadmore(data.getData());
                    }
                });
    }

    @Override
    public void onCancel(AfterSaleDetatilEntry dto) {
        getView().showLoading();
        getModel().cancelRefund("" + dto.getId())
                .subscribe(new BizCommonObserver<AfterSaleDetatilEntry>(getView(), this) {
                    @Override
                    public void onResponse(AfterSaleDetatilEntry data) {
                        getView().hideLoading();
                        // The position is looked up with the id of the returned entry, not dto's.
                        // When it is -1, the view leaves the adapter alone.
                        getView().onCancle(data,getIndex(entries,data));
                    }
                });
    }

    @Override
    public void onDelete(AfterSaleDetatilEntry dto) {
        getView().showLoading();
        getModel().deleteRedund("" + dto.getId()).subscribe(new BizCommonObserver<Object>(getView(), this,true) {
            @Override
            public void onResponse(Object data) {
                getView().hideLoading();
                // dto, the tapped row, is searched because the delete reply carries no entry.
                int index = findEntryIndex(AfterSaleListPresenter.this,getEntries(AfterSaleListPresenter.this),dto);
                if (index >= 0) {
                    // The view drops the row first, and entries then removes the same index,
                    // keeping both lists aligned.
                    getView().onDelete(dto,index);
                    getEntries(AfterSaleListPresenter.this).remove(index);
                }
            }
        });
    }

    @Override
    public void onLogistics(AfterSaleDetatilEntry dto) {
        getView().showLoading();
        getModel().getRefundInfo("" + dto.getId()).subscribe(new BizCommonObserver<AfterSaleDetatilEntry>(getView(), this) {
            @Override
            public void onResponse(AfterSaleDetatilEntry detail) {
                getView().hideLoading();

                // Without a refund address the logistics screen is not opened, and the request
                // ends with only the loading view hidden.
                if (detail != null && detail.getRefundAddress() != null){
                    Intent intent = new Intent(getContext(),RefundLogisticsActivity.class);
                    intent.putExtra("orderRefundId",""+detail.getId());
                    intent.putExtra("refundAddress",detail.getRefundAddress());

                    // getContext() has to be a FragmentActivity for this cast. The result callback
                    // is empty, so coming back from the logistics screen does not reload the list.
                    ActivityResultUtils.startForResult((FragmentActivity) getContext(), intent, new OnActivityResult() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {

                        }
                    });
                }
            }
        });
    }
}
