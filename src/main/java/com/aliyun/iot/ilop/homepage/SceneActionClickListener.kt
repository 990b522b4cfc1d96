/*
 * Click handler bound to one scene entry; doClick forwards that entry to the activity's doAction.
 */
package com.aliyun.iot.ilop.homepage

import android.view.View

import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 场景操作点击事件
 */
class SceneActionClickListener(private val activity: MySmartSceneListActivity,private val entity:SmartSceneEntity) : OnMultiClickListener() {

    override fun doClick(view: View?) {
        activity.doAction(entity)
    }
}
