package activity.search

import com.tortelin.mylibrary.cache.CacheUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * After-sales search history: one JSON array of strings under the cache key "aftersalesSearchKeys",
 * newest first, at most 20 words.
 */
object SearchHistoryUtil {

    private const val KEY = "aftersalesSearchKeys"

    fun addHistory(key: String, current: ArrayList<String>): ArrayList<String> {
        current.remove(key)
        current.add(0, key)
        if (current.size > 20) {
            current.removeAt(20)
        }
        CacheUtils.APP.put(KEY, Gson().toJson(current))
        return current
    }

    fun deleteHistory() {
        CacheUtils.APP.put(KEY, "")
    }

    fun getHistory(): ArrayList<String> {
        val json = CacheUtils.APP.get(KEY) ?: ""
        return try {
            Gson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)
        } catch (e: JsonSyntaxException) {
            null
        } ?: ArrayList()
    }
}
