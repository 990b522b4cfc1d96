package com.torsavio.component_explore.views

//显示隐藏变化
data class DYVideoViewVisibleEvent(val isVisible: Boolean)
