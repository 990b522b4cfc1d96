/*
 * Loads self error check categories, then pages of entries for the chosen category and
 * subcategory, and reports helpfulness feedback. onViewCreated shows the initial loading state and
 * requests the categories. Their response fills dataList, which every list request reads through
 * fisrtPosition and secondPosition, so the categories must arrive before any list request. For
 * paging, mCurrentPage keeps the last page that loaded.
 */
package activity

import android.os.Bundle

import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper

import data.AfterSalesQueryMapHelper
import data.BreakdownFeedbackDTO
import data.CommonPageDTO
import data.SelfErrorCheckCategory
import data.SelfErrorCheckEntity

class SelfErrorCheckPresenter: ViewPresenter<SelfErrorCheckContract.View,SelfErrorCheckContract.Model>,SelfErrorCheckContract.Presenter {
    var mCurrentPage: Int=1
    var fisrtPosition: Int = 0
    var secondPosition: Int = 0
    /**
     * Set by the category response; reading it earlier throws, because it is lateinit.
     */
    lateinit var dataList: ArrayList<SelfErrorCheckCategory>
    var isClickable = true

    constructor() : super()

    /**
     * Only this constructor installs SelfErrorCheckModel.
     */
    constructor(view: BaseView) : super(){
        setModel(SelfErrorCheckModel())
    }

    override fun getSelfErrorCheckCategory() {
        model.getSelfErrorCheckCategory().subscribe(object : BizCommonObserver<CommonPageDTO<SelfErrorCheckCategory>>(view,this@SelfErrorCheckPresenter,true) {
            public override fun onResponse(result: CommonPageDTO<SelfErrorCheckCategory>) {
                dataList = result.data
                view.refreshCategory(result.data)
                // An empty category list, or a first category with no subcategories, switches the
                // view to its failure state.
                if((result.data == null || result.data.size <= 0) || result.data[0].subCategoryList == null
                        || result.data[0].subCategoryList.size <= 0){
                    getView().hideLoading()
                    getView().showFailView(0,"没有分类信息")
                    ToastHelper.toast("没有分类信息")
                }
            };
        })
    }

    override fun getSelfErrorCheckList() {
        // Requests mCurrentPage itself, so the view's list is replaced only while that page is 1.
        getSelfErrorCheckList(mCurrentPage)
    }

    private fun getSelfErrorCheckList(requestPage: Int) {
        // Shows no data instead of sending a request when no categories exist or secondPosition is
        // past the chosen category's subcategories.
        if(dataList.size <= 0 || dataList[fisrtPosition].subCategoryList == null || secondPosition >= dataList[fisrtPosition].subCategoryList.size){
            getView().showNoData()
            return
        }
        var dto = AfterSalesQueryMapHelper.getSelfErrorCheckListParam(dataList[fisrtPosition].id,
                dataList[fisrtPosition].subCategoryList[secondPosition].id,requestPage)
        model.getSelfErrorCheckList(dto).subscribe(object : BizCommonObserver<CommonPageDTO<SelfErrorCheckEntity>>(view,this@SelfErrorCheckPresenter,true) {
            public override fun onResponse(result: CommonPageDTO<SelfErrorCheckEntity>) {
                mCurrentPage = requestPage
                // Page 1 replaces the view's list and later pages append to it; a null data list
                // is sent as an empty one.
                if(requestPage == 1){
                    view.refreshSelfErrorCheckList(result.data?:ArrayList<SelfErrorCheckEntity>())
                } else {
                    view.showMoreSelfErrorCheckList(result.data?:ArrayList<SelfErrorCheckEntity>())
                }
            };
        })
    }

    override fun loadMore() {
        // The next page is requested; the page number advances only when its response arrives.
        getSelfErrorCheckList(mCurrentPage + 1)
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        view.showInitLoading()
        getSelfErrorCheckCategory()
    }

    /**
     * The entry id and helpful value go into one BreakdownFeedbackDTO, and on success the view is
     * told through refreshFeedBackHelpful(true).
     */
    override fun returnFeedBackHelpful(id: Int, helpful: Int) {
        var dto : BreakdownFeedbackDTO = BreakdownFeedbackDTO()
        dto.helpful = helpful
        dto.id = id
        model.returnFeedBackHelpful(dto).subscribe(object : BizCommonObserver<Any?>(view,this@SelfErrorCheckPresenter,true) {
            public override fun onResponse(result: Any?) {
                view.refreshFeedBackHelpful(true)
            };
        })
    }

}
