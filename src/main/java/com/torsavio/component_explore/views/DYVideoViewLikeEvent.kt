package com.torsavio.component_explore.views

//点赞状态变化
data class DYVideoViewLikeEvent(val isLike: Boolean, val likeCount: Int)
