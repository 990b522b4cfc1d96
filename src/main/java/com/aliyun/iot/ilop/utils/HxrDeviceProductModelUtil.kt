/*
 * Looks up a device's product model from a local cache and falls back to a server query. Server
 * results are stored under two keys, "productId+deviceName" and "productKey+deviceName", and
 * removeDeviceInfo deletes both. Reads go through getProductModelById using productId and
 * deviceName, and the S80 product returns its fixed productType without using the cache. The
 * callback form of getProductModel returns "" while a request is pending and delivers the model
 * later. requestAllDeviceType only fills the cache in the background.
 */
package com.aliyun.iot.ilop.utils

import android.annotation.SuppressLint
import android.text.TextUtils
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.model.DevCookSimpleObserver
import com.aliyun.iot.ilop.model.ModelSearchResultEntity
import com.aliyun.iot.ilop.model.RequestProductModelBody
import com.aliyun.iot.ilop.model.service.IProductTestService
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.ProductModeTransUtil

class HxrDeviceProductModelUtil {

    companion object {

        /**
         * 返回型号;
         *
         * 缓存中没有时向服务器查询，结果通过回调返回，此时直接返回空字符串
         */
        @JvmStatic
        fun getProductModel(productId: String, deviceName: String, callBack: OnModelSearchCallBack): String {
            // The S80 branch returns at once and never calls callBack.
            if (productId == DeviceInfoEnum.S80.productId) {
                return DeviceInfoEnum.S80.productType
            }
            // For productId "p1" and deviceName "d1" this key is "p1+d1"; keyKey uses the product
            // key in the same pattern.
            val idKey = "${productId}+${deviceName}"
            val keyKey = "${DeviceInfoEnum.getEnumByProductId(productId).productKey}+${deviceName}"
            var deviceType: String? = HxrDeviceProductModelManage.get().getProductModelById(productId, deviceName)
            // A null or empty cached value triggers a server request; a cached "" therefore asks
            // the server again each time.
            if (TextUtils.isEmpty(deviceType)) {
                ServiceManager.createChanCe(IProductTestService::class.java)
                    .requestProductModel(RequestProductModelBody(deviceName,productId))
                    .compose(RxSchedulers.cook_io_main())
                    .subscribe(object : DevCookSimpleObserver<ModelSearchResultEntity>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            callBack.onError()
                        }
                        override fun onResponse(entity : ModelSearchResultEntity?) {
                            // A null model, or one transProductMode turns into null, is stored as
                            // "" under both keys.
                            HxrDeviceProductModelManage.get().putModel(idKey, ProductModeTransUtil.transProductMode(entity?.model)?: "")
                            HxrDeviceProductModelManage.get().putModel(keyKey, ProductModeTransUtil.transProductMode(entity?.model)?: "")
                            callBack.onResult(ProductModeTransUtil.transProductMode(entity?.model)?: "")
                        }
                    })
                // On a cache miss the caller gets "" right away and the real model arrives only
                // through onResult or onError.
                return ""
            }else{
                // On a cache hit the callback runs synchronously before returning, with the same
                // string the method returns.
                callBack.onResult(ProductModeTransUtil.transProductMode(deviceType)?: "")
            }
            return ProductModeTransUtil.transProductMode(deviceType)?:""
        }

        /**
         * 返回型号;
         *
         * 只从缓存中读取，不去服务器查询
         */
        fun getProductModelByKey(productKey: String, deviceName: String): String {
            if (productKey == DeviceInfoEnum.S80.productKey) {
                return DeviceInfoEnum.S80.productType
            }
            val productId = DeviceInfoEnum.getEnumByValue(productKey).productId
            // Unlike the other getters, this returns the raw cached value without passing it
            // through transProductMode.
            return HxrDeviceProductModelManage.get().getProductModelById(productId, deviceName)?: ""
        }

        /**
         * 删除设备信息
         */
        fun removeDeviceInfo(productKey: String, productId: String, deviceName: String) {
            // These keys must match the formats written by getProductModel and
            // requestAllDeviceType, or stale entries remain.
            val keyKey = "${productKey}+${deviceName}"
            val idKey = "${productId}+${deviceName}"
            HxrDeviceProductModelManage.get().removeModel(idKey)
            HxrDeviceProductModelManage.get().removeModel(keyKey)
        }

        /**
         * 请求所有绑定设备的型号,
         *
         * 先判断是否存在当前的设备信息型号，才进行获取型号的方法
         */
        @SuppressLint("CheckResult")
        fun requestAllDeviceType(bindDevices: List<DeviceInfoBean>) {
            val testService = ServiceManager.createChanCe(IProductTestService::class.java)
            for (item in bindDevices) {
                val deviceName = item.deviceName
                val deviceType = item.productKey
                val productId = DeviceInfoEnum.getEnumByValue(deviceType).productId
                val idKey = "${productId}+${deviceName}"
                val keyKey = "${item.productKey}+${deviceName}"
                // deviceName!! throws if a bound device has a null name, which stops the loop for
                // the remaining devices.
                var deviceModel: String? = HxrDeviceProductModelManage.get().getProductModelById(productId, deviceName!!)

                if (TextUtils.isEmpty(deviceModel)) {
                    // Fire-and-forget: only devices with no cached model are queried, the
                    // subscription is not kept, and errors get only the observer's default
                    // handling.
                    testService.requestProductModel(RequestProductModelBody(deviceName, productId))
                        .compose(RxSchedulers.cook_io_background())
                        .subscribe(object : DevCookSimpleObserver<ModelSearchResultEntity>() {
                            override fun onResponse(entity: ModelSearchResultEntity?) {
                                HxrDeviceProductModelManage.get().putModel(idKey, ProductModeTransUtil.transProductMode(entity?.model)?: "")
                                HxrDeviceProductModelManage.get().putModel(keyKey, ProductModeTransUtil.transProductMode(entity?.model)?: "")
                            }
                        })
                }
            }
        }

        /**
         * 返回型号;
         *
         * 只从缓存中读取，不去服务器查询
         */
        fun getProductModel(productId: String, deviceName: String): String {
            // Cache only: a miss returns "" and starts no request.
            if (productId == DeviceInfoEnum.S80.productId) {
                return DeviceInfoEnum.S80.productType
            }
            var deviceModer: String? = HxrDeviceProductModelManage.get().getProductModelById(productId, deviceName)
            return ProductModeTransUtil.transProductMode(deviceModer)?: ""
        }
    }

    /**
     * onError follows a failed server request; onResult receives either the cached or the fetched
     * model.
     */
    interface OnModelSearchCallBack {

        fun onError()
        fun onResult(model: String)
    }
}
