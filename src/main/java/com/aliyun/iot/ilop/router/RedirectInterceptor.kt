/*
 * Intercepts ARouter navigation to three device template pages and decides whether each proceeds
 * or is redirected to another template route. process reads the iotId from the extras, resolves
 * the device's product model (from local data, or asynchronously by productId), and switchNext
 * picks the matching next-method for the original path. Each next-method looks up the model's
 * config in the BindDeviceHelper cache, or requests it from the server and caches it, then tests
 * isSupportUnit, isUnitNew or the template type. It either calls onContinue, or calls onInterrupt
 * and navigates to a replacement route with the same extras, using the context saved in init.
 */
package com.aliyun.iot.ilop.router

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.TemplateTypeEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * ARouter finds this interceptor through the annotation. It calls init once, then process for
 * every navigation, so every other path must be handed back through onContinue.
 */
@Interceptor(priority = 5, name = "redirect")
class RedirectInterceptor : IInterceptor {

    /**
     * Set by init and used as the navigation context for every redirect. It stays null if process
     * runs before init.
     */
    private var context: Context? = null

    /**
     * path is the original route, and curProductModel is the model already resolved by process,
     * either synchronously or in a lookup callback.
     */
    private fun switchNext(
        curProductModel: String,
        postcard: Postcard?,
        callback: InterceptorCallback?,
        path: String
    ) {
        when (path) {
            "/iot/template/device"
            -> nextByProductType(curProductModel, postcard, callback)

            "/iot/template/deviceSetting"
            -> nextSettingByProductType(curProductModel, postcard, callback)

            "/iot/template/templatesmartsetting"
            -> nextSmartSettingByProductType(curProductModel, postcard, callback)
            else -> {
                // process only calls this method for the three paths above, so this branch only
                // lets other paths through unchanged.
                callback?.onContinue(postcard)
            }
        }
    }

