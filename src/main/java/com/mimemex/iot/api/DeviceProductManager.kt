/*
 * Holds the device product catalogue plus two indexes of its DeviceAddInfo entries, one by
 * modelName and one by modelId. init starts a cached-file read and a network fetch side by side,
 * and each runs on the io scheduler and delivers on the main thread. Once the network list is
 * indexed it takes precedence: the cache read no longer rebuilds the indexes or replaces
 * deviceList, and the cache file is rewritten from it. The lookup helpers read these indexes and a
 * device's referenced models.
 */
package com.mimemex.iot.api

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.mimemex.baselib.manager.VIotConfigManager
import com.mimemex.baselib.retrofit.response.ResponseTransformer
import com.mimemex.baselib.util.VAppLog
import com.mimemex.iot.data.entity.DeviceAddInfo
import com.mimemex.iot.data.entity.SortDeviceAddInfo
import com.mimemex.iot.http.ViotApi2
import com.mimemex.iot.utils.ViotConstants
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object DeviceProductManager {

    private const val FILE_NAME = "SortDeviceAddInfo.dat"
    private const val TAG = "DeviceProductManager"

    @Volatile
    private var deviceList: List<SortDeviceAddInfo>? = null
    @Volatile
    private var modelList: MutableMap<String, DeviceAddInfo> = Collections.synchronizedMap(LinkedHashMap())
    @Volatile
    private var modelCodeList: MutableMap<Long, DeviceAddInfo> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * Touched only under the DeviceProductManager lock; once true, a later-finishing cache read
     * leaves the indexes alone.
     */
    private var netModelsLoaded = false

    @JvmStatic
    @JvmOverloads
    fun init(callback:((List<SortDeviceAddInfo>)-> Unit)? = null){
        getProductsLocal(callback)
        getProductsNet(callback)
    }

    private fun getProductsLocal(callback:((List<SortDeviceAddInfo>)-> Unit)?) {
        Single.create<List<SortDeviceAddInfo>> {
            var list: List<SortDeviceAddInfo> = ArrayList()
            val string = FileIOUtils.readFile2String(Utils.getApp().cacheDir.absolutePath + FILE_NAME)
            string?.let {
                list = GsonUtils.fromJson(
                    string,
                    object : TypeToken<List<SortDeviceAddInfo>>() {}.type
                )
            }
            // Same monitor as the network path, so this check and rebuild cannot interleave with
            // the network indexing.
            synchronized(DeviceProductManager) {
                if (!netModelsLoaded) {
                    toModelList(list)
                }
            }
            it.onSuccess(list)
           
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<SortDeviceAddInfo>>{
                override fun onSuccess(t: List<SortDeviceAddInfo>) {
                    VAppLog.d(TAG, "size:" + t.size)
                    // If the network list arrived first, that list is kept and handed to the
                    // callback instead.
                    if(deviceList == null || deviceList!!.isEmpty()){
                        deviceList = t
                    }
                    callback?.invoke(deviceList ?: t)
                }

                override fun onError(e: Throwable) {
                    e.message?.let {
                        VAppLog.d(TAG, it)
                    }
                    callback?.invoke(ArrayList())
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    @JvmStatic
    @JvmOverloads
    fun getProductsNet(callback:((List<SortDeviceAddInfo>)-> Unit)?) {
        val mimemexUser = ViotSDK.getInstance().userManager?.mimemexUser
        // No request is made in this case, and the empty-list callback runs on the calling thread.
        if (mimemexUser == null) {
            VAppLog.d(TAG, "getProductsNet fail, reason not login")
            callback?.invoke(ArrayList())
        }
        mimemexUser?.let {
            ViotApi2.getService()
                .findModelAndProductV2(
                    it.token,
                    it.userId,
                    VIotConfigManager.INSTANCE.language,
                    "1",
                    ViotConstants.APP_SECRET_KEY
                )
                .compose(ResponseTransformer.handleListResult())
                .map{
                    // Indexing and the cache write happen on the io thread, before the result
                    // reaches the main thread.
                    synchronized(DeviceProductManager) {
                        toModelList(it)
                        netModelsLoaded = true
                    }
                    FileIOUtils.writeFileFromString(Utils.getApp().cacheDir.absolutePath + FILE_NAME, GsonUtils.toJson(it))
                    return@map it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    VAppLog.d(TAG, "size:" + it.size)
                    deviceList = it
                    callback?.invoke(deviceList ?: ArrayList())
                }, Consumer {
                    it.message?.let { error ->
                        VAppLog.d(TAG, error)
                    }
                    callback?.invoke(ArrayList())
                })
        }

    }

    @Synchronized
    private fun toModelList(list: List<SortDeviceAddInfo>) {
        val names = LinkedHashMap<String, DeviceAddInfo>()
        val codes = LinkedHashMap<Long, DeviceAddInfo>()
        list.forEach {
            it.productList?.forEach {
                it.productInfoList?.forEach {
                    it?.let{
                        names[it.modelName] = it
                        codes[it.modelId] = it
                    }
                }
            }
        }
        // The maps are refilled in place: VIotDeviceScanner keeps the reference from getModelList.
        synchronized(modelList) {
            modelList.clear()
            modelList.putAll(names)
        }
        synchronized(modelCodeList) {
            modelCodeList.clear()
            modelCodeList.putAll(codes)
        }
    }

    fun getDeviceList(): List<SortDeviceAddInfo>? {
        return deviceList
    }

    fun getModelCodeList(): Map<Long, DeviceAddInfo> {
        // Returns the live synchronized map, not a copy; per the Collections.synchronizedMap
        // contract, iteration must hold synchronized on it.
        return modelCodeList
    }

    fun getModelList(): Map<String, DeviceAddInfo> {
        return modelList
    }

    /**
     * 多协议设备是否包含Mi协议，返回包含的型号，否则返回null
     */
    fun multiDeviceHasMi(info: DeviceAddInfo): String? {
        // The device's own channelType is checked before its networkRefModelList, and the first
        // match in that order supplies the returned modelName.
        if (info.channelType == 1 || info.channelType == 5) {
            return info.modelName
        }else{
            info.networkRefModelList?.forEach {
                if(it.channelType == 1 || it.channelType == 5){
                    return it.modelName
                }
            }
        }
        return null
    }

    /**
     * 多协议设备是否包含Viot协议
     */
    fun multiDeviceHasViot(info: DeviceAddInfo):Boolean{
        if (info.channelType == 6) {
            return true
        }else{
            info.networkRefModelList?.forEach {
                if(it.channelType == 6){
                    return true
                }
            }
        }
        return false
    }


    fun setDeviceInfoRef(info: DeviceAddInfo):List<DeviceAddInfo>{

        // Ids are resolved through modelCodeList, and unknown ids are skipped: for ids [3, 9] with
        // only 3 indexed, the list has one entry.
        val list = mutableListOf<DeviceAddInfo>()
        info.networkRefByModelIdList?.let {
            it.forEach {modelId ->
                modelCodeList[modelId]?.let {
                    list.add(it)
                }
            }
        }
        // An empty result leaves any existing networkRefModelList unchanged.
        if (list.isNotEmpty()) {
            info.networkRefModelList = list
        }
        return list
    }

}
