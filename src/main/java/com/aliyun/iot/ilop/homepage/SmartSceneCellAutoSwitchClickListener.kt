/*
 * Toggles a scene through its cell when the switch is clicked, then reports a
 * SMART_SCENE_CLICK_AUTO_SWITCH event with the user id, the scene title and, if present, the scene
 * user's device types and instruction JSON.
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

class SmartSceneCellAutoSwitchClickListener(val cell: SmartSceneCell,
                                            val entity: SmartSceneEntity, val sceneEntity: SmartSceneEntity) : OnMultiClickListener() {
    override fun doClick(v: View?) {
        // The cast throws for a null or non-Switch view, and then no event is reported.
        cell.doSwitch(entity, v as Switch)
        val map = HashMap<String, String>()
        map["userId"] = UserLocalDataUtil.getUserId()
        map["sceneName"] = sceneEntity.title ?: ""
        entity.sceneUser?.let {
            // Both values are joined into one string: for types 3 and null, the result is a
            // leading space, 3, three spaces, then the text null.
            map["devType"] = " ${it.deviceType}   ${it.deviceTypeWasher}"
            map["instructionJson"] = " ${it.instructJson}   ${it.instructJsonWasher}"
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_CLICK_AUTO_SWITCH", map)
    }
}
