package com.tortelin.mylibrary.dev

import java.io.Serializable
import java.util.ArrayList

/**
 * A non-null sceneUser must itself be Serializable; deviceTypeList is the only var, so changing it
 * changes equals and hashCode.
 */
data class SmartSceneEntity(
    val code: String, //场景类型标识
    val icon: String, //场景type=1时,显示的图标
    val id: Int, //场景id
    val image: String, //场景背景图片
    val isCooker: Int, //	可配置电器包含1-2级电器: 0-否; 1-是
    val isDefault: Int, //是否使用默认配置
    val isWasher: Int, //	可配置电器包含3-4级电器: 0-否; 1-是
    val tip: String,
    val title: String,
    val type: Int, //	1-非智能场景,  2-智能场景
    val sceneUser: SceneUser?,
    var deviceTypeList: ArrayList<String>?,
    val userCount: String?,
    val iconNew: String,
    val imageNew: String,
    val sceneUrl: String
) : Serializable
