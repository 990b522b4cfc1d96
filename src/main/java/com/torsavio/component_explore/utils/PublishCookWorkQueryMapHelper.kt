/*
 * Builds request parameters for community lists, details, comments and likes, as HashMap query
 * maps or LikeEntity bodies. Each call creates a new map or entity, so a caller can change the
 * result without affecting other calls. Methods without a pageSize argument use defaultPageSize.
 * Some methods add the current user id from UserLocalDataUtil. getDefaultDevUserPageParam also
 * asks the ARouter-provided IOneKeyStartModuleService for the bound device types and joins them
 * with changeArrayToStr.
 */
package com.torsavio.component_explore.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.component_explore.entry.publish.LikeEntity

/**
 * 描述: 参数工具
 */
object PublishCookWorkQueryMapHelper {

    /**
     * Shared by every method here that does not take its own pageSize.
     */
    private const val defaultPageSize = 20 //普通Page分页的大小

    /**
     * Joins the items with commas and adds no trailing comma, so ["A", "B", "C"] becomes "A,B,C"
     * and a single item is returned unchanged.
     */
    fun changeArrayToStr(array: ArrayList<String>): String {
        var deviceTypeStrs = ""
        array.forEachIndexed { index, string ->
            deviceTypeStrs += if (index == array.size - 1) {
                string
            } else {
                "$string,"
            }
        }
        return deviceTypeStrs
    }

    /**
     * 设备手册详情
     */
    fun getDevInstructionParam(
        typeId: Int,
        categoryId: Int,
        seriesId: Int,
        deviceTypeId: Int,
        feedType: Int
    ): HashMap<String, Any> {

        val paramsMap = HashMap<String, Any>()

        paramsMap["categoryId"] = categoryId //分类id
        paramsMap["seriesId"] = seriesId  //系列id
        paramsMap["model"] = feedType // 大版本
        // A deviceTypeId of -1 leaves the key out of the map, while any other value, including 0,
        // is sent.
        if (deviceTypeId != -1) { // 有设备id就传
            paramsMap["deviceTypeId"] = deviceTypeId
        }
        return paramsMap
    }

    /**
     * 社区页面额外参数 : 设备信息
     */
    fun getDefaultDevUserPageParam(feedType: Int): HashMap<String, Any> {
        val paramsMap = HashMap<String, Any>()
        paramsMap["model"] = feedType // 大版本
        // A logged-out user gets only "model"; the device types and userId are added only after
        // login.
        if (UserLocalDataUtil.isLogin()) {
            // If navigation finds no service, the ?. call gives null and the device key is
            // skipped.
            val deviceList: ArrayList<String>? =
                (ARouter.getInstance().navigation(IOneKeyStartModuleService::class.java))?.getBindDevTypeList()
            // A null or empty list leaves deviceTypeStrs out, and ["X1", "X2"] is sent as "X1,X2".
            if (deviceList != null && deviceList.size > 0) {
                paramsMap["deviceTypeStrs"] = changeArrayToStr(deviceList)
            }
            // userId is added even when no devices are bound.
            paramsMap["userId"] = UserLocalDataUtil.getUserId()
        }
        return paramsMap
    }

    /**
     * 社区页面额外参数 : 普通分页(指定页码)
     */
    fun getDefaultPageParam(page: Int): HashMap<String, Any> {
        val paramsMap = HashMap<String, Any>()
        // Uses the caller's page as given; the overload below always asks for page 1.
        paramsMap["page"] = page
        paramsMap["pageSize"] = defaultPageSize
        return paramsMap
    }

    /**
     * 社区页面额外参数 : 普通分页
     */
    fun getDefaultPageParam(): HashMap<String, Any> {
        val paramsMap = HashMap<String, Any>()
        paramsMap["page"] = 1
        paramsMap["pageSize"] = defaultPageSize
        return paramsMap
    }

    /**
     * 社区页面额外参数 : 带用户标识
     */
    fun getDefaultUserParam(): HashMap<String, Any> {
        val paramsMap = HashMap<String, Any>()
        // Unlike getDefaultDevUserPageParam, this adds userId without checking isLogin.
        paramsMap["userId"] = UserLocalDataUtil.getUserId()
        return paramsMap
    }

