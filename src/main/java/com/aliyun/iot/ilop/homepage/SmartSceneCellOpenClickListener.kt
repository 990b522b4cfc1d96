/*
 * Opens a scene's detail through its cell on click and reports a SMART_SCENE_CLICK_TO_OPEN event
 * with only the user id and the scene title.
 */
package com.aliyun.iot.ilop.homepage

import android.view.View

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import java.util.HashMap

class SmartSceneCellOpenClickListener(val cell: SmartSceneCell,
                                      val entity: SmartSceneEntity, val sceneEntity: SmartSceneEntity) : OnMultiClickListener() {
    override fun doClick(v: View?) {
        cell.gotoDetail(entity)
        val map = HashMap<String, String>()
        map["userId"] = UserLocalDataUtil.getUserId()
        // Unlike the switch and action listeners, this listener adds no device fields; a null
        // title becomes an empty string.
        map["sceneName"] = sceneEntity.title ?: ""
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_CLICK_TO_OPEN", map)
    }
}
