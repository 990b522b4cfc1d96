/*
 * Holds the launch arguments of the search result page and keeps the search history. onCreate
 * reads "from", "key" and "pathFrom" from the arguments. onViewCreated then runs initData, which
 * fills the view and saves the keyword. History is kept only when pathFrom is 0. mFrom 1 keeps a
 * most-recent-first list of up to 10 keywords in SPUtils, and mFrom 2 keeps one of up to 20 in
 * CacheUtils.APP, both stored as Gson JSON arrays. reSearch replaces the keyword, notifies the
 * view and saves the keyword the same way.
 */
package com.torsavio.component_explore.ui.search

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.SPUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * 精选搜索详情
 *
 */
class ExploreSearchResultPresenter(view: ExploreSearchResultContract.View?) :
    ViewPresenter<ExploreSearchResultContract.View, ExploreSearchResultContract.Model>(view),
    ExploreSearchResultContract.Presenter {

    /**
     * Source of the search, which picks the history store and the analytics ids. Default is 1
     * until onCreate runs.
     */
    var mFrom = 1


    var keyWord: String = ""

    // 页面来源
    var pathFrom: Int = 0

    init {
        // Lets ARouter inject any route fields of this object; the three launch values are also
        // read by hand in onCreate.
        ARouter.getInstance().inject(this)
        model = ExploreSearchResultModel()
    }

    private fun init() {
        initData()
    }

    private fun saveKey(key: String) {
        val saveKey = key
        // 保存搜索记录
        if (pathFrom == 0) {
            if (mFrom == 1) {
                // 存储关键词
                val searchListStr: String = SPUtils.getInstance().getString("exploreSearchKey", "")
                // Gson returns null for the empty default string, and the check below replaces
                // null with a new list.
                var saveKeys = Gson()
                    .fromJson<ArrayList<String>>(
                        searchListStr,
                        object : TypeToken<ArrayList<String>>() {}.type
                    )
                if (saveKeys == null) {
                    saveKeys = arrayListOf<String>()
                }
                if (saveKeys.contains(saveKey)) {
                    saveKeys.remove(saveKey)
                }
                // Keeps at most 10 entries. With a full list [a..j] and the new key k, j is
                // dropped and k goes first. A repeated key is removed first, so it only moves to
                // the front.
                if (saveKeys.size == 10) {
                    saveKeys.removeAt(saveKeys.size - 1)
                }
                saveKeys?.add(0, saveKey)
                SPUtils.getInstance().setString("exploreSearchKey", Gson().toJson(saveKeys))
            } else if (mFrom == 2) {
                addCookbookHistory(saveKey, getCookbookHistory())
            }
        }
    }

    /**
     * 搜索菜谱历史记录
     */
    fun addCookbookHistory(key: String, current: ArrayList<String>): ArrayList<String> {
        // Moves the key to the front, then trims to 20. With 20 entries and a new key the list
        // briefly holds 21, and the last one is dropped. The list passed in is changed and also
        // returned.
        current?.let {
            if (it.contains(key)) {
                it.remove(key)
            }
            it.add(0, key)
            if (it.size > 20) {
                it.removeAt(it.size - 1)
            }
            CacheUtils.APP.put("cookbookSearchKeys", Gson().toJson(it))

            return it
        }
        return current
    }

    fun getCookbookHistory(): ArrayList<String> {
        val searchListStr: String = CacheUtils.APP.get("cookbookSearchKeys") ?: ""
        var tempKeys: ArrayList<String>? = null
        // Malformed stored JSON is caught and logged, and an empty list is returned instead.
        try {
            tempKeys = Gson()
                .fromJson<ArrayList<String>>(
                    searchListStr,
                    object : TypeToken<ArrayList<String>>() {}.type
                )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return tempKeys ?: arrayListOf()
    }

    fun initData() {
        // 加载数据
        view.initDataView()
        //保存搜索记录
        saveKey(keyWord)
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the defaults 1 and 0 apply only when the
        // bundle itself is null.
        mFrom = arguments?.getInt("from") ?: 1
        keyWord = arguments?.getString("key") ?: ""
        pathFrom = arguments?.getInt("pathFrom") ?: 0
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        init()
    }

    override fun reSearch(keyWord: String) {
        this.keyWord = keyWord
        view.reSearch(keyWord)
        saveKey(keyWord)
    }
}
