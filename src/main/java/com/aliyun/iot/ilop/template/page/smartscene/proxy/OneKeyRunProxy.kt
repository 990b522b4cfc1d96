/*
 * Maps a scene code to one of seven scene implementations for the one-tap run scenes and forwards
 * every IOneKeyRunProxy call to it unchanged. The delegate is fixed at construction. setListener,
 * setData, createView, saveConfig and the query methods therefore all act on the same object and
 * share whatever state it keeps.
 */
package com.aliyun.iot.ilop.template.page.smartscene.proxy

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.FoodOrderViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.NightWashViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.OutWorkViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.QuickWarmViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.RightStoveTimeViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.SteamBreadViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.WashSanitizeViewImpl
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity

/**
 * Same pattern as AutoRunProxy with a different set of codes; both implement IOneKeyRunProxy, so a
 * caller can hold either one.
 */
class OneKeyRunProxy : IOneKeyRunProxy {

    /**
     * Read-only after the constructor; changing scene means creating a new proxy.
     */
    private val handler: IOneKeyRunProxy

    constructor(code: String) {
        // Matching is string equality against each enum entry's code, and the first match wins.
        // For example, a code equal to SceneManageEnum.WASH_SANITIZE.code yields
        // WashSanitizeViewImpl, while an unknown code falls back to FoodOrderViewImpl without any
        // error.
        handler = when (code) {
            SceneManageEnum.FOOD_ORDER.code -> {
                FoodOrderViewImpl()
            }
            SceneManageEnum.RIGHT_STOVE_TIME.code -> {
                RightStoveTimeViewImpl()
            }
            SceneManageEnum.STEAM_BREAD.code -> {
                SteamBreadViewImpl()
            }
            SceneManageEnum.QUICK_WARM.code -> {
                QuickWarmViewImpl()
            }
            SceneManageEnum.OUT_WORK.code -> {
                OutWorkViewImpl()
            }
            SceneManageEnum.NIGHT_WASH.code -> {
                NightWashViewImpl()
            }
            SceneManageEnum.WASH_SANITIZE.code -> {
                WashSanitizeViewImpl()
            }
            else -> FoodOrderViewImpl()
        }
    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        handler.setListener(listener)
    }

    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        return handler.getSceneUserWebDTO()
    }

    override fun setData(objects: SmartSceneEntity) {
        handler.setData(objects)
    }

    /**
     * Returns the delegate's own answer; the proxy keeps no copy of the configuration to compare
     * against.
     */
    override fun isConfigChange(): Boolean {
        return handler.isConfigChange()
    }

    /**
     * Only forwards the call; what saving involves depends entirely on the chosen implementation.
     */
    override fun saveConfig() {
        handler.saveConfig()
    }

    override fun isFirstSave(): Boolean {
        return handler.isFirstSave()
    }

    override fun createView(context: FragmentActivity, originView: View) {
        handler.createView(context, originView)
    }

    /**
     * All arguments, including a null bean, pass straight through to the delegate.
     */
    override fun changeWasherDevice(flag: Boolean, bean: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        handler.changeWasherDevice(flag, bean, nickName, deviceListStateEnum)
    }

    override fun changeJCZDevice(flag: Boolean, bean: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        handler.changeJCZDevice(flag, bean, nickName, deviceListStateEnum)
    }

    /**
     * The result comes solely from the delegate.
     */
    override fun isDeviceNotFound(): Boolean {
        return handler.isDeviceNotFound()
    }

}
