/*
 * Presenter for the cancel-reason dialog that creates its own model in the constructor.
 * getCancelReasons subscribes to the model's request and forwards the delivered list to the view's
 * showReasons.
 */
package com.zalbezo.component_mall.ui.order.fragment;

import android.os.Bundle;

import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.zalbezo.component_mall.entry.CancelReasonEntry;

import java.util.ArrayList;

public class CancleReasonPresenter extends ViewPresenter<CancleReasonContract.View, CancleReasonContract.Model> implements CancleReasonContract.Presenter {
    public CancleReasonPresenter(CancleReasonContract.View view) {
        setView(view);
        setModel(new CancleReasonModel());
    }

    @Override
    public void getCancelReasons(int orderId) {
        // Only the success callback is overridden here; any other outcome is handled by
        // SimpleObsever itself.
        getModel().getReasons(orderId).subscribe(new SimpleObsever<ArrayList<CancelReasonEntry>>() {
            @Override
            public void onResponse(ArrayList<CancelReasonEntry> res) {
                getView().showReasons(res);
            }
        });
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

    }
}
