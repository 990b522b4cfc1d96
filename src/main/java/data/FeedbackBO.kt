/*
 * Holds one feedback record; every field has a default, and only id and replyContent are
 * read-only.
 */
package data

import java.io.Serializable

data class FeedbackBO(
    val id: Long = 0, // 主键id
    var type: Int = 0, // 反馈类型
    var content: String = "", // 反馈内容
    val replyContent: String = "",
    var imgList: String = "", // 上传图片
    var phone: String = "",
    var appPhone: String = "",
    var userId: String = "", // 用户id
    var status: Int = 0
) : Serializable
