package activity.search

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPresenter

/**
 * After-sales search: shows the search history and opens the result page of the model that the
 * search was started for (0 manuals, 1 videos, 2 self fault check).
 */
class SearchPresenter : ViewPresenter<SearchContract.View, SearchContract.Model>, SearchContract.Presenter {

    var model: Int = 0

    constructor() : super()

    constructor(view: SearchContract.View?) : super(view) {
        setModel(CookBookSearchModel())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refresh()
    }

    override fun deleteHistory() {
        SearchHistoryUtil.deleteHistory()
        refresh()
    }

    override fun refresh() {
        getView().showHistorySearch(SearchHistoryUtil.getHistory())
    }

    override fun startSearch(key: String) {
        val postcard = if (model == 2) {
            ARouter.getInstance().build("/aftersales/selferrorcheck/searchResult")
                .withString("key", key)
        } else {
            ARouter.getInstance().build("/aftersales/searchResult")
                .withString("key", key)
                .withInt("model", model)
        }
        postcard.navigation(getView() as Activity, SearchAct.REQUEST_RESULT)
    }
}
