/*
 * Holds three lists of SmartSceneEntity scenes under one device title, serializable as one object.
 */
package com.tortelin.mylibrary.dev

import java.io.Serializable
import java.util.ArrayList

data class SmartSceneEntityNew(
    val autoSceneList: ArrayList<SmartSceneEntity>,
    val deviceTitle: String,
    val oneSceneList: ArrayList<SmartSceneEntity>,
    val sceneList: ArrayList<SmartSceneEntity>
) : Serializable
