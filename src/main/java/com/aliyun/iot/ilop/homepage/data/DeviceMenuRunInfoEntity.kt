package com.aliyun.iot.ilop.homepage.data

/**
 * Every field except id is var, so entries can be edited in place.
 */
data class DeviceMenuRunInfoEntity(
    val id:String, //菜谱id
    var img:String, //菜的图片
    var title:String, //菜的名字
    var content:String, //菜的运作状态
    var link:String //菜的跳转url
)
