/*
 * Drives a self-check search results screen: it reads a search key from the launch arguments. Once
 * the view exists, it shows the key, records it in search history and requests page 1 from the
 * model. Queries use only the key and the page; page 1 replaces the view's list, and later pages
 * append. It also sends helpful or not-helpful feedback for one item and tells the view when the
 * server answers.
 */
package activity.search

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import data.AfterSalesQueryMapHelper
import data.BreakdownFeedbackDTO
import data.CommonPageDTO
import data.SelfErrorCheckEntity

class SelfErrorCheckSearchResultPresenter : ViewPresenter<SelfErrorCheckSearchResultContract.View, SelfErrorCheckSearchResultContract.Model>, SelfErrorCheckSearchResultContract.Presenter {

    constructor(): super(){
    }

    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    private var searchKey: String = ""
    /**
     * The last page whose response arrived; refresh and search(key) reset it to 1, and loadMore
     * asks for the page after it.
     */
    private var page : Int = 1
    var isClickable = true


    constructor(view: SelfErrorCheckSearchResultContract.View?) : super(view) {
        setModel(SelfErrorCheckSearchResultModel())
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        arguments?.let {
            searchKey = it.getString("key", "")
        }
    }

    private fun initSearch() {
        getView().showSearchKey(searchKey)
        search(searchKey)
    }

    override fun refresh() {
        page = 1
        search()
    }
    override fun loadMore() {
        // The next page is requested; the counter advances only when its response arrives.
        search(page + 1)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // ARouter fills provider before the first search starts.
        ARouter.getInstance().inject(this)
        initSearch()
    }

    /**
     * A new keyword resets paging and is saved to history before page 1 is requested.
     */
    override fun search(key: String) {
        page = 1
         searchKey = key
        SearchHistoryUtil.addHistory(key,SearchHistoryUtil.getHistory())
        search()
    }

    private fun search(requestPage: Int = page) {
        getModel().getSelfErrorCheckList(AfterSalesQueryMapHelper.getSelfErrorCheckSearchParam(searchKey,requestPage)).subscribe(object : BizCommonObserver<CommonPageDTO<SelfErrorCheckEntity>>(getView(), this@SelfErrorCheckSearchResultPresenter,true) {
            // The result parameter is non-null here, so result.data goes to the view with no
            // empty-list fallback.
            override fun onResponse(result: CommonPageDTO<SelfErrorCheckEntity>) {
                // The requested page is kept with the call: page 1 replaces the list, and later
                // pages append.
                page = requestPage
                if (requestPage == 1) getView().showRefresh(result.data) else getView().showLoadMore(result.data)
            }
        })
    }

    /**
     * Packs the item id and the helpful value into a BreakdownFeedbackDTO and sends it through the
     * model.
     */
    override fun returnFeedBackHelpful(id: Int, helpful: Int) {
        val bean = BreakdownFeedbackDTO()
        bean.id = id
        bean.helpful = helpful
        getModel().returnFeedBackHelpful(bean).subscribe(object : BizCommonObserver<Any>(getView(), this,true){
            override fun onResponse(data: Any?) {
                // Any successful response, whatever its content, makes the view refresh with true.
                getView().refreshFeedBackHelpful(true)
            }
        })
    }

}
