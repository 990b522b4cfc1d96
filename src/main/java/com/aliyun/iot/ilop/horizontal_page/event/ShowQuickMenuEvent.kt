package com.aliyun.iot.ilop.horizontal_page.event

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity

import java.util.ArrayList

/**
 * Describe:显示快捷菜单事件
 */
class ShowQuickMenuEvent(val quickMenu:ArrayList<QuickMenuEntity>, val selectPosition:Int)
