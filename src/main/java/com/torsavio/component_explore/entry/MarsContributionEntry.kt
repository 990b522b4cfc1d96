package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * <p>@Description 发布的作品实体
 */
data class MarsContributionEntry(
    // 作品描述
    val content: String = "",
    // 作品收藏数
    var favouriteCount: Int = 0,
    // 作品ID
    val id: Int = 0,
    // 相册图片集合
    val images: List<String> = emptyList(),
    // 作品封面图片
    val image: String = "",
    // 是否收藏
    var isFavourite: Boolean = false,
    // 是否点赞
    var isLike: Boolean = false,
    // 作品点赞数
    var likeCount: Int = 0,
    // 作品标题
    val title: String = "",
    // 用户信息
    val user: User = User(),
    // 用户ID
    val userId: Int = 0,
    // 作品分类ID
    val categoryId: Int = 0,
    // 作品分类标题
    val categoryTitle: String = "",
    // 创建时间
    val createTime: String = "",
    // 作品分享链接
    var shareLink: String = "",
    // 作品状态
    val state: Int = 1,
    // 作品状态
    val stateString: String = "",
    // 作品封面图片宽
    val width: Int = 0,
    val updateTime: String = "",
    // 作品封面图片高
    val height: Int = 0,
    // 是否是安装作品
    val isInstall: Int = 0,
    // 产品线
    val installProductLine: String = "",
    // 安装天数
    val installDays: String = "",
    // 是否是绑定火星设备
    val isBind: Int = 0,
) : Serializable
