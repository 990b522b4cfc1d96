/*
 * Keeps an in-memory map of IoT device models keyed by model name, filled from a server query,
 * with fallback to a JSON cache file in app storage and then to a bundled raw resource. Building
 * the singleton starts the first refresh. refreshIotModel queues callbacks, and while a query is
 * running, further calls only add their callback. A non-empty server result is saved to the cache
 * before it is merged into the map. If the server stream errors, asyncModelMapFromLocal reloads
 * the cache or raw data on an io thread, and both paths end in notifyCallback, which reopens
 * refreshing.
 */
package com.mimemex.iot.api

import android.app.Application
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.mimemex.iot.R
import com.mimemex.iot.bean.IotModel
import com.mimemex.iot.http.ResponseCode
import com.mimemex.iot.http.ViotApi
import com.mimemex.iot.utils.VLog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal class IotModelManager {

    companion object {
        @JvmStatic
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            IotModelManager()
        }

        private const val TAG: String = "IotModelManager"
        private const val IOT_MODEL_CACHE_FILE_NAME: String = "DeviceModelCache2.dat"

        /**
         * Sent unchanged as the two query arguments of findModelInfo.
         */
        private const val SDK_LEVEL: String = "1.0.5"
        private const val STATUS: String = "1,3"
    }

    private val context: Application = Utils.getApp()

    /**
     * Copy-on-write lets notifyCallback iterate on an io thread while refreshIotModel adds
     * callbacks from other threads.
     */
    private val callbacks: CopyOnWriteArrayList<(result: Boolean) -> Unit> =
        CopyOnWriteArrayList<(result: Boolean) -> Unit>()

    /**
     * Set under the instance lock in refreshIotModel and cleared only in notifyCallback, so at
     * most one query runs at a time.
     */
    private var isRefreshIotModel: Boolean = false

    /**
     * Entries are only put, never removed, so a refresh overwrites models with the same name but
     * keeps those missing from the new list.
     */
    val modelMap: ConcurrentHashMap<String, IotModel> = ConcurrentHashMap<String, IotModel>()

    init {
        initIotModel()
    }

    private fun asyncModelMapFromLocal() {
        Observable.just(true)
            .doOnNext {
                // An empty local result leaves the map untouched, but callbacks are still
                // notified.
                val models = getIotModelListByLocal().takeIf {
                    it.isNotEmpty()
                }

                // mapNotNull is used only for its put side effect, and its returned list is
                // discarded.
                models?.mapNotNull { model ->
                    modelMap.put(model.modelName, model)
                    return@mapNotNull model
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe {
                // 本地数据查询完毕回调
                notifyCallback()
            }
    }

    private fun getIotModelListByLocal(): List<IotModel> {
        return getIotModelListFromCache().takeIf {
            it.isNotEmpty()
        } ?: getIotModelListFromRaw()
    }

    private fun getIotModelListFromCache(): List<IotModel> {
        val modelList = arrayListOf<IotModel>()
        try {
            val path = context.filesDir.absolutePath
            val file = File("$path/$IOT_MODEL_CACHE_FILE_NAME")

            if (file.exists()) {
                val json = FileIOUtils.readFile2String(file)?.takeIf {
                    it.isNotEmpty()
                }

                json?.let {
                    val cacheList = GsonUtils.fromJson<List<IotModel>>(
                        json,
                        object : TypeToken<List<IotModel>>() {}.type
                    )

                    // When the parsed list is null or empty, return@let skips addAll, so an empty
                    // list is returned and getIotModelListByLocal falls through to the raw
                    // resource.
                    modelList.addAll(cacheList?.takeIf {
                        it.isNotEmpty()
                    } ?: return@let)
                }
            }

        } catch (e: Exception) {
            // Read or parse failures are logged and yield an empty list instead of propagating.
            VLog.e(TAG, "getIotModelListFromCache error, ${e.message}")
        }

        return modelList
    }

    private fun getIotModelListFromRaw(): List<IotModel> {
        val modelList = arrayListOf<IotModel>()
        try {
            val localJson = ResourceUtils.readRaw2String(R.raw.models)?.takeIf {
                it.isNotEmpty()
            }

            localJson?.let {
                val localList = GsonUtils.fromJson<List<IotModel>>(it,
                    object : TypeToken<List<IotModel>>() {}.type)

                modelList.addAll(localList?.takeIf { list ->
                    list.isNotEmpty()
                } ?: return@let)
            }
        } catch (e: Exception) {
            VLog.e(TAG, "getIotModelListFromRaw error, ${e.message}")
        }

        return modelList
    }

    private fun initIotModel() {
        refreshIotModel(null)
    }

    /**
     * Every callback gets true, whether the data came from the server, the cache or the raw
     * resource.
     */
    private fun notifyCallback() {
        for (callback in callbacks) {
            callback.invoke(true)
        }

        // 回调清空
        callbacks.clear()

        // 标记查询已完成
        isRefreshIotModel = false
    }

    /**
     * Replaces the cache file with the whole server list as JSON, and failures are only logged.
     */
    private fun saveIotModelList(iotModelList: List<IotModel>) {
        VLog.d(TAG, "saveIotModelList")
        try {
            val path = context.filesDir.absolutePath
            FileIOUtils.writeFileFromString(File("$path/$IOT_MODEL_CACHE_FILE_NAME"),
                GsonUtils.toJson(iotModelList))

        } catch (e: Exception) {
            VLog.e(TAG, "saveIotModelList error, ${e.message}")
        }
    }

    fun getIotModelByModel(model: String): IotModel? {
        return modelMap[model]
    }

    /**
     * Linear scan, so if several models share a viotPid, whichever the map yields first is
     * returned.
     */
    fun getIotModelByPid(pid: Int): IotModel? {
        for (entry in modelMap.entries) {
            if (entry.value.viotPid == pid) {
                return entry.value
            }
        }

        return null
    }

    @Synchronized
    fun refreshIotModel(callback: ((result: Boolean) -> Unit)?) {
        // The callback is queued before the busy check, so a caller arriving mid-query is still
        // notified when it ends.
        if (null != callback) {
            callbacks.add(callback)
        }

        if (isRefreshIotModel) {
            return
        }

        //标记正在查询
        isRefreshIotModel = true

        // Runs on an io thread, and the method returns before the map is updated.
        ViotApi.getService()
            .findModelInfo(SDK_LEVEL, STATUS)
            .doOnNext {
                // For example, a success code with an empty result makes takeIf give null, so the
                // cache is read and nothing is saved. A non-success code also reads the cache.
                val modelList = if (ResponseCode.SUCCESS.code == it?.mobBaseRes?.code) {
                    it!!.mobBaseRes!!.result?.takeIf { models ->
                        models.isNotEmpty()
                    }?.apply {
                        saveIotModelList(this)
                    } ?: getIotModelListFromCache()
                } else {
                    getIotModelListFromCache()
                }

                modelList.mapNotNull { model ->
                    modelMap.put(model.modelName, model)
                    return@mapNotNull model
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                //主接口查询完毕回调
                notifyCallback()
            }, { err ->
                VLog.e(TAG, "initIotModelList error, ${err.message}")

                // 主接口查询异常，本地数据再次查询
                asyncModelMapFromLocal()
            })
    }
}
