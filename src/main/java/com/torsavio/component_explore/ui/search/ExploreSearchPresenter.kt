/*
 * Reloads the saved search history each time the screen resumes and passes it to the view. The
 * delete action is routed straight back to the view, which confirms it and clears the stored
 * value.
 */
package com.torsavio.component_explore.ui.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ExploreSearchPresenter(view: ExploreSearchContract.View) :ViewPresenter<ExploreSearchContract.View, ExploreSearchContract.Model>(view),
    ExploreSearchContract.Presenter {

    init {
        model = ExploreSearchModel()
    }

    override fun deleteHistory() {
        view.deleteHistory()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onresume() {
        // History is stored as a JSON array of strings under "exploreSearchKey".
        val stringHistory = SPUtils.getInstance().getString("exploreSearchKey","")
        val gson = Gson()
        val historys = gson.fromJson<ArrayList<String>>(stringHistory, object : TypeToken<ArrayList<String>>() {}.type)
        // A null parse result becomes an empty list, so the view hides the history block.
        view.showHistory(historys ?: arrayListOf())
    }

}
