/*
 * Keeps a map from a product id and device name pair to a product model string, loaded from the
 * account cache when the single instance is built. Lookups read only this in-memory map. putModel
 * and removeModel change only the memory copy, so saveModelInfos must be called to write the whole
 * map back under the same cache key.
 */
package com.tortelin.mylibrary.dev.utils

import com.tortelin.mylibrary.cache.CacheUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

//获取设备产品型号
class HxrDeviceProductModelManage{

    companion object {
        private var instance: HxrDeviceProductModelManage? = null

        /**
         * Builds the instance on the first call and returns that same object on every later call.
         */
        private fun getInstance(): HxrDeviceProductModelManage? {
            if (instance == null) {
                instance = HxrDeviceProductModelManage()
            }
            return instance
        }

        @JvmStatic
        fun get(): HxrDeviceProductModelManage {
            return getInstance()!!
        }
    }

    private val modelInfos: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    init {
        val sharedPreferences = CacheUtils.ACCOUNT
        val json = sharedPreferences.get("hxr_model_info")
        val temps = Gson().fromJson<ConcurrentHashMap<String, String>>(
            json,
            object : TypeToken<ConcurrentHashMap<String, String>>() {}.type
        )
        // When nothing is stored, the parsed map is null and the map stays empty.
        if (temps != null) {
            for ((key, value) in temps) {
                modelInfos[key] = value
            }
        }
    }

    fun getProductModel(productId: String?, dn: String?): String {
        if (productId == "a1pqzVBHQA3") {
            return "S80Q01"
        }
        // The key joins id and name with a plus sign, so "P1" and "D2" give "P1+D2" and a null
        // part appears as "null". Keys given to putModel must use this form, and unknown keys
        // return an empty string.
        var keyName = "$productId+$dn"
        return modelInfos[keyName] ?: ""
    }

    fun getProductModelById(productId: String, dn: String): String {
        if (productId == "22198549") {
            return "S80Q01"
        }
        var keyName = "$productId+$dn"
        return modelInfos[keyName] ?: ""
    }

    fun putModel(key: String, value: String) {
        modelInfos[key] = value
    }

    fun removeModel(key: String) {
        modelInfos.remove(key)
    }

    fun saveModelInfos() {
        val sharedPreferences = CacheUtils.ACCOUNT
        val gson = Gson()
        val modelInfos: String = gson.toJson(modelInfos)
        sharedPreferences.put("hxr_model_info", modelInfos)
    }
}
