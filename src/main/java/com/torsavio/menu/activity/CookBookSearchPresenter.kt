/*
 * Drives the search screen. It restores the hint and the keyboard flag from saved state, and once
 * the view exists it loads history from SearchHistoryUtil and recommendations from
 * CookBookSearchModel, then pushes both to the view. History is reloaded on every resume, and
 * pull-to-refresh reloads both. Deleting history clears storage and the chips only after the
 * right-hand dialog button is pressed.
 */
package com.torsavio.menu.activity

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.torsavio.menu.R
import com.torsavio.menu.data.SearchRecommendEntity
import com.torsavio.menu.search.SearchHistoryUtil

import java.util.ArrayList

class CookBookSearchPresenter : ViewPresenter<CookBookSearchContract.View, CookBookSearchContract.Model>, CookBookSearchContract.Presenter {
    /**
     * Restored in onCreate and read by the activity in initContentView.
     */
    var isSoftInputShow = false

    init {
        // Sits in an init block, so it runs for both constructors.
        ARouter.getInstance().inject(this)
    }

    constructor() : super()

    constructor(view: CookBookSearchContract.View?) : super(view) {
        setModel(CookBookSearchModel())
    }

    private var hintText = "清蒸鲈鱼"
    private var historyKeys: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        savedInstanceState?.let {
            // Falls back to the default hint when the saved bundle lacks the key.
            hintText = savedInstanceState.getString("hintText", "清蒸鲈鱼")
            isSoftInputShow = savedInstanceState.getBoolean("isSoftInputShow")
        }
    }


    private fun initData() {
        getSearchHistory()
        getRecommend()
    }


    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        initData()
        view.showHint(hintText)
    }

    /**
     * 页面出现时调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Keeps the chips current whenever the screen comes back to the foreground.
        getSearchHistory()
    }

    /**
     * 推荐列表下拉刷新时调用
     */
    override fun refresh() {
        initData()
    }


    private fun getRecommend() {
        model.requestRecommend()
            .subscribe(object : BizCommonObserver<java.util.ArrayList<SearchRecommendEntity>>(view,this) {
                override fun onResponse(searchRecommendEntityList: java.util.ArrayList<SearchRecommendEntity>?) {
                    // A null body becomes an empty list, so showRecommend still runs and stops the
                    // refresh spinner.
                    view.showRecommend(searchRecommendEntityList ?: ArrayList<SearchRecommendEntity>())
                }
            })
    }

    private fun getSearchHistory() {
        // Replaces the held list, so deleteHistory clears the most recently loaded one.
        historyKeys = SearchHistoryUtil.getHistory()
        view.showHistorySearch(historyKeys)
    }

    /**
     * 刪除搜索记录
     */
    override fun deleteHistory() {
        HxrDialog.builder(context)
            .setTitle("提示")
            .setContent("确认全部删除搜索历史?")
            .setLeftColorRes(R.color.hxr_color_primary)
            .setLeftClick { dialog, _ -> dialog.dismiss() }
            .setRightColorRes(R.color.hxr_color_primary)
            .setRightClick { dialog, _ ->
                dialog.dismiss()
                // Storage is cleared first, then the in-memory list, and the empty list makes the
                // view hide the history section.
                SearchHistoryUtil.deleteHistory()
                historyKeys.clear()
                view.showHistorySearch(historyKeys)
            }.show()
    }


}
