/*
 * Drives the accumulated-order screen. The init block creates the model, and onViewCreated,
 * refreshList and loadMore all run the same request, whose result is always handed to the view's
 * showRefresh. A new BizCommonObserver tied to the view and this presenter is subscribed for each
 * request.
 */
package com.torsavio.component_mine.ui.accumulatedorder

import android.os.Bundle

import com.tortelin.mylibrary.bean.AccumulatedOrderDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

class AccumulatedOrderListPresenter(view: AccumulatedOrderListConstract.View?) :
    ViewPresenter<AccumulatedOrderListConstract.View,AccumulatedOrderListConstract.Model>(view), AccumulatedOrderListConstract.Presenter{

    override fun loadMore() {
        requestInfo()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        requestInfo()
    }

    override fun refreshList() {
        requestInfo()
    }

    /**
     * The model is assigned here so that it exists before onViewCreated can call requestInfo.
     */
    init {
        model = AccumulatedOrderListModel()
    }

    private fun requestInfo(){
        model.requestInvitationDetailsOrder().subscribe(object : BizCommonObserver<AccumulatedOrderDTO>(view, this, true){
            override fun onResponse(result: AccumulatedOrderDTO) {
                view.showRefresh(result)
            }
        })
    }

}
