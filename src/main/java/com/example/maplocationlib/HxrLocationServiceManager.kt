/*
 * Wraps the AMap location client to fetch one high-accuracy fix with address data and hand it to a
 * caller's callback. The companion holds static helpers that check whether GPS or network location
 * is on and set the SDK's privacy and collection flags. startLocation stores the callback,
 * configures a one-shot request and starts it; the listener then forwards the result and stops and
 * destroys the client.
 */
package com.example.maplocationlib

import android.content.Context
import android.location.LocationManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.apis.utils.core.api.AMapUtilCoreApi
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App

/**
 * Requests one location fix. The client is built against App.application when the instance is
 * created. If that throws, startLocation tries again and passes a failed location to the
 * callback when the client still cannot be built.
 */
class HxrLocationServiceManager {

    companion object{
        /**
         * True when either the GPS or the network provider is enabled, so one working source is
         * enough.
         */
        @JvmStatic
        fun isLocServiceEnable(context: Context): Boolean {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return gps || network
        }

        /**
         * Marks the SDK privacy notice as shown and agreed for this context, with every flag fixed
         * to true.
         */
        @JvmStatic
        fun checkPrivacy(context: Context) {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);

        }

        /**
         * 设置是否允许定位sdk采集信息
         *
         * @param isEnable 是否允许SDK采集信息
         */
        @JvmStatic
        fun setMapCollectInfoEnable(isEnable:Boolean){
            AMapUtilCoreApi.setCollectInfoEnable(isEnable)
        }
    }
    /**
     * Receives either a real result or the init-failure object built in startLocation.
     */
    interface OnLocationCallBack{
        fun onCallBack(location: AMapLocation)
    }
    /**
     * Set by each startLocation call and read by the listener, so a later call replaces the
     * receiver of a pending result.
     */
    private var mCallBack:OnLocationCallBack?=null

    var mLocationClient: AMapLocationClient? = null
    //声明定位回调监听器
    var mLocationListener = AMapLocationListener { location ->
        if (null != location) {
            //解析定位结果
            if (location.errorCode == 0) {
                // Success and error take the same path: callback, log, then stop and destroy the
                // client. A null location is ignored and leaves the client running.
                mCallBack?.onCallBack(location)
                Logger.t("HxrLocationServiceManager").d("获取定位信息")
                mLocationClient?.stopLocation()
                mLocationClient?.onDestroy()
            } else {
                mCallBack?.onCallBack(location)
                Logger.t("HxrLocationServiceManager").d("获取定位信息")
                mLocationClient?.stopLocation()
                mLocationClient?.onDestroy()
            }
        }
    }

    fun startLocation(callBack: OnLocationCallBack) {
        mCallBack=callBack
        if (mLocationClient == null) {
            try {
                mLocationClient = AMapLocationClient(App.application)
                mLocationClient?.setLocationListener(mLocationListener)
            } catch (e: Exception) {
                e.printStackTrace()
                // Failure object with an empty provider string, an init-failure code and the
                // exception text; the method then returns without starting a request.
                val failure = AMapLocation("")
                failure.errorCode = AMapLocation.ERROR_CODE_FAILURE_INIT
                failure.errorInfo = e.toString()
                callBack.onCallBack(failure)
                return
            }
        }
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
//设置定位模式为Hight_Accuracy高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
//设置只定位一次
        mLocationOption.isOnceLocation = true
        // Asks for the SDK's latest fix rather than the first; the timeout below is 10000 ms, so
        // 10 seconds.
        mLocationOption.isOnceLocationLatest = true
//设置网络请求超时时间
        mLocationOption.httpTimeOut = 10000
//设置是否开启缓存
        mLocationOption.isLocationCacheEnable = false
        mLocationOption.isNeedAddress = true
//给定位客户端对象设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)
        // Stops any request still running before starting with the new options.
        mLocationClient?.stopLocation()
        //启动定位
        mLocationClient?.startLocation()
        Logger.t("HxrLocationServiceManager").d("获取定位信息")
    }

    /**
     * Runs after the property initializers above, so mLocationListener already exists when
     * registered; an exception is only printed and leaves the client null.
     */
    init {

        try {
            mLocationClient = AMapLocationClient(App.application)
            //设置定位回调监听
            mLocationClient?.setLocationListener(mLocationListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
