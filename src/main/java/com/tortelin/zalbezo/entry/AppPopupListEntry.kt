package com.tortelin.zalbezo.entry

import java.io.Serializable

/**
 * @description: app弹窗分页列表
 */
data class AppPopupListEntry(
        var data: MutableList<AppPopupEntry>,
        var page:Int,
        var pageSize:Int,
        var total:Int
):Serializable
