/*
 * Carries the fields of a cook work to be published; Serializable, so it can be put into a Bundle
 * or Intent.
 */
package com.torsavio.component_explore.entry.publish

import com.tortelin.mylibrary.net.uploadfile.UploadImage

import java.io.Serializable

data class PublishCookWorkDTO (
        var categoryId: Int, // 作品分类
        val content: String, // 作品描述
        var images: MutableList<UploadImage>, // 作品图片
        val menuId: Int, // 课程id
        val score: Int, // 得分
        val type: Int // 作品类型
): Serializable
