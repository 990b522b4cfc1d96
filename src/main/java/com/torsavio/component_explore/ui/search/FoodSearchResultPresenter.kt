/*
 * Holds the search keyword and the entry values read from the launch arguments, and keeps the
 * recent-search history. onCreate reads the arguments, and onViewCreated then pushes the keyword
 * to the view and records it. reSearch updates the keyword, refreshes the view and records it
 * again. History is only written when pathFrom is 0. mFrom 1 writes a list capped at 10 to
 * SPUtils, and mFrom 2 writes one capped at 20 to CacheUtils.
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

class FoodSearchResultPresenter(view: FoodSearchResultContract.View?) : ViewPresenter<FoodSearchResultContract.View, FoodSearchResultContract.Model>(view),
        FoodSearchResultContract.Presenter {
    /**
     * pathFrom and mFrom are read by the activity's analytics and by saveKey.
     */
    var pathFrom = 0

    var keyWord = ""

    var mFrom = 1

    init {
        ARouter.getInstance().inject(this)
        setModel(FoodSearchResultModel())
    }

    /**
     * Order matters: the view is filled first, then the key is saved.
     */
    private fun init() {
        view.initDataView()
        saveKey(keyWord)
    }

    override fun reSearch(keyWord: String) {
        this.keyWord = keyWord
        view.reSearch(keyWord)
        saveKey(keyWord)
    }

    private fun saveKey(keyWord: String) {
        // Any non-zero pathFrom skips history entirely, as does an mFrom other than 1 or 2.
        if (pathFrom == 0) {
            if (mFrom == 1) {
                val string = SPUtils.getInstance().getString("FoodSearchKey", "")
                val keyList: ArrayList<String>? = Gson().fromJson(string, object : TypeToken<ArrayList<String>>() {}.type)
                var keys = keyList ?: ArrayList()
                if (keys.contains(keyWord)) {
                    keys.remove(keyWord)
                }
                // A repeated keyword is removed first, so it only moves to the front. A new
                // keyword added to a full list of 10 drops the last entry, so the list never
                // exceeds 10.
                if (keys.size == 10) {
                    keys.removeAt(keys.size - 1)
                }
                keys.add(0, keyWord)
                SPUtils.getInstance().setString("FoodSearchKey", Gson().toJson(keys))
            } else if (mFrom == 2) {
                addCookbookHistory(keyWord, getCookbookHistory())
            }
        }
    }

    /**
     * Changes the given list in place, moving key to index 0, and writes it as JSON to the cache.
     * With 20 entries and a new key, the size reaches 21 and the entry at index 20 is dropped.
     */
    fun addCookbookHistory(key: String, current: ArrayList<String>): ArrayList<String> {
        var cookbookHistorylocal = current
        if (cookbookHistorylocal.contains(key)) {
            cookbookHistorylocal.remove(key)
        }
        cookbookHistorylocal.add(0, key)
        if (cookbookHistorylocal.size > 20) {
            cookbookHistorylocal.removeAt(20)
        }
        CacheUtils.APP.put("cookbookSearchKeys", Gson().toJson(cookbookHistorylocal))
        return cookbookHistorylocal
    }

    /**
     * A missing cache entry becomes "", which Gson parses to null. Malformed JSON is caught. Both
     * cases give an empty list.
     */
    fun getCookbookHistory(): ArrayList<String> {
        val cache = CacheUtils.APP.get("cookbookSearchKeys") ?: ""
        var history = ArrayList<String>()
        try {
            val arrayList: ArrayList<String>? = Gson().fromJson(cache, object : TypeToken<ArrayList<String>>() {}.type)
            history = arrayList ?: ArrayList()
        } catch (ey: JsonSyntaxException) {
            ey.printStackTrace()
        }
        return history
    }


    /**
     * Retry entry point used by the activity's fail view. It repeats init.
     */
    fun initData() {
        view.initDataView()
        saveKey(keyWord)
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so mFrom falls back to 1 only when there are
        // no arguments at all.
        mFrom = arguments?.getInt("from") ?: 1
        keyWord = arguments?.getString("key") ?: ""
        pathFrom = arguments?.getInt("pathFrom") ?: 0
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        init()
    }

}
