/*
 * Connects the reason dialog to its model. The constructor attaches the view and a new
 * RefundReasonModel. getCancelReasons subscribes to the model's request and passes the unwrapped
 * list to the view's showReasons.
 */
package com.zalbezo.component_mall.ui.aftersale.dialog;

import android.os.Bundle;

import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.zalbezo.component_mall.entry.RefundReasonEntry;

import java.util.ArrayList;

public class RefundReasonPresenter extends ViewPresenter<RefundReasonContract.View, RefundReasonContract.Model>
        implements RefundReasonContract.Presenter {

    public RefundReasonPresenter(RefundReasonContract.View view) {
        setView(view);
        setModel(new RefundReasonModel());
    }

    @Override
    public void getCancelReasons(String orderId) {
        // SimpleObsever hands over only the success payload. No loading state is shown for this
        // request.
        getModel().getReasons(orderId).subscribe(new SimpleObsever<ArrayList<RefundReasonEntry>>() {
            @Override
            public void onResponse(ArrayList<RefundReasonEntry> response) {
                getView().showReasons(response);
            }
        });

    }

    @Override
    public void onViewCreated(Bundle data) {
        super.onViewCreated(data);
    }
}