    /**
     * 社区分类/群组页面额外参数 : 普通分页
     */
    fun getCategoryTabParam(page: Int, groupId: Int = 0): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = defaultPageSize
        //这个是类型 型号搜索2 文章类型1(这两个)
        map["type"] = 2 //这个是分类 1 文章 2 型号
        return map
    }

    /**
     * 社区分类 : 收藏/历史详情
     */
    fun getCategoryFeedParam(
        page: Int,
        type: String,
        mainId: Int,
        cardTypeCategoryId: Int
    ): HashMap<String, Any?> {
        // The String type goes to "orderBy", cardTypeCategoryId to "type" and mainId to "menuId",
        // with the sort fixed to "DESC".
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = defaultPageSize
        map["type"] = cardTypeCategoryId
        map["menuId"] = mainId
        map["sort"] = "DESC"
        map["orderBy"] = type
        return map
    }

    /**
     * 社区分类/群组详情
     */
    fun getCategoryFeedDetailParam(
        pageSize: Int,
        type: String,
        mainId: Int,
        showType: Int,
    ): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        // The page is always 1, so pageSize alone sets how many items the single request returns.
        // The keys are mapped as in getCategoryFeedParam.
        map["page"] = 1
        map["pageSize"] = pageSize
        map["type"] = showType
        map["menuId"] = mainId
        map["sort"] = "DESC"
        map["orderBy"] = type
        return map
    }

    /**
     * 社区分类我的列表(需要登录)
     */
    fun getCategoryMyFeedParam(
        pageSize: Int,
        orderBy: String,
        type: Int,
    ): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["page"] = 1
        map["pageSize"] = pageSize
        map["type"] = type
        map["orderBy"] = orderBy
        // The logged-in user's id is sent under "removeUserId".
        map["removeUserId"] = UserLocalDataUtil.getUserId()
        return map
    }


    /**
     * 我的贡献
     */
    fun getMyContributeParam(
        page: Int,
        orderBy: Int,
    ): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = defaultPageSize
        // The orderBy argument is sent under the "type" key, not "orderBy".
        map["type"] = orderBy
        map["sort"] = "DESC"
        return map
    }

    /**
     * 社区分类详情的评论列表: one page of the comments of a resource (category and id) of the given type
     */
    fun getCategoryCommentParam(
        page: Int,
        pageSize: Int,
        categoryId: Int,
        resourceId: Int,
        type: Int,
    ): HashMap<String, Any> {
        // The caller supplies the page size here instead of getting defaultPageSize.
        val map = HashMap<String, Any>()
        map["resourceCategoryId"] = categoryId
        map["resourceId"] = resourceId
        map["page"] = page
        map["pageSize"] = pageSize
        map["type"] = type
        return map
    }

    /**
     * 帖子点赞参数
     */
    fun getArticleLikeParam(infoId: Int, layoutType: Int): LikeEntity {
        // An article like uses commentId 0; every other field matches getCommentLikeParam for the
        // same infoId and layoutType.
        val entity = LikeEntity()
        entity.commentId = 0
        entity.feedType = layoutType
        entity.noAlert = 1
        entity.resourceId = infoId
        entity.type = 2
        return entity
    }

    /**
     * 评论点赞参数
     */
    fun getCommentLikeParam(commentId: Int, infoId: Int, layoutType: Int): LikeEntity {
        // Differs from getArticleLikeParam only in carrying the given commentId.
        val entity = LikeEntity()
        entity.commentId = commentId
        entity.feedType = layoutType
        entity.noAlert = 1
        entity.resourceId = infoId
        entity.type = 2
        return entity
    }


    /**
     * 自己的纠错中帖子列表
     */
    fun getSelfErrorCheckListParam(
        firstCategoryId: Int,
        secondCategoryId: Int,
        page: Int,
    ): HashMap<String, Any?> {
        // Sends both category ids with defaultPageSize and adds no sort or orderBy key.
        val map = HashMap<String, Any?>()
        map["firstCategoryId"] = firstCategoryId
        map["secondCategoryId"] = secondCategoryId
        map["page"] = page
        map["pageSize"] = defaultPageSize
        return map
    }

}
