/*
 * Keeps the page counter for the customer list and turns view actions into model requests. The
 * first page loads with an empty keyword once the view is created; refreshList resets to page 1
 * and loadMore advances by one. Replies are routed by the page number the server returns, not by
 * the local counter.
 */
package com.torsavio.component_mine.ui.accumulatedcustomer

import android.os.Bundle
import com.tortelin.mylibrary.bean.AccumulatedCustomerBean
import com.tortelin.mylibrary.bean.AccumulatedCustomerDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

class AccumulatedCustomerListPresenter(view: AccumulatedCustomerListConstract.View?) :
    ViewPresenter<AccumulatedCustomerListConstract.View, AccumulatedCustomerListConstract.Model>(view),
    AccumulatedCustomerListConstract.Presenter{

    private var page = 1
    init {
        setModel(AccumulatedCustomerListModel())
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        requestInfo("")
    }

    override fun refreshList(nickname: String) {
        page = 1
        requestInfo(nickname)
    }

    override fun loadMore(nickname: String) {
       ++page
       requestInfo(nickname)
    }

    private fun requestInfo(nickName: String){
        // Snapshot of the page this request asked for, checked in onError. Example: loadMore moves
        // page from 2 to 3 and fails, so page drops back to 2 and the next loadMore asks for 3
        // again. If a refresh has reset page to 1 first, it stays 1.
        val requestedPage = page
        model.requestInvitationDetailsCustomer(nickName,page)
            .subscribe(object : BizCommonObserver<AccumulatedCustomerDTO>(view,this,true) {
                override fun onError(e: Throwable) {
                    // Network errors and non-200 replies both end here.
                    if (requestedPage > 1 && page == requestedPage) page--
                    super.onError(e)
                }
                override fun onResponse(result: AccumulatedCustomerDTO) {
                    if (result.page==1){
                        // Null data is passed on as an empty list.
                        view.showRefresh(result.data ?: listOf<AccumulatedCustomerBean>())
                    }else{
                        view.showLoadMore(result.data ?: listOf<AccumulatedCustomerBean>())
                    }
                }
            })

    }
}
