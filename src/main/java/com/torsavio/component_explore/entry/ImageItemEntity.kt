/*
 * Holds an image url with its width and height; both sizes default to zero.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class ImageItemEntity(
    /** 图片链接 */
    val url: String = "",
    /** 图片宽度 */
    val width: Int = 0,
    /** 图片高度 */
    val height: Int = 0
) : Serializable
