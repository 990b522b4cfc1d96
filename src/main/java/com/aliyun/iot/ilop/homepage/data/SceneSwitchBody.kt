/*
 * Pairs a scene id with its open state, which is held as an integer.
 */
package com.aliyun.iot.ilop.homepage.data

data class SceneSwitchBody(val isOpen:Int, val sceneId:Int)
