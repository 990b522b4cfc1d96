/*
 * Picks one scene implementation from a scene code and forwards each IOneKeyRunProxy call to it,
 * so callers can handle the four hood and stove automatic scenes through one type. The choice is
 * made once in the constructor and kept in a read-only field. Listener, data, view and device
 * changes all land on that same object and share its state.
 */
package com.aliyun.iot.ilop.template.page.smartscene.proxy

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.HoodCloseViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.HoodStoveAutoViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.StoveLightViewImpl
import com.aliyun.iot.ilop.template.page.smartscene.viewimpl.StoveWarmViewImpl
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity

/**
 * Adds no state or checks of its own beyond choosing the delegate.
 */
class AutoRunProxy : IOneKeyRunProxy {
    /**
     * Set only in the constructor, so a proxy cannot switch scenes; build a new proxy for a
     * different code.
     */
    private val handler: IOneKeyRunProxy
    constructor(code: String) {
        // Branches are tested top to bottom, so if two SceneManageEnum entries shared a code the
        // earlier branch would win. A code that matches none silently gets HoodStoveAutoViewImpl
        // rather than an error.
        handler = when (code) {
            SceneManageEnum.HOOD_STOVE_AUTO.code -> {
                HoodStoveAutoViewImpl()
            }
            SceneManageEnum.STOVE_LIGHT.code -> {
                StoveLightViewImpl()
            }
            SceneManageEnum.HOOD_CLOSE.code -> {
                HoodCloseViewImpl()
            }
            SceneManageEnum.STOVE_WARM.code -> {
                StoveWarmViewImpl()
            }
            else -> HoodStoveAutoViewImpl()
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

    override fun isConfigChange(): Boolean {
        return handler.isConfigChange()
    }

    override fun saveConfig() {
        handler.saveConfig()
    }

    override fun isFirstSave(): Boolean {
        return handler.isFirstSave()
    }

    /**
     * Both arguments are passed on unchanged; all view setup happens in the chosen implementation.
     */
    override fun createView(context: FragmentActivity, originView: View) {
        handler.createView(context, originView)
    }

    /**
     * bean may be null and is passed through as it is; the delegate decides what null means.
     */
    override fun changeWasherDevice(flag: Boolean, bean: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        handler.changeWasherDevice(flag, bean, nickName, deviceListStateEnum)
    }

    override fun changeJCZDevice(flag: Boolean, bean: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        handler.changeJCZDevice(flag, bean, nickName, deviceListStateEnum)
    }

    override fun isDeviceNotFound(): Boolean {
        return handler.isDeviceNotFound()
    }

}
