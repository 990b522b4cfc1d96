/*
 * Runs at app startup on the main thread and depends on LibAppStartTask. It turns off map info
 * collection, starts the MQTT mobile channel and initialises IotManage only when the privacy flag
 * is set. The login screen class is looked up by name at run time.
 */
package com.aliyun.iot.ilop.appinit

import com.aliyun.iot.ilop.IotManage
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.tortelin.mylibrary.appinit.LibAppStartTask
import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.example.maplocationlib.HxrLocationServiceManager

class DeviceModuleStartTask : AppStartTask() {

    /**
     * Lists LibAppStartTask as the only task this one depends on.
     */
    override fun getDependsTaskList(): List<Class<out AppStartTask>> {
        val taskList: ArrayList<Class<out AppStartTask>> = ArrayList<Class<out AppStartTask>>()
        taskList.add(LibAppStartTask::class.java)
        return taskList
    }

    override fun isRunOnMainThread(): Boolean {
        return true
    }

    override fun run() {
        HxrLocationServiceManager.setMapCollectInfoEnable(false)
        Logger.t("DeviceModuleStartTask").d("task run")
        // The cached value is compared as a string, so any value other than exactly "true" skips
        // IoT initialisation.
        val showPrivacy = CacheUtils.APP.get("showPrivacy")
        // The MQTT channel is set up before the privacy check and does not depend on it.
        HxrMqttMobileChannel.get().initChannel(App.getContext());
        // IoT SDK is only initialised once the privacy policy has been accepted
        if ("true" == showPrivacy) {
            try {
                IotManage.init(
                    App.application,
                    Class.forName("com.torsavio.component_account.activity.login.LoginAct")
                )
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
    }



    private fun initAutoSize() {
    }
}
