package com.torsavio.menu.data

import java.io.Serializable

/**
 * @Class:        UserUploadedMenuItemEntity
 * @Description:  菜单的实体类
 */
data class UserUploadedMenuItemEntity(
        var id: Int = 0,
        var name: String = "",
        var menuUrl: String = "",
        var createTime: String = "",
        var updateTime: String = "",
        var checkStatus: Int = 0,
        var authorId: String = "",
        var feedBack: String = "",
        var shareLink: String = "",
        var description: String = ""
) : Serializable
