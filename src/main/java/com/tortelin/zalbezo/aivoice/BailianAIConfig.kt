/*
 * Holds the DashScope key and the application IDs for each request category, and builds the
 * Authorization header and per-application completion URL used to call them.
 */
package com.tortelin.zalbezo.aivoice

/**
 * 通义千问百炼AI配置
 */

object BailianAIConfig {
    const val DASHSCOPE_API_KEY = "YOUR_DASHSCOPE_API_KEY"
    /**
     * Returns the Bearer-scheme value for an HTTP Authorization header.
     */
    fun authorization(): String {
        return "Bearer $DASHSCOPE_API_KEY"
    }

    //语义意图识别
    const val APP_ID_INTENT: String = "YOUR_APP_ID_INTENT"

    //设备控制
    const val APP_ID_DEVICE_CONTROL: String = "YOUR_APP_ID_DEVICE_CONTROL"

    //天气、音乐、聊天等其他问题
    const val APP_ID_OTHER: String = "YOUR_APP_ID_OTHER"

    //产品知识问题
    const val APP_ID_PRODUCT_KNOWLEDGE: String = "YOUR_APP_ID_PRODUCT_KNOWLEDGE"

    //菜谱推荐
    const val APP_ID_RECIPE_RECOMMEND: String = "YOUR_APP_ID_RECIPE_RECOMMEND"
    //菜谱问答
    const val APP_ID_RECIPE_QA: String = "YOUR_APP_ID_RECIPE_QA"
    //产品使用步骤指南
    const val APP_ID_PRODUCT_GUIDE: String = "YOUR_APP_ID_PRODUCT_GUIDE"

    const val BASE_URL = "https://dashscope.aliyuncs.com/api/v1/apps/"

    fun completionUrl(appId: String): String {
        // BASE_URL ends with a slash, so ID abc gives .../apps/abc/completion.
        return "${BASE_URL}$appId/completion"
    }
}
