/*
 * Loads pages of feed items for one type and hands them to the view. Each request sends a page
 * number and the caller's type to the model. The response replaces the list for page 1 and is
 * appended for any later page. onViewCreated only passes mType to the view, so loading starts when
 * the view calls refreshInfo or requestInfo.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle

import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.util.IntentDataUtils
import com.torsavio.component_explore.entry.MyFeedItemDTO

class MyContibuteListPresenter(view: MyContibuteListContract.View?) :
    ViewPagerPresenter<MyContibuteListContract.View, MyContibuteListContract.Model>(view),
    MyContibuteListContract.Presenter {

    /**
     * Last page whose response arrived. It changes only in onResponse and in refreshInfo, so
     * loadMoreInfo always asks for one page past it.
     */
    private var page = 1
    /**
     * MyContibuteListActivity passes 0 or 1 here. The value reaches the view through refreshTabs,
     * not through the requests.
     */
    var mType = 0

    init {
        model = MyContibuteListModel()
    }

    override fun loadMoreInfo(type: Int) {
        requestPage(page + 1, type)
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        arguments?.let {
            // If "type" is missing, 0 is used. Without arguments, mType keeps 0.
            mType = IntentDataUtils.getIntentDataInt(it, "type") ?: 0
        }
    }

    override fun onViewCreated(arg: Bundle?) {
        super.onViewCreated(arg)
        view.refreshTabs(mType)
    }

    /**
     * Resetting page first makes the request ask for page 1, so its response replaces the list
     * instead of appending.
     */
    override fun refreshInfo(type: Int) {
        page = 1
        requestInfo(type)
    }

    override fun requestInfo(type: Int) {
        requestPage(page, type)
    }

    private fun requestPage(requestPage: Int, type: Int) {
        model.requestMyContribution(requestPage, type)
            .subscribe(object: BizCommonObserver<ResultListDTO<MyFeedItemDTO>>(view, this, requestPage == 1) {
                override fun onResponse(dto: ResultListDTO<MyFeedItemDTO>?) {
                    // The requested page becomes page once it has loaded. A value of 1 replaces
                    // the list and anything else appends.
                    page = requestPage
                    if (requestPage == 1) {
                        view.showRefreshView(dto?.data ?: listOf())
                    } else {
                        view.showLoadmoreView(dto?.data ?: listOf())
                    }
                }

            })
    }
}
