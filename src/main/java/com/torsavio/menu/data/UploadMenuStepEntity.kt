package com.torsavio.menu.data

import java.io.Serializable

/**
 * 步骤
 * @property description String? 步骤说明
 * @property url String? 步骤图片的在线地址
 * @property localFilePath String 步骤图片的本地地址
 * @property wide Int 图片宽度
 * @property high Int 图片高度
 * @constructor
 */
data class UploadMenuStepEntity(
    var description: String? = "",
    var url: String? = "",

    /**
     * 本地地址
     */
    var localFilePath: String = "",
    /**
     * 图片宽度
     */
    var wide: Int = 0,
    /**
     * 图片高度
     */
    var high: Int = 0
) : Serializable
