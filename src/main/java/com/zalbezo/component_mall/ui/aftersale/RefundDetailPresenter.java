/*
 * Drives the refund detail page. onCreate reads the refund id from the extras, and onViewCreated
 * loads the detail and caches it in detatilEntry. The logistics, cancel, delete and consult
 * actions return silently until that cache is filled. A successful cancel, delete or logistics
 * submission sets isResultOk, and onback then returns RESULT_OK with the cached entry before
 * finishing; otherwise it finishes with no result.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.service.IRefundService;

public class RefundDetailPresenter extends ViewPresenter<RefundDetailContract.View, RefundDetailContract.Model> implements RefundDetailContract.Presenter {

    /**
     * Used for loading, for logging and for the logistics page. Cancel, delete and consult use the
     * cached entry's own id instead.
     */
    private String refundId;
    /**
     * Replaced only by a successful getRefundInfo response; null until the first load succeeds.
     */
    private AfterSaleDetatilEntry detatilEntry;

    public RefundDetailPresenter(RefundDetailContract.View view) {
        setView(view);
        setModel(new RefundDetailModel());
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedInstanceState) {
        super.onCreate(extras, savedInstanceState);
        // The id is read only from extras under "id". A missing key gives an empty
        // string, and a null bundle leaves it null.
        if (extras != null) {
            refundId = extras.getString("id", "");
        }
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        getView().showInitLoading();
        getRefundInfo(refundId);
        // Fires alongside the detail load. Its response is ignored and nothing waits on it.
        ServiceManager.createNew(IRefundService.class).refundLog(refundId).compose(RxSchedulers.io_main()).subscribe(new BizCommonObserver<Object>(getView(), this) {
            @Override
            public void onResponse(Object data) {
            }
        });
    }

    @Override
    public void getRefundInfo(String id) {
        getModel().getRefundInfo(id).subscribe(new BizCommonObserver<AfterSaleDetatilEntry>(getView(), this, true) {
            @Override
            public void onResponse(AfterSaleDetatilEntry data) {
                // The entry is cached before drawing so that actions triggered by the redraw
                // already see it.
                detatilEntry = data;
                getView().hideLoading();
                getView().showRefund(data);
            }
        });
    }

    @Override
    public void inputExpress() {
        if (detatilEntry == null) return;
        Intent intent = new Intent(getContext(), RefundLogisticsActivity.class);
        // The logistics page receives the refund id and the address to display. On RESULT_OK the
        // detail is reloaded, so the logistics entry can hide once a delivery exists.
        intent.putExtra("orderRefundId", refundId);
        intent.putExtra("refundAddress", detatilEntry.getRefundAddress());
        ActivityResultUtils.startForResult((FragmentActivity) getContext(), intent, new OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    isResultOk = true;
                    getRefundInfo(refundId);
                }
            }
        });
    }

    /**
     * Read only by onback. It is never cleared, so one success makes every later back report
     * RESULT_OK.
     */
    private boolean isResultOk = false;

    @Override
    public void onCancel() {
        if (detatilEntry == null) return;
        getView().showLoading();
        // The id comes from the cached entry and is turned into a string by concatenation.
        getModel().cancelRefund(detatilEntry.getId() + "").subscribe(new BizCommonObserver<AfterSaleDetatilEntry>(getView(), this) {
            @Override
            public void onResponse(AfterSaleDetatilEntry data) {
                getView().hideLoading();
                isResultOk = true;
                getView().onCancle(data);
            }
        });
    }

    @Override
    public void onDelete() {
        if (detatilEntry == null) return;
        getView().showLoading();
        getModel().deleteRedund(detatilEntry.getId() + "").subscribe(new BizCommonObserver<Object>(getView(), this) {
            @Override
            public void onResponse(Object data) {
                getView().hideLoading();
                isResultOk = true;
                // Passes the entry cached before the delete, since this response carries no entry.
                getView().onDelete(detatilEntry);
            }
        });
    }

    @Override
    public void showConsultHistory() {
        if (detatilEntry == null) return;
        // Opens the consult history page through the router, with the entry id appended as the
        // query value.
        RouterUtil.excuter("https://club.mall.example/web/pages/consultHistory.html?id=" + detatilEntry.getId(), getContext());

    }

    @Override
    public void onback() {
        // The result intent carries the cached entry under the key "result".
        if (isResultOk) {
            Intent intent = new Intent();
            intent.putExtra("result", detatilEntry);
            ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
        }
        ((Activity) getContext()).finish();
    }
}
