/*
 * Sends the courier company and tracking number for a refund. onCreate must run first: it reads
 * the refund id and return address from the launch Bundle into fields. onViewCreated then shows
 * the address, and postDeliery turns the stored id into an int for the request. On success the
 * view is told through postSuccess.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.os.Bundle;

import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;

public class RefundLogisticsPresenter extends ViewPresenter<RefundLogisticsContract.View, RefundLogisticsContract.Model>
        implements RefundLogisticsContract.Presenter {

    /**
     * Raw id from the Bundle. It stays null when no Bundle was passed, and it is only parsed to an
     * int when posting.
     */
    private String orderRefundId;
    private AfterSaleDetatilEntry.RefundAddressBean refundAddressBean;

    public RefundLogisticsPresenter(RefundLogisticsContract.View view) {
        setView(view);
        setModel(new RefundLogisticsModel());
    }

    @Override
    public void onCreate(Bundle parameter, Bundle savedInstanceState) {
        super.onCreate(parameter, savedInstanceState);
        if (parameter != null) {
            orderRefundId = parameter.getString("orderRefundId", "");
            // A missing "refundAddress" key yields null, which onViewCreated checks before showing
            // anything.
            refundAddressBean = (AfterSaleDetatilEntry.RefundAddressBean) parameter.getSerializable("refundAddress");
        }
    }

    @Override
    public void onViewCreated(Bundle data) {
        super.onViewCreated(data);
        if (refundAddressBean != null) {
            getView().showAddress(refundAddressBean);
        }
    }

    @Override
    public void postDeliery(String company, String trackingNo) {
        // Stays 0 when orderRefundId is null, empty or non-numeric. For example, "12a" logs the
        // error and the request still goes out with id 0.
        int id = 0;
        try {
            id = Integer.parseInt(orderRefundId);
        } catch (NumberFormatException e) {
            Logger.e("退款单号id格式错误");
        }
        getView().showLoading();
        getModel().postDeliery(company, trackingNo, id)
                .subscribe(
                        new BizCommonObserver<Object>(getView(), this) {
                            @Override
                            public void onResponse(Object response) {
                                // Only the success path is handled here. Anything else is left to
                                // BizCommonObserver, which is given both the view and this
                                // presenter.
                                getView().postSuccess();
                            }
                        });

    }
}
