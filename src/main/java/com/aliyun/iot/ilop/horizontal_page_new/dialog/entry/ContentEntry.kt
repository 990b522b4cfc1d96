package com.aliyun.iot.ilop.horizontal_page_new.dialog.entry

import java.io.Serializable

/**
 * 每日一句 (menu-anon/tip): the text shown on the start dialog.
 */
data class ContentEntry(val content: String?) : Serializable
