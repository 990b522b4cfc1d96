package com.torsavio.menu.data

import java.io.Serializable

//MenuId	周菜单ID
//CheckStatus	确认状态：0否 1是
//Credit	积分
//FeedBack	反馈意见
data class CheckMenuPOS(
    var id: Int = 0,
    var menuId: Int = 0,
    var checkStatus: Int = 0,
    var credit: Int = 0,
    var feedBack: String = "",
    var createTime: String = ""
) : Serializable
