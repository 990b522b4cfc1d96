/*
 * Posts a device activation record. onStartCommand stores the device ids from the intent and
 * startUpload requests a location fix. The location callback stores the address parts and starts a
 * countdown, and when it reaches zero the device's manufacture number is read and uploaded with
 * them. The fields are state shared along this chain, so the body carries whatever the latest
 * callback wrote.
 */
package com.aliyun.iot.ilop.changebind

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.aliyun.iot.ilop.changebind.data.ActiveUploadBody
import com.aliyun.iot.ilop.changebind.data.IChangeBindService
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.CommonProperty
import com.aliyun.iot.ilop.model.DevCookSimpleObserver
import com.amap.api.location.AMapLocation
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.example.maplocationlib.HxrLocationServiceManager
import com.google.gson.JsonElement

/**
 * 上传设备绑定信息到服务器的Service
 */
class UploadDeviceBindService : Service() {

    /**
     * The first three fields come from intent extras in onStartCommand and are empty when an extra
     * is missing; the rest stay empty until the location callback fills them.
     */
    private var iotId: String = ""
    private var deviceName: String = ""
    private var pid: String = ""
    private var addr = ""
    private var prov = ""
    private var city = ""
    private var district = ""
    /**
     * Longitude then latitude, joined by a comma; for example, 120.15 and 30.28 give
     * "120.15,30.28".
     */
    private var locationStr = ""

    /**
     * 倒计时结束后读取设备的生产编码并上传
     */
    private fun requestSnCode() {
        down.downTime(5, 1, object : TimeDownUtil.CallBack{
            override fun onChange(p: Int) {
                // Only the tick where p is 0 acts, so the property is read once, after the
                // countdown.
                if(p == 0){

                    // The safe cast gives null when the property is not a CommonProperty, and then
                    // nothing is uploaded.
                    val deviceProp = MarsDevicesManager.get().getDeviceByIotId(this@UploadDeviceBindService, iotId)
                        .getParamImpl("ManufactureNumber") as? CommonProperty

                    // 上传sn到服务器
                   deviceProp ?. let {
                       try {
                           // The intent's device name is sent as the body's deviceMac. A state
                           // that is not a JsonElement sends an empty sn code.
                           uploadInfo(this@UploadDeviceBindService.deviceName,  if (deviceProp.state is JsonElement) (deviceProp.state as JsonElement).asString else "")
                       } catch (e: Exception) {
                           e.printStackTrace()
                       }
                    }
                }
            }
        })
    }

    /**
     * 开始上传
     */
    private fun startUpload() {
        MarsDevicesManager.get().getDeviceByIotId(this, iotId)

        // 检测当前的应用是否隐私升级
        HxrLocationServiceManager.checkPrivacy(this)
        val serviceManager = HxrLocationServiceManager()

        // 启动当前的定位
        serviceManager.startLocation(object : HxrLocationServiceManager.OnLocationCallBack{
            override fun onCallBack(location: AMapLocation) {
                // These are stored before requestSnCode because uploadInfo reads them when it
                // builds the body.
                addr = location.address
                prov = location.province
                city= location.city
                district = location.district
                locationStr = location.longitude.toString() + "," + location.latitude.toString()
                requestSnCode()
            }
        })
    }

    /**
     * 上传到服务器(激活)
     */
    private fun uploadInfo(devName: String, snCode: String) {
        // The operator is the stored account phone, or empty when there is no account info or
        // phone.
        ServiceManager.createChanCe(IChangeBindService::class.java)
            .deviceActive(ActiveUploadBody(devName, addr, prov, city, district, snCode, locationStr,pid, UserLocalDataUtil.getAccountInfo()?.phone?:""))
            .compose(RxSchedulers.cook_io_background())
            .subscribe(object : DevCookSimpleObserver<Any>(){
                override fun onError(e: Throwable) {
                }

                override fun onResponse(dataResult: Any?) {
                }
            })
    }

    private var down = TimeDownUtil()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending countdown so its callback cannot upload after the service has
        // stopped.
        down.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start overwrites the ids and begins a new location request.
        this.iotId = intent?.getStringExtra("iotId") ?: ""
        this.deviceName = intent?.getStringExtra("dn") ?: ""
        this.pid = intent?.getStringExtra("pid")?:""
        startUpload()
        return super.onStartCommand(intent, flags, startId)
    }
}
