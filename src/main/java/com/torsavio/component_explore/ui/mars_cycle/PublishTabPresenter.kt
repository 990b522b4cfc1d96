package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.simplelist.SimpleListPresenterNew
import com.torsavio.component_explore.entry.publish.PublishTabEntity

/**
 * The topic tags that a post or cooking work can be published under, paged.
 */
class PublishTabPresenter : SimpleListPresenterNew<PublishTabContract.View, PublishTabContract.Model>,
    PublishTabContract.Presenter {

    constructor() : super()

    constructor(view: PublishTabContract.View) : super() {
        setView(view)
        model = PublishTabModel()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showInitLoading()
        refresh()
    }

    override fun refresh() {
        super.refresh()
        requestData()
    }

    override fun loadMore() {
        super.loadMore()
        requestData()
    }

    private fun requestData() {
        model.getCategoryTag(currentPage)
            .subscribe(object : BizCommonObserver<ResultListDTO<PublishTabEntity>>(view, this, currentPage == 1) {
                override fun onResponse(dto: ResultListDTO<PublishTabEntity>?) {
                    val data = dto?.data ?: ArrayList()
                    if (currentPage == 1) {
                        view.showRefresh(data)
                    } else {
                        view.loadMore(data)
                    }
                }
            })
    }
}