    /**
     * 服务器是否有设备型号数据，动态请求数据后再跳转对应页面
     */
    private fun nextByProductType(
        curProductModel: String,
        postcard: Postcard?,
        callback: InterceptorCallback?
    ) {
        // Captured so the replacement route carries the same extras as the intercepted one,
        // including the iotId.
        val bundle = postcard?.extras
        // A null result means this model's config has not been cached yet, so it must be fetched
        // before a decision can be made.
        var deviceInfo = BindDeviceHelper.get()
            .getHxrDeviceInfoByProductType(curProductModel)

        if (deviceInfo == null) {
            // The response is cached under its own deviceType, or under "" when that is null. A
            // later lookup by curProductModel only hits the cache when deviceType equals that
            // model.
            ServiceManager.createZJH(IHxrDeviceService::class.java)
                .requestDeviceHxrInfoByType(curProductModel)
                .compose(RxSchedulers.io_main<HxrDeviceConfigInfoEntity>())
                .subscribe(object :
                    SimpleObsever<HxrDeviceConfigInfoEntity>() {
                    override fun onResponse(respose: HxrDeviceConfigInfoEntity?) {
                        respose?.let {
                            //缓存起来,并按照设备逻辑跳转到不同的控制模版
                            BindDeviceHelper.get()
                                .addHxrDeviceInfoByProductType(it.deviceType ?: "", it)
                            // isSupportUnit is checked before the template type. A model with
                            // isSupportUnit 1 and a MULTI_TAB productKey goes to devicenew, not
                            // multiTabDevice.
                            if (it.isSupportUnit == 1) {
                                // The original navigation is cancelled before the new one starts.
                                // The new path is not one of the three intercepted paths, so this
                                // interceptor lets it through instead of redirecting again.
                                callback!!.onInterrupt(Throwable("页面重定向"))
                                val navigation =
                                    ARouter.getInstance().build("/iot/template/devicenew")
                                navigation.with(bundle)
                                navigation.navigation(context)
                            } else if (DeviceInfoEnum.getEnumByValue(it.productKey ?: "").templateType ==
                                TemplateTypeEnum.MULTI_TAB
                            ) {
                                callback!!.onInterrupt(Throwable("页面重定向至multi模板"))
                                val navigation =
                                    ARouter.getInstance().build("/iot/template/multiTabDevice")
                                navigation.with(bundle)
                                navigation.navigation(context)
                            } else {
                                // Neither redirect condition holds, so the original device page
                                // opens.
                                callback?.onContinue(postcard)
                            }
                        } ?: run {
                            // An empty response still releases the navigation, so the original
                            // page opens instead of the route hanging.
                            callback?.onContinue(postcard)
                        }
                    }

                    // Only this method shows a toast on failure. In every method a failed request
                    // falls back to the original page.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastHelper.toast("服务器繁忙")
                        callback?.onContinue(postcard)
                    }
                })
        } else {
            // Cache hit: the same decisions are made synchronously, with no request.
            Logger.t("RedirectInterceptor").d("设备型号数据：${deviceInfo.isSupportUnit}")
            if (deviceInfo.isSupportUnit == 1) {
                callback!!.onInterrupt(Throwable("页面重定向"))
                val navigation = ARouter.getInstance().build("/iot/template/devicenew")
                navigation.with(bundle)
                navigation.navigation(context)
            } else {
                // A null productKey is looked up as "" in DeviceInfoEnum.
                if (DeviceInfoEnum.getEnumByValue(deviceInfo.productKey ?: "").templateType ==
                    TemplateTypeEnum.MULTI_TAB
                ) {
                    callback!!.onInterrupt(Throwable("页面重定向至multi模板"))
                    val navigation =
                        ARouter.getInstance().build("/iot/template/multiTabDevice")
                    navigation.with(bundle)
                    navigation.navigation(context)
                } else {
                    callback?.onContinue(postcard)
                }
            }
        }
    }

    /**
     * 服务器是否有设备型号数据，动态请求数据后再跳转对应页面
     */
    private fun nextSettingByProductType(
        curProductModel: String,
        postcard: Postcard?,
        callback: InterceptorCallback?
    ) {
        // Same cache-or-request flow as nextByProductType, but with a single redirect target for
        // the settings page.
        val bundle = postcard?.extras
        var deviceInfo = BindDeviceHelper.get()
            .getHxrDeviceInfoByProductType(curProductModel)

        if (deviceInfo == null) {
            ServiceManager.createZJH(IHxrDeviceService::class.java)
                .requestDeviceHxrInfoByType(curProductModel)
                .compose(RxSchedulers.io_main<HxrDeviceConfigInfoEntity>())
                .subscribe(object :
                    SimpleObsever<HxrDeviceConfigInfoEntity>() {

                    override fun onResponse(respose: HxrDeviceConfigInfoEntity?) {
                        respose?.let {
                            //缓存起来
                            BindDeviceHelper.get()
                                .addHxrDeviceInfoByProductType(it.deviceType ?: "", it)

                            //按照设备配置逻辑跳转到不同的设备设置模版
                            if (it.isSupportUnit == 1 && it.isUnitNew == 1) {//平台控制模版
                                callback!!.onInterrupt(Throwable("页面重定向"))
                                val navigation =
                                    ARouter.getInstance()
                                        .build("/iot/template/platdeviceSetting")
                                navigation.with(bundle)
                                navigation.navigation(context)
                            } else {
                                callback?.onContinue(postcard)
                            }
                        } ?: run {
                            callback?.onContinue(postcard)
                        }

                    }

                    // The failure is silent here. The original settings page still opens.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback?.onContinue(postcard)
                    }
                })
        } else {
            Logger.t("RedirectInterceptor").d("设备型号数据：${deviceInfo.isSupportUnit}")
            // Cached config uses the same two-flag test as the network branch above.
            if (deviceInfo.isSupportUnit == 1 && deviceInfo.isUnitNew == 1) {//平台控制模版
                callback!!.onInterrupt(Throwable("页面重定向"))
                val navigation =
                    ARouter.getInstance().build("/iot/template/platdeviceSetting")
                navigation.with(bundle)
                navigation.navigation(context)
            } else {
                callback?.onContinue(postcard)
            }
        }
    }


    /**
     * 服务器是否有设备型号数据，动态请求数据后再跳转对应页面
     */
    private fun nextSmartSettingByProductType(
        curProductModel: String,
        postcard: Postcard?,
        callback: InterceptorCallback?
    ) {
        // The smart-setting redirect follows the same cache-or-request flow with the same two-flag
        // test.
        val bundle = postcard?.extras
        //从缓存取出数据，如果有值的话，就不需要请求接口,只有缓存没有的时候，才需要请求接口
        var deviceInfo = BindDeviceHelper.get()
            .getHxrDeviceInfoByProductType(curProductModel)

        if (deviceInfo == null) {
            //请求接口获取，成功后再走设备信息
            ServiceManager.createZJH(IHxrDeviceService::class.java)
                .requestDeviceHxrInfoByType(curProductModel)
                .compose(RxSchedulers.io_main<HxrDeviceConfigInfoEntity>())
                .subscribe(object :
                    SimpleObsever<HxrDeviceConfigInfoEntity>() {

                    override fun onResponse(respose: HxrDeviceConfigInfoEntity?) {
                        respose?.let {
                            //缓存起来
                            BindDeviceHelper.get()
                                .addHxrDeviceInfoByProductType(it.deviceType ?: "", it)
                            //按照设备配置逻辑跳转到不同的设备设置模版
                            if (it.isSupportUnit == 1) {
                                // The nested check is equivalent to requiring both flags to be 1.
                                // The return inside the lambda leaves onResponse, which skips the
                                // onContinue below.
                                if (it.isUnitNew == 1) {
                                    callback!!.onInterrupt(Throwable("页面重定向"))
                                    val navigation =
                                        ARouter.getInstance()
                                            .build("/iot/template/plattemplatesmartsetting")
                                    navigation.with(bundle)
                                    navigation.navigation(context)
                                    return
                                }
                            }
                            // Reached when either flag is not 1, so the original smart-setting
                            // page opens.
                            callback?.onContinue(postcard)
                        } ?: run {
                            callback?.onContinue(postcard)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // On a request failure, navigation continues to the original page without
                        // a redirect.
                        callback?.onContinue(postcard)
                    }
                })
        } else {
            Logger.t("RedirectInterceptor").d("设备型号数据：${deviceInfo.isSupportUnit}")
            // Cache hit: the same two-flag test decides the route without a request.
            if (deviceInfo.isSupportUnit == 1 && deviceInfo.isUnitNew == 1) {
                callback!!.onInterrupt(Throwable("页面重定向"))
                val navigation =
                    ARouter.getInstance().build("/iot/template/plattemplatesmartsetting")
                navigation.with(bundle)
                navigation.navigation(context)
            } else {
                callback?.onContinue(postcard)
            }


        }


    }

    override fun init(context: Context?) {
        // Kept so that redirects started later, inside asynchronous callbacks, have a context to
        // navigate with.
        this.context = context
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {

        val path = postcard?.path
        val bundle = postcard?.extras
        // Only the three template paths with a non-null bundle are examined. Anything else,
        // including a null postcard, continues straight away.
        if (path != null && (path == "/iot/template/device" ||
                    path == "/iot/template/deviceSetting" ||
                    path ==
                    "/iot/template/templatesmartsetting") &&
            bundle != null
        ) {
            // Without an iotId the device cannot be identified, so navigation continues unchanged.
            val iotId = bundle.getString("iotId")
            if (TextUtils.isEmpty(iotId)) {
                callback?.onContinue(postcard)
                return
            }

            //1.从设备绑定管理类中，取出当前设备的productKey
            var deviceModel: BindDeviceInfo? =
                BindDeviceHelper.get().getDeviceInfoByIotId(iotId!!)
            // If the iotId is not bound, deviceModel is null and both the productKey and the
            // deviceName are passed as "". An empty model then leads to the fallback lookup below.
            val curProductModel = HxrDeviceProductModelManage.get()
                .getProductModel(deviceModel?.productKey ?: "", deviceModel?.deviceInfo?.deviceName ?: "")

            Logger.t("RedirectInterceptor").d("设备型号是：$curProductModel")
            //2.本地没有型号时，按productId查询型号后再分发
            if (TextUtils.isEmpty(curProductModel)) {
                // Fallback: the productId is taken from DeviceInfoEnum by productKey, and the
                // model is searched asynchronously. This interceptor makes no decision until one
                // of the two callbacks fires.
                val productId =
                    DeviceInfoEnum.getEnumByValue(deviceModel?.productKey ?: "").productId
                HxrDeviceProductModelUtil.getProductModel(productId, deviceModel?.deviceInfo?.deviceName ?: "",
                    object : HxrDeviceProductModelUtil.OnModelSearchCallBack {
                        override fun onResult(modelName: String) {
                            // path was checked as non-null above and is captured here for the
                            // asynchronous dispatch.
                            switchNext(modelName, postcard, callback, path)
                        }

                        override fun onError() {
                            // If no model is found, the original page opens without a redirect.
                            callback?.onContinue(postcard)
                        }
                    })
            } else {
                // The model is known locally, so dispatch happens synchronously, although the
                // chosen method may still wait on a request.
                switchNext(curProductModel, postcard, callback, path)
            }
        } else {
            // The path is not intercepted or the bundle is null, so navigation is handed on
            // unchanged.
            callback?.onContinue(postcard)
        }
    }


}
