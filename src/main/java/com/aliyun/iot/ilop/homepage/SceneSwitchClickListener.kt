/*
 * Click handler for an automatic scene's toggle. It asks the activity to switch the scene, then
 * logs an analytics event. The event holds the user id and the scene title, plus the scene user's
 * device types and instructions when a scene user is present.
 */
package com.aliyun.iot.ilop.homepage

import android.view.View
import android.widget.Switch

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import java.util.HashMap

/**
 * 自动场景切换事件
 */
class SceneSwitchClickListener(private val activity: MySmartSceneListActivity,private val entity:SmartSceneEntity) : OnMultiClickListener() {

    override fun doClick(view: View?) {

        // The clicked view must be a Switch; any other view makes this cast throw before the event
        // is logged.
        activity.doSwitch(entity,view as Switch)
        //自动场景切换的埋点
        val userBehaviorMap = HashMap<String, String>()
        userBehaviorMap.put("userId", UserLocalDataUtil.getUserId())
        userBehaviorMap.put("sceneName", entity.title ?: "")
        val sceneUser = entity.sceneUser
        if (sceneUser != null) {
            // The main and washer values are joined into one space-padded string, and a null value
            // appears as the text null.
            userBehaviorMap.put("devType", " ${sceneUser.deviceType}   ${sceneUser.deviceTypeWasher}")
            userBehaviorMap.put("instructionJson", " ${sceneUser.instructJson}   ${sceneUser.instructJsonWasher}")
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_CLICK_AUTO_SWITCH", userBehaviorMap)
    }
}
