/*
 * Runs smart-scene actions by finding the scene's bound device, waiting for it to start, and then
 * sending commands to it through device proxies or a remote service. Each public entry reads the
 * entity's sceneUser and looks up the bound device info by iot id to get its product key. It then
 * asks MarsDevicesManager for a CommonMarsDevice. onInit first copies the bound-list status into
 * the device state, while onInitCache uses the device as it is. Private helpers refresh the
 * device, parse the stored config JSON and send the command. Appointment entries fetch a delay in
 * minutes from the server before they reach the device, and results go back through
 * OnDeviceActionListener on some paths but not all.
 */
package com.aliyun.iot.ilop.homepage.handle

import android.content.Context
import android.text.TextUtils
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.data.SceneSwitchBody
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.integratedstove.cookstart.BoxStartProxy
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.RightStoveTimerProxy
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonParser

/**
 * Keeps only the Context, which is used for device lookup and washer calls. No state is kept
 * between calls, so each entry point stands on its own.
 */
class SmartSceneServiceImpl(val context: Context) : ISmartSceneService {

    /**
     * 智能场景 加速蒸餐
     */
    override fun fastSteamFood(item: SmartSceneEntity, listener: OnDeviceActionListener) {
        // With no sceneUser there is no device id, so the call ends without any listener callback.
        val sceneUser = item.sceneUser ?: return
        val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
        // An empty product key is passed when the device id is not in the bound list.
        MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceId, iotInfo?.productKey ?: "", object: CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(marsDevice: CommonMarsDevice) {
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                // On a fresh init, the bound-list status (0 when the info is missing) is mapped to
                // StatusEnum so that later enable checks see the current online state. The cached
                // path skips this and keeps the cached state.
                marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                // Passes a delay of 0, unlike the public foodAppoint, which passes the minutes it
                // gets from the server.
                foodAppoint(marsDevice, sceneUser, 0, listener)
            }

            override fun onInitCache(marsDevice: CommonMarsDevice) {
                foodAppoint(marsDevice, sceneUser, 0, listener)
            }

            // Init failure is not forwarded here, so the listener gets no callback on this path.
            override fun onInitFail(msg: String) {

            }

            override fun onStartInit() {

            }

        })
    }

    /**
     * 智能场景 设置自动场景的开关
     */
    override fun setAutoSceneSwitch(item: SmartSceneEntity, listener: OnDeviceActionListener) {
        val sceneUser = item.sceneUser ?: return
        val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
        MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceId, iotInfo?.productKey ?: "", object: CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(marsDevice: CommonMarsDevice) {
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                // An offline device is rejected before the server call, so the server-side switch
                // also stays as it was.
                if (!marsDevice.deviceStatusProperty.state.enable) {
                    listener.onActionFail(5, "设备已离线")
                    return
                }
                // isOpen of 1 means the scene is on now, so the requested state is its opposite: 1
                // gives open = false, and any other value gives open = true.
                setAutoSceneSwitchToHxr(marsDevice, sceneUser.isOpen != 1, item.id, item, listener)
            }

            override fun onInitCache(marsDevice: CommonMarsDevice) {
                if (!marsDevice.deviceStatusProperty.state.enable) {
                    listener.onActionFail(5, "设备已离线")
                    return
                }
                // Same check and toggle as onInit, but it relies on the cached device's existing
                // state instead of the bound-list status.
                setAutoSceneSwitchToHxr(marsDevice, sceneUser.isOpen != 1, item.id, item, listener)
            }

            override fun onInitFail(msg: String) {
                listener.onActionFail(5, "设备初始化失败")
            }

            override fun onStartInit() {

            }

        })
    }

    /**
     * 智能场景 设置自动场景的开关
     * 0表示关闭，1表示打开。
     */
    override fun setAutoSceneSwitch(item: SmartSceneEntity, state: Int) {
       // Updates only the server record with the state exactly as given. It sends no device
       // command and reports no result.
       ServiceManager.createZJH(IHxrDeviceService::class.java)
           .setSceneSwitch(SceneSwitchBody(state, item.id))
           .compose(RxSchedulers.io_main())
           .subscribe(object : SimpleObsever<Any>() {
               override fun onResponse(t: Any?) {

               }

           })
    }

    /**
     * 智能场景 清理
     */
    override fun clean() {

    }

    /**
     * 智能场景 自动锁温
     */
    override fun autoHoldTemp(item: SmartSceneEntity, listener: OnDeviceActionListener) {

    }

    /**
     * 智能场景 蒸面包
     */
    override fun steamBread(item: SmartSceneEntity, listener: OnDeviceActionListener) {
        // Same flow as fastSteamFood. What actually runs depends only on the mode, temperature,
        // time and cavity stored in the scene's configJson.
        val sceneUser = item.sceneUser ?: return
        val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
        MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceId, iotInfo?.productKey ?: "", object: CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(marsDevice: CommonMarsDevice) {
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                foodAppoint(marsDevice, sceneUser, 0, listener)
            }

            override fun onInitCache(marsDevice: CommonMarsDevice) {
                foodAppoint(marsDevice, sceneUser, 0, listener)
            }

            override fun onInitFail(msg: String) {

            }

            override fun onStartInit() {

            }

        })
    }

    /**
     * 智能场景 预约洗涤
     */
    override fun appointWash(item: SmartSceneEntity, listener: OnDeviceActionListener) {
        // The delay is fetched from the server by scene id, and the washer is looked up only after
        // the reply arrives.
        ServiceManager.createZJH(IHxrDeviceService::class.java)
            .getSmartSceneWasherAppointTime(item.id)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<Int>() {
                override fun onResponse(t: Int?) {
                    // A null delay ends the flow without a listener callback.
                    if(t == null){
                        return
                    }
                    val sceneUser = item.sceneUser ?: return
                    // This scene targets the washer, so deviceIdWasher is used for both the lookup
                    // and the device.
                    val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
                    MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceIdWasher, iotInfo?.productKey ?: "", object: CommonMarsDevice.OnDeviceCallBack {
                        override fun onInit(marsDevice: CommonMarsDevice) {
                            val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
                            marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                            // The server's minutes go straight to appointWasher, which rejects
                            // anything over 720.
                            appointWasher(marsDevice, sceneUser, t, listener)
                        }

                        override fun onInitCache(marsDevice: CommonMarsDevice) {
                            appointWasher(marsDevice, sceneUser, t, listener)
                        }

                        override fun onInitFail(msg: String) {
                            // Reports init failure with an empty message, unlike the other
                            // entries.
                            listener.onActionFail(5, "")
                        }

                        override fun onStartInit() {

                        }

                    })

                }
            })
    }

    /**
     * 智能场景 食物预约
     */
    override fun foodAppoint(item: SmartSceneEntity, listener: OnDeviceActionListener) {
        // Fetches the scene's appointment delay in minutes, checks it against the product's
        // default appointment window, and only then starts the cooking appointment on the device.
        ServiceManager.createZJH(IHxrDeviceService::class.java)
            .getSmartSceneAppointTime(item.id)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<Int>() {
                override fun onResponse(t: Int?) {
                    if(t == null){
                        return
                    }
                    // The delay has already been fetched by this point, but a missing sceneUser
                    // still ends the call silently.
                    val sceneUser = item.sceneUser ?: return
                    val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                    // The default appointment config for this product key gives the latest allowed
                    // end time as hours plus minutes.
                    val appointConfig = AppointTimeEnum.getDefaultAppointTimeConfig(iotInfo?.productKey ?: "")
                    // The limit is endHour*60 + endMin + 1. For example, endHour 12 and endMin 0
                    // give 721: a delay of 721 passes and 722 is rejected with a message.
                    if (t > appointConfig.endHour * 60 + appointConfig.endMin + 1) {
                        listener.onActionFail(5, "仅支持12小时内预约，\n请稍后执行或更改预约时间")
                        return
                    }
                    // The device is reached only after the delay has passed the window check.
                    MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceId, iotInfo?.productKey ?: "", object: CommonMarsDevice.OnDeviceCallBack {
                        override fun onInit(marsDevice: CommonMarsDevice) {
                            val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                            marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                            foodAppoint(marsDevice, sceneUser, t, listener)
                        }

                        override fun onInitCache(marsDevice: CommonMarsDevice) {
                            // Uses the cached device state without reloading the bound-list
                            // status.
                            foodAppoint(marsDevice, sceneUser, t, listener)
                        }

                        override fun onInitFail(msg: String) {
                            listener.onActionFail(5, "设备初始化失败")
                        }

                        override fun onStartInit() {

                        }

                    })
                }
            })
    }

    /**
     * 智能场景 保存新场景配置
     */
    override fun saveNewScene(scene: SmartSceneEntity) {
        // Without a sceneUser nothing is saved and no request is sent.
        val sceneUser = scene.sceneUser ?: return
        // The fields are passed by position, so their order must match the SceneUserWebDTO
        // constructor parameters. Swapping two fields of the same type would not be caught.
        val dto = SceneUserWebDTO(
            sceneUser.configJson,
            sceneUser.configJsonWasher,
            sceneUser.deviceId,
            sceneUser.deviceIdWasher,
            sceneUser.deviceType,
            sceneUser.deviceTypeWasher,
            sceneUser.deviceTypeName,
            sceneUser.deviceTypeNameWasher,
            sceneUser.instructJson,
            sceneUser.instructJsonWasher,
            sceneUser.instructString,
            sceneUser.isOpen,
            sceneUser.sceneId
        )
        // The save result is ignored, and the caller is never told about success or failure.
        ServiceManager.createZJH(IHxrDeviceService::class.java)
            .saveSceneConfig(dto)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<Any>() {
                override fun onResponse(t: Any?) {

                }

            })
    }

    /**
     * 智能场景 右灶预约
     */
    override fun rightStoveOrder(item: SmartSceneEntity, listener: OnDeviceActionListener) {
        // Sets the right-stove timer from configJson on the device bound by deviceId.
        val sceneUser = item.sceneUser ?: return
        val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
        MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceId, iotInfo?.productKey ?: "", object: CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(marsDevice: CommonMarsDevice) {
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                // Refreshes the device state from the bound list before the timer is sent.
                startRightStoveOrder(marsDevice, sceneUser, listener)
            }

            override fun onInitCache(marsDevice: CommonMarsDevice) {
                startRightStoveOrder(marsDevice, sceneUser, listener)
            }

            override fun onInitFail(msg: String) {
                listener.onActionFail(5, "设备初始化失败")
            }

            override fun onStartInit() {

            }

        })

    }

    /**
     * 智能场景 除味
     */
    override fun degassing(item: SmartSceneEntity, listener: OnDeviceActionListener) {
        val sceneUser = item.sceneUser ?: return
        // Degassing uses only the washer, so an empty washer id ends the call with no callback.
        if(TextUtils.isEmpty(sceneUser.deviceIdWasher))return

        val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
        MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceIdWasher, iotInfo?.productKey ?: "", object: CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(marsDevice: CommonMarsDevice) {
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
                marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                // Runs the washer program from configJsonWasher with no delay.
                washerDegassing(marsDevice, sceneUser, listener)
            }

            override fun onInitCache(marsDevice: CommonMarsDevice) {
                washerDegassing(marsDevice, sceneUser, listener)
            }

            override fun onInitFail(msg: String) {
                listener.onActionFail(5, "设备初始化失败")
            }

            override fun onStartInit() {

            }

        })

    }

    /**
     * 智能场景 出差
     */
    override fun travelType(item: SmartSceneEntity, listener: OnDeviceActionListener) {
        // Handles both devices independently. deviceId gets SysPower 0, and deviceIdWasher goes to
        // outWorkWasher. Either one is skipped when its id is empty.
        val sceneUser = item.sceneUser ?: return

        if(!TextUtils.isEmpty(sceneUser.deviceId)) {
            val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
            MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceId, iotInfo?.productKey ?: "",object : CommonMarsDevice.OnDeviceCallBack {
                override fun onInit(marsDevice: CommonMarsDevice) {
                    val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                    marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                    val params = HashMap<String, Any>()
                    // Writes SysPower 0 without a callback, so the outcome is not observed and the
                    // listener is not called.
                    params["SysPower"] = 0
                    marsDevice.setProperties(params)
                }

                override fun onInitCache(marsDevice: CommonMarsDevice) {
                    val params = HashMap<String, Any>()
                    params["SysPower"] = 0
                    marsDevice.setProperties(params)
                }

                override fun onInitFail(msg: String) {

                }

                override fun onStartInit() {

                }

            })
        }

        if(!TextUtils.isEmpty(sceneUser.deviceIdWasher)){

            val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
            MarsDevicesManager.get().getDeviceByIotId(context, sceneUser.deviceIdWasher, iotInfo?.productKey ?: "", object: CommonMarsDevice.OnDeviceCallBack {
                override fun onInit(marsDevice: CommonMarsDevice) {
                    val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
                    marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0)
                    // Idle and running checks happen inside outWorkWasher after the refresh.
                    outWorkWasher(marsDevice, sceneUser, listener)
                }

                override fun onInitCache(marsDevice: CommonMarsDevice) {
                    outWorkWasher(marsDevice, sceneUser, listener)
                }

                override fun onInitFail(msg: String) {

                }

                override fun onStartInit() {

                }

            })
        }
        // The toast appears at once, before either device has started and even when both ids are
        // empty. The listener is never called by this method.
        ToastHelper.toast("【出差】指令已下发")
    }

    /**
     * Builds a ModeEntity from configJson and starts the left or right cavity with the given delay
     * in minutes.
     */
    private fun foodAppoint(device: CommonMarsDevice, sceneUser: SceneUser,delay: Int, listener: OnDeviceActionListener){
        // Asks the device to refresh its properties and status before the proxy is built on it.
        device.refreshProperties()
        device.refreshDeviceStatus()
        val iotInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
        val proxy = BoxStartProxy(iotInfo?.productKey?:"", device)
        // Malformed JSON makes parseString throw, and a root that is not a JSON object makes
        // asJsonObject throw. Nothing here catches either error.
        val jsonObject = JsonParser.parseString(sceneUser.configJson).asJsonObject
        val cavity = jsonObject.get("cavity")?.asInt ?: 0
        jsonObject.get("cabinetType")?.asInt ?: 0
        // A missing key gives 0 for mode, temp, time and steamGear alike.
        val workMode = jsonObject.get("mode")?.asInt ?: 0
        val temp = jsonObject.get("temp")?.asInt ?: 0
        val time = jsonObject.get("time")?.asInt ?: 0
        // Only whether steamGear is nonzero is kept. For example, both 1 and 2 give hasSteamGear =
        // true, and 0 or a missing key gives false.
        val steamState = jsonObject.get("steamGear")?.asInt ?: 0
        val modeEntity = ModeEntity(
            mode = workMode,
            temp = temp,
            time = time,
            hasSteamGear = steamState != 0
        )
        // The left start also needs the product model, with an empty string when the info is
        // missing.
        val model = iotInfo?.deviceInfo?.productModel?:""
        // A cavity of 0 (or a missing key) selects the left start, and any other value selects the
        // right.
        if(cavity == 0) {
            proxy.startLeftMode(7, delay, model, modeEntity, listener)
        }else{
            proxy.startRightMode(7, delay, modeEntity, listener)
        }
    }

    /**
     * Saves the switch on the server first. Only after the server replies does it push a property
     * to the device, chosen by the entity's code.
     */
    private fun setAutoSceneSwitchToHxr(device: CommonMarsDevice, open: Boolean, id: Int, entity: SmartSceneEntity,  listener: OnDeviceActionListener) {
        device.refreshProperties()
        device.refreshDeviceStatus()

        ServiceManager.createZJH(IHxrDeviceService::class.java).setSceneSwitch(SceneSwitchBody(if (open) 1 else 0, id))
            .compose(RxSchedulers.io_main())
            .subscribe(object :SimpleObsever<Any>(){
                // A server error is reported to the listener and leaves the device untouched.
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    listener.onActionFail(5,"状态设置失败")
                }
                override fun onResponse(t: Any?) {
                    val code = entity.code
                    // A code other than these three gets no device command and no listener
                    // callback after the server update.
                    if(code == SceneManageEnum.HOOD_STOVE_AUTO.code){
                        autoHoodStove(device, entity, if(open) 1 else 0, listener)
                    }else if(code == SceneManageEnum.HOOD_CLOSE.code){
                        autoHoodDelay(device, entity, if(open) 1 else 0, listener)
                    }else if(code == SceneManageEnum.STOVE_LIGHT.code){
                        autoLightStove(device, entity, if(open) 1 else 0, listener)
                    }
                }

            })
    }

    /**
     * Starts a washer appointment from configJsonWasher after a delay in minutes, capped at 12
     * hours.
     */
    private fun appointWasher(device: CommonMarsDevice, sceneUser: SceneUser, minutes:Int,listener: OnDeviceActionListener){
        // The cap is 720 minutes. For example, 720 passes, while 721 shows a toast and returns
        // without calling the listener.
        if(minutes > 60 * 12){
            ToastHelper.toast("预约不能超过12小时")
            return
        }
        device.refreshProperties()
        device.refreshDeviceStatus()
        val washInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
        val iService = WasherServiceImpl(washInfo?.productKey?:"", device)
        // Keys from configJsonWasher fill four fields of WashHistoryRecord, and the remaining
        // fields get fixed zero or empty values. A missing key gives 0.
        val json = JsonParser.parseString(sceneUser.configJsonWasher).asJsonObject
        val mode = json.get("mode")?.asInt ?: 0
        val paraAttachMode = json.get("paraAttachMode")?.asInt ?: 0
        // washTime is filled from the "dryTime" key of configJsonWasher.
        val weight = json.get("dryTime")?.asInt ?: 0
        val religion = json.get("region")?.asInt ?: 0
        val record = WashHistoryRecord(
            mainModeCode = mode,
            accessoryModeCode = paraAttachMode,
            washTime = weight,
            region = religion,
            accessoryModeTime = 0, createTime = "", deviceMac = "", id = 0, keep = 0, keepMode = 0, name = "", quick = 0, updateTime = "",
        )
        // The delay in minutes goes to startAppointWasher, and its boolean result decides between
        // success and failure.
        iService.startAppointWasher(context, minutes, record){ boolean, _ ->
            if (boolean) {
                listener.onActionSuccess()
            } else {
                listener.onActionFail(5, "指令下发失败")
            }

        }
    }

    /**
     * Refreshes the device, reads rightStoveTime from configJson and sets a quick timer on the
     * right stove.
     */
    private fun startRightStoveOrder(device: CommonMarsDevice, sceneUser: SceneUser, listener: OnDeviceActionListener){
        device.refreshProperties()
        device.refreshDeviceStatus()
        val stoveInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
        val proxy = RightStoveTimerProxy(stoveInfo?.productKey?:"", device)
        val json = JsonParser.parseString(sceneUser.configJson).asJsonObject
        // rightStoveTime is read as a string and parsed to an int. A missing key gives 0, but a
        // non-numeric string makes toInt throw.
        val time =json.get("rightStoveTime")?.asString
        // Only success is reported, so a failed timer set leaves the listener without a callback.
        proxy.quickSetTimer(time?.toInt() ?: 0){ boolean, _ ->
            if(boolean){
                listener.onActionSuccess()
            }
        }
    }

    /**
     * Builds the same record as appointWasher but starts it with a delay of 0 and skips the
     * 12-hour check.
     */
    private fun washerDegassing(device: CommonMarsDevice,sceneUser: SceneUser, listener: OnDeviceActionListener){
        device.refreshProperties()
        device.refreshDeviceStatus()
        val washInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
        val iService = WasherServiceImpl(washInfo?.productKey?:"", device)
        val json = JsonParser.parseString(sceneUser.configJsonWasher).asJsonObject
        val mode = json.get("mode")?.asInt ?: 0
        val paraAttachMode = json.get("paraAttachMode")?.asInt ?: 0
        val weight = json.get("dryTime")?.asInt ?: 0
        val religion = json.get("region")?.asInt ?: 0
        val record = WashHistoryRecord(
            mainModeCode = mode,
            accessoryModeCode = paraAttachMode,
            washTime = weight,
            region = religion,
            accessoryModeTime = 0, createTime = "", deviceMac = "", id = 0, keep = 0, keepMode = 0, name = "", quick = 0, updateTime = "",
        )
        iService.startAppointWasher(context, 0, record){ boolean, _->
            if (boolean) {
                listener.onActionSuccess()
            } else {
                listener.onActionFail(5, "指令下发失败")
            }

        }
    }

    /**
     * Rechecks the device state after the server reply, then writes the switch value as
     * LightStoveLink.
     */
    private fun autoLightStove(device: CommonMarsDevice, entity: SmartSceneEntity, open: Int, listener: OnDeviceActionListener){
        if(!device.deviceStatusProperty.state.enable){
            listener.onActionFail(5, "设备已离线")
            return
        }

        val param = HashMap<String, Any>()
        // isOpen on the in-memory scene is set before the device confirms, so it shows the
        // requested state even if setProperties fails.
        entity.sceneUser?.isOpen = open
        // The 0/1 switch value itself is what gets sent.
        param["LightStoveLink"] = open
        device.setProperties(param, object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                if (success) {
                    listener.onActionSuccess()
                } else {
                    listener.onActionFail(5, "指令下发失败")
                }
            }

        })
    }

    /**
     * Unlike autoLightStove, the value sent comes from configJson: orderOpenVal when opening and
     * orderCloseVal when closing, 0 when the key is missing.
     */
    private fun autoHoodStove(device: CommonMarsDevice, entity: SmartSceneEntity, open: Int, listener: OnDeviceActionListener){
        if(!device.deviceStatusProperty.state.enable){
            listener.onActionFail(5, "设备已离线")
            return
        }
        val sceneUser = entity.sceneUser
        val json = JsonParser.parseString(sceneUser?.configJson).asJsonObject
        val value = if(open == 1){
            json.get("orderOpenVal")?.asInt ?: 0

        }else{
            json.get("orderCloseVal")?.asInt ?: 0
        }
        val param = HashMap<String, Any>()
        entity.sceneUser?.isOpen = open
        // For example, open = 1 with orderOpenVal 3 writes HoodStoveLink = 3.
        param["HoodStoveLink"] = value
        device.setProperties(param, object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                if (success) {
                    listener.onActionSuccess()
                } else {
                    listener.onActionFail(5, "指令下发失败")
                }
            }

        })

    }

    /**
     * Picks the value the same way as autoHoodStove but writes it to HoodOffTimer. isOpen is
     * updated inside whichever branch runs.
     */
    private fun autoHoodDelay(device: CommonMarsDevice, entity: SmartSceneEntity, open: Int, listener: OnDeviceActionListener){
        if(!device.deviceStatusProperty.state.enable){
            listener.onActionFail(5, "设备已离线")
            return
        }
        val sceneUser = entity.sceneUser
        val json = JsonParser.parseString(sceneUser?.configJson).asJsonObject
        val value = if(open == 1){
            entity.sceneUser?.isOpen = open
            json.get("orderOpenVal")?.asInt ?: 0

        }else{
            entity.sceneUser?.isOpen = open
            json.get("orderCloseVal")?.asInt ?: 0
        }
        val param = HashMap<String, Any>()
        param["HoodOffTimer"] = value
        device.setProperties(param, object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                if (success) {
                    listener.onActionSuccess()
                } else {
                    listener.onActionFail(5, "指令下发失败")
                }
            }

        })

    }

    /**
     * Writes smart-keep settings only when the washer is online and not busy. Every early return
     * is silent to the listener.
     */
    private fun outWorkWasher(device: CommonMarsDevice,sceneUser: SceneUser, listener: OnDeviceActionListener){
        device.refreshProperties()
        device.refreshDeviceStatus()
        val washInfo = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceIdWasher)
        val prop = device.deviceStatusProperty
        val iService = WasherServiceImpl(washInfo?.productKey?:"", device)
        // The refresh has been requested, but the enable check reads the current device state.
        if(!prop.state.enable) return
        // The run state is read through WasherServiceImpl and compared with DataRunStateEnum
        // values.
        val status = iService.runState
        // A washer that is running, paused, appointment-paused or holding an appointment is left
        // as it is. Only other states go on to the keep settings.
        if(status == DataRunStateEnum.RUNNING.value
            || status == DataRunStateEnum.PAUSE.value
            || status == DataRunStateEnum.APPOINT_PAUSE.value
            || status == DataRunStateEnum.APPOINTMENT.value) return

        val json = JsonParser.parseString(sceneUser.configJsonWasher).asJsonObject
        // The keep time and keep mode come from configJsonWasher, with 0 when a key is missing.
        val smartKeep = json.get("paraSmartKeepTime")?.asInt ?: 0
        val smartKeepMode = json.get("paraSmartKeepMode")?.asInt ?: 0
        val param = HashMap<String, Any>()
        param["RunSmartKeepTime"] = smartKeep
        param["ParaSmartKeepMode"] = smartKeepMode

        // Attach-table-wear is turned on first. The keep time and mode are written only if that
        // step succeeds, and neither result reaches the listener.
        iService.setAttachTableWearState(true, object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                if (success) {
                    device.setProperties(param, object: IPanelCallback {
                        override fun onComplete(success: Boolean, result: Any?) {

                        }

                    })
                }
            }

        })
    }

}
