/*
 * Drives a search results screen: it reads a search key and a mode number from the launch
 * arguments. Once the view exists, it shows the key, stores it in search history and requests page
 * 1 from the model. AfterSalesQueryMapHelper builds each query from mode, key and page. Results
 * reach the view either as a replacing list or as an appended one. Refresh, loadMore and new
 * searches share the page counter, and only a response moves it forward.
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
import data.CommonPageDTO
import data.DevInstructionEntity

class SearchResultPresenter : ViewPresenter<SearchResultContract.View, SearchResultContract.Model>, SearchResultContract.Presenter {
    override fun loadMore() {
        // The next page is requested; the counter advances only when its response arrives.
        search(page + 1)
    }

    constructor(): super(){
    }

    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    private var searchKey: String = ""
    /**
     * The last page whose response has arrived; refresh and search(key) set it to 1 before
     * requesting.
     */
    private var page : Int = 1
    /**
     * The mode number from the "model" argument, or 0 when absent, passed as the first query
     * parameter.
     */
    private var mModel: Int = 0

    constructor(view: SearchResultContract.View?) : super(view) {
        setModel(SearchResultModel())
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        arguments?.let {
            searchKey = it.getString("key", "")
            mModel =  it.getInt("model",0)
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

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Injection fills provider before initSearch runs the first query.
        ARouter.getInstance().inject(this)
        initSearch()
    }

    /**
     * A new keyword resets paging and is recorded in history, then page 1 is requested.
     */
    override fun search(key: String) {
        page = 1
         searchKey = key
        SearchHistoryUtil.addHistory(key,SearchHistoryUtil.getHistory())
        search()
    }

    private fun search(requestPage: Int = page) {
        // The requested page is kept with the call: page 1 replaces the list via
        // showRefresh, any later page appends via showLoadMore. A null body or null data becomes
        // an empty list.
        getModel().getSearchResultList(AfterSalesQueryMapHelper.getSearchParam(mModel,searchKey,requestPage)).subscribe(object : BizCommonObserver<CommonPageDTO<DevInstructionEntity>>(getView(), this@SearchResultPresenter,requestPage == 1) {
            override fun onResponse(t: CommonPageDTO<DevInstructionEntity>?) {
                page = requestPage
                if (requestPage == 1) getView().showRefresh(t?.data?:ArrayList()) else getView().showLoadMore(t?.data?:ArrayList())
            }
        })
    }
}
