/*
 * Holds one recipe's full detail record: its name, images, cooking time, fire settings, point
 * counters, author and device fields, a parameter list and a step list. The fields are read-only
 * references, but both ArrayLists can still be changed. Serializable lets the whole record go
 * through Java serialization.
 */
package com.torsavio.menu.data

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing works only if the CookBookMenuParameterSDTO and CookStepsDTO elements are
 * Serializable as well. logoLabels is the only nullable field. Data-class equality compares every
 * field, including both lists.
 */
data class CookBookDetailMenuEntityNew(
    val id: Int,
    val name: String,
    val menuParameterS: ArrayList<CookBookMenuParameterSDTO>,
    val middleImg: String,//详情图
    val headImg: String,
    val tm: Int,//烹饪时间

    val deg: String,//开火方式
    val fl: String,//出火类型
    val tip: String,//需要注意什么

    val createTime: String,//创建时间
    val vd: String,
    val voice: String,
    val description: String,

    val updateTime: String,
    val operationPerson: String,
    val deviceMac: String,

    val isOfficial: Boolean,
    val supportPoints: Int,//支持积分
    val subscribePoints: Int,//订阅积分
    val browsePoints: Int,//浏览积分

    val searchCount: Int,//搜索次数
    val publishStatus: Int,//发布状态

    val authorId: String,//作者Id
    val authorName: String,//作者姓名
    val deviceType: String,//设备类型
    val defaultParameter: Int,
    val pid: String,
    val menuType: Int,//菜谱类型
    val copies: String,
    val tools: String,//工具
    val forKitchenElectric: String,

    val nutritionalIngredient: String,//营养成分
    val cookSteps: ArrayList<CookStepsDTO>,
    val menuUrl: String,
    val logoLabels: String?,
    val specificationsType: Int
) : Serializable
