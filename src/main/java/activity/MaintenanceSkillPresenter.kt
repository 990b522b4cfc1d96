/*
 * Loads pages of maintenance videos and passes each response to the view. The request goes through
 * MaintenanceSkillModel. The first load starts in onViewCreated after showInitLoading, and refresh
 * and loadMore both end in refreshData.
 */
package activity

import android.os.Bundle

import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.simplelist.SimpleListPresenterNew

import data.CommonPageDTO
import data.VideoPlayEntity

/**
 * 保养技巧Presenter
 */
class MaintenanceSkillPresenter : SimpleListPresenterNew<MaintenanceSkillContract.View, MaintenanceSkillContract.Model>,
    MaintenanceSkillContract.Presenter {

    constructor()

    constructor(view:MaintenanceSkillContract.View) {
        // Gives the presenter the MaintenanceSkillModel that refreshData queries.
        setModel(MaintenanceSkillModel())
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
    }

    override fun onViewCreated(result: Bundle?) {
        super.onViewCreated(result)
        view.showInitLoading()
        refreshData()
    }


    override fun refresh() {
        refreshData()
    }

    override fun loadMore() {
        // super.loadMore() runs first, so refreshData reads currentPage after the base class has
        // handled it.
        super.loadMore()
        refreshData()
    }

    fun refreshData() {
        // currentPage is read when the call is made, so the request asks for whichever page is
        // current at that moment.
        val observable = model.getVideoList(currentPage)
        observable.subscribe(object : BizCommonObserver<CommonPageDTO<VideoPlayEntity>>(view, this, true) {
            override fun onResponse(dto: CommonPageDTO<VideoPlayEntity>?) {
                // Page 1 goes to showRefresh, and any other page, such as 2 after a load-more,
                // goes to view.loadMore. A null dto passes null to either one.
                if (currentPage == 1) {
                    view.showRefresh(dto?.data)
                } else {
                    view.loadMore(dto?.data)
                }
            }
        })
    }

    override fun rightClick() {
        // Opens KefuHelper's common entry with the current context and the label "示例客服".
        KefuHelper.enterCommonKefu(context, "示例客服")
    }
}
