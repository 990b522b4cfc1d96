/*
 * Not a data class, so equals compares references; implementing Serializable lets Java
 * serialization carry it.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

class UpdateCookHistoryBody(
    val id: Int, //历史记录id
    val isCollect: Int, //0未收藏，1已收藏
    val name: String, //修改的食谱名字
) : Serializable
