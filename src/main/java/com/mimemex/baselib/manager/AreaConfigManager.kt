/*
 * Keeps the phone area-code list and the region domain list in memory, filling them from a JSON
 * file in app storage, from a bundled asset of the same name, or from a network request. At init,
 * a local load runs on the IO scheduler while a refresh request runs alongside it. The refresh
 * parses the response, writes it to the cache file and pushes the matching region's domain prefix,
 * suffix, language and region into VIotConfigManager. Both lists are shared state guarded by the
 * instance lock, and the getters return them directly when filled or trigger a refresh first.
 */
package com.mimemex.baselib.manager

import android.app.Application
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.Utils
import com.mimemex.baselib.data.AreaConfig
import com.mimemex.baselib.data.AreaConfigBean
import com.mimemex.baselib.data.RegionConfig
import com.mimemex.baselib.data.buildDefaultRegionConfig
import com.mimemex.baselib.extend.disposeSafely
import com.mimemex.baselib.retrofit.request.ApiRequest
import com.mimemex.baselib.util.VAppLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 国际化配置管理类
 */
class AreaConfigManager private constructor() {

    companion object {
        private const val TAG = "AreaConfigManager"

        /**
         * The same name serves both the writable cache under filesDir and the read-only asset used
         * when no cache exists.
         */
        private const val CONFIG_CACHE_FILE_NAME = "area_config_bean.txt"

        const val AREA_CODE_DEF = "+60"

        @JvmStatic
        val INSTANCE: AreaConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AreaConfigManager()
        }
    }

    /**
     * Holds the in-flight refresh so that a newer refresh can cancel it.
     */
    private var configDisposable: Disposable? = null

    /**
     * 当前域名配置，找不到就为空
     */
    var currentRegionConfig: RegionConfig? = null

    private val context: Application = Utils.getApp()

    /**
     * parseConfig clears and refills both lists under the instance lock, and callers receive these
     * same list objects.
     */
    internal val areaConfigList: MutableList<AreaConfig> = ArrayList()
    internal val regionConfigList: MutableList<RegionConfig> = ArrayList()

    /**
     * 异步从本地读取配置
     */
    private fun asyncGetConfigFromLocal() {
        VAppLog.i(TAG, "asyncGetConfigFromLocal")
        // This check runs without the lock and is repeated inside it, because a refresh may fill
        // the lists in the meantime.
        if (regionConfigList.isNotEmpty()) return

        Observable.just(true)
            .doOnNext {
                synchronized(this@AreaConfigManager) {
                    // Skips the disk result when a network response was already parsed, so older
                    // local data never replaces it.
                    if (regionConfigList.isEmpty()) {
                        val storeConfig = getConfigFromCache()
                        storeConfig?.let {
                            parseConfig(it)
                        }
                    }
                }
            }.subscribeOn(Schedulers.io())
            .subscribe({
                //do nothing
            }, {
                VAppLog.e(TAG, "asyncGetConfigFromLocal error, ${it.message}")
            })
    }

    /**
     * 读取配置：优先读缓存文件，为空时读 assets
     */
    private fun getConfigFromCache(): AreaConfigBean? {
        synchronized(this) {
            try {
                val cacheFile: File? = File("${context.filesDir.absolutePath}/$CONFIG_CACHE_FILE_NAME").takeIf { it.exists() }
                if (cacheFile != null) {
                    val contentStr: String? = FileIOUtils.readFile2String(cacheFile)
                    // An existing but empty cache file falls through to the asset.
                    if (!contentStr.isNullOrEmpty()) {
                        return GsonUtils.fromJson(contentStr, AreaConfigBean::class.java)
                    }
                }
                val config: String? = ResourceUtils.readAssets2String(CONFIG_CACHE_FILE_NAME)
                if (!config.isNullOrEmpty()) {
                    return GsonUtils.fromJson(config, AreaConfigBean::class.java)
                }
            } catch (e: Exception) {
                VAppLog.e(TAG, "getConfigFromCache error, ${e.message}")
            }
            return null
        }
    }

    /**
     * 解析配置
     */
    private fun parseConfig(config: AreaConfigBean) {
        areaConfigList.clear()
        config.areaConfig?.let {
            // Each declared field of the area config that holds a list is appended; a field that
            // is not a list gives null from the safe cast and is skipped.
            for (field in it.javaClass.declaredFields) {
                field.isAccessible = true
                try {
                    val entry = field.get(it) as? List<AreaConfig>
                    entry?.run {
                        areaConfigList.addAll(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        regionConfigList.clear()
        // A null region section leaves the list empty.
        config.regionConfig?.let { regionConfigList.addAll(it) }
    }

    /**
     * 保存配置
     */
    @Synchronized
    private fun saveConfig(config: AreaConfigBean) {
        VAppLog.i(TAG, "saveConfig")
        try {
            val cacheFile = File("${context.filesDir.absolutePath}/$CONFIG_CACHE_FILE_NAME")
            FileIOUtils.writeFileFromString(cacheFile, GsonUtils.toJson(config))
        } catch (e: Exception) {
            VAppLog.e(TAG, "saveConfig error, ${e.message}")
        }
    }

    /**
     * 获取电话的区号
     */
    fun getAreaConfigList(callback: ((List<AreaConfig>) -> Unit)?) {
        // Returns the shared list at once if it is filled; otherwise the callback runs after the
        // refresh, even on failure, so it may receive an empty list.
        if (areaConfigList.isNotEmpty()) {
            callback?.invoke(areaConfigList)
            return
        }

        val configData = VIotConfigManager.INSTANCE.internationalConfig
        refreshAreaConfigInfo(configData.region, configData.language) {
            callback?.invoke(areaConfigList)
        }
    }

    /**
     * 获取域名的区域
     */
    fun getRegionConfigList(callback: ((List<RegionConfig>) -> Unit)?) {
        if (regionConfigList.isNotEmpty()) {
            callback?.invoke(regionConfigList)
            return
        }

        val configData = VIotConfigManager.INSTANCE.internationalConfig
        refreshAreaConfigInfo(configData.region, configData.language) {
            callback?.invoke(regionConfigList)
        }
    }

    /**
     * 获取国际化配置表
     * fetchCloud: true 同时去网络拉取
     * fetchCloud: false 只去本地配置文件获取
     */
    @JvmOverloads
    fun initAreaConfigInfo(fetchCloud: Boolean = true) {
        //获取本地国际化配置
        asyncGetConfigFromLocal()

        //去拉取云端国际化配置
        if (fetchCloud) {
            val configData = VIotConfigManager.INSTANCE.internationalConfig
            refreshAreaConfigInfo(configData.region, configData.language) {
                // do nothing.
            }
        }
    }

    /**
     * 刷新国际化配置表
     */
    fun refreshAreaConfigInfo(region: String?, language: String?, callback: ((Boolean) -> Unit)?) {
        // Cancelling the previous request means only the latest call updates the lists and fires
        // its callback.
        configDisposable.disposeSafely()
        // A null region or language is sent as an empty string.
        configDisposable = ApiRequest()
            .getAreaConfigInfo(region ?: "", language ?: "")
            .flatMap {
                VAppLog.d(TAG, "refreshAreaConfigInfo bean, $it")
                // Parsing, saving and applying happen under one lock, so the local loader cannot
                // interleave with them.
                synchronized(this@AreaConfigManager) {
                    parseConfig(it)
                    saveConfig(it)
                    setVIotConfig(region, language)
                }
                Observable.just(true)
            }
            .subscribe({
                callback?.invoke(true)
            }, {
                VAppLog.e(TAG, "refreshAreaConfigInfo error, ${it.message}")
                // On a request or processing error, the lists keep their previous content.
                callback?.invoke(false)
            })
    }

    /**
     * 设置渲染参数到VIotConfigManager，方便SDK使用
     */
    fun setVIotConfig(region: String?, language: String?) {
        // Only the first entry whose B equals region is applied, and a blank prefix or suffix
        // leaves the VIotConfigManager value unchanged.
        for (config in regionConfigList) {
            if (region == config.B) {
                currentRegionConfig = config
                VIotConfigManager.INSTANCE.run {
                    config.domainPrefix?.let {
                        if (it.isNotEmpty()) {
                            setDomainPrefix(it)
                        }
                    }
                    config.domainSuffix?.let {
                        if (it.isNotEmpty()) {
                            setDomainSuffix(it)
                        }
                    }
                }
                // For example, "en-US" becomes "en_US", and a null language sets an empty string.
                VIotConfigManager.INSTANCE.setLanguage(language?.replace("-", "_") ?: "")
                VIotConfigManager.INSTANCE.setRegion(config.B)
                break
            }
        }

        // The default is built only when nothing is set yet, so an earlier match stays current if
        // the new region finds none.
        if (currentRegionConfig == null) {
            currentRegionConfig = buildDefaultRegionConfig(region)
        }
    }
}
