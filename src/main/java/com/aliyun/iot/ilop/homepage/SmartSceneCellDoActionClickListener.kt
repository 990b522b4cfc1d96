/*
 * Runs a scene's action through its cell on click, then reports a SMART_SCENE_CLICK_DO_ACTION
 * event carrying the user id, the scene title and, when a scene user exists, its device types and
 * instruction JSON.
 */
package com.aliyun.iot.ilop.homepage

import android.view.View

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import java.util.HashMap

class SmartSceneCellDoActionClickListener(val cell: SmartSceneCell,
                                          val entity: SmartSceneEntity, val sceneEntity: SmartSceneEntity) : OnMultiClickListener() {
    override fun doClick(v: View?) {
        // The action runs first, so if it throws, nothing is reported.
        cell.doAction(entity)
        val map = HashMap<String, String>()
        map["userId"] = UserLocalDataUtil.getUserId()
        // The title comes from sceneEntity, not from the entity acted on; a null title is sent as
        // an empty string.
        map["sceneName"] = sceneEntity.title ?: ""
        entity.sceneUser?.let {
            map["devType"] = " ${it.deviceType}   ${it.deviceTypeWasher}"
            map["instructionJson"] = " ${it.instructJson}   ${it.instructJsonWasher}"
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_CLICK_DO_ACTION", map)
    }
}
