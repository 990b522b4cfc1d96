/*
 * Carries feedback on an article; every field is a var with a default, so it can be filled step by
 * step.
 */
package com.torsavio.component_explore.entry

data class FeedbackWebBody(
    /** 文章id */
    var articleId: Int = 0,
    /** 文章type */
    var articleType: Int = 0,
    /** 反馈内容 */
    var content: String = "",
    var type: Int = 0,
)
