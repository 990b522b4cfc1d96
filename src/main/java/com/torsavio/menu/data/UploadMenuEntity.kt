package com.torsavio.menu.data

import java.io.Serializable

/**
 * 上传菜谱的用户信息和菜谱信息
 * @property id Int
 * @property name String
 * @property menuUrl String
 * @property description String 菜谱描述
 * @property tm String 用时
 * @property deg String 难度
 * @property copies String 份量
 * @property authorId String 作者id
 * @property cookSteps ArrayList<UploadMenuStepEntity>?
 * @property menuFoodDTOS ArrayList<UploadMenuFoodEntity>?
 * @property activityId String
 * @property activityName String
 * @constructor
 */
data class UploadMenuEntity(
    /**
     * 菜谱ID
     */
    var id: Int = 0,
    /**
     * 菜谱名字
     */
    var name: String = "",

    /**
     * 封面URL
     */
    var menuUrl: String = "",

    /**
     * 描述
     */
    var description: String = "",

    /**
     * 时长
     */
    var tm: String = "",

    /**
     * 难度
     */
    var deg: String = "",

    /**
     * 份
     */
    var copies: String = "",

    /**
     * 作者ID
     */
    var authorId: String = "",

    /**
     * 烹饪
     */
    var cookSteps: ArrayList<UploadMenuStepEntity>?,
    var menuFoodDTOS: ArrayList<UploadMenuFoodEntity>?,
    /**
     * 活动ID
     */
    var activityId: String = "",

    /**
     * 活动名字
     */
    var activityName: String = "",

    /**
     * 反馈
     */
    var feedBack: String = ""
) : Serializable {
}
