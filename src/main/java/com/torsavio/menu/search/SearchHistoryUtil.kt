/*
 * Keeps a most-recent-first list of search keywords, at most 20, as a Gson JSON string under one
 * cache key; addHistory saves the list after each change, getHistory parses it back and
 * deleteHistory blanks it.
 */
package com.torsavio.menu.search

import com.tortelin.mylibrary.cache.CacheUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

object SearchHistoryUtil {

    /**
     * Changes and returns the caller's own list: an existing key moves to the front instead of
     * being duplicated, and with 20 entries a new key makes 21, so index 20, the oldest, is
     * dropped.
     */
    fun addHistory(key: String, current: ArrayList<String>): ArrayList<String> {
        if (current.contains(key)) {
            current.remove(key)
        }
        current.add(0, key)
        if (current.size > 20) {
            current.removeAt(20)
        }
        CacheUtils.APP.put("cookbookSearchKeys", Gson().toJson(current))
        return current
    }

    /**
     * 删除搜索历史
     */
    fun deleteHistory(){
        CacheUtils.APP.put("cookbookSearchKeys", "")
    }


    fun getHistory(): ArrayList<String> {
        val json = CacheUtils.APP.get("cookbookSearchKeys") ?: ""

        var resultKeys: ArrayList<String> =
            try {
                Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                ArrayList()
            }
                ?: ArrayList()

        return resultKeys
    }
}
