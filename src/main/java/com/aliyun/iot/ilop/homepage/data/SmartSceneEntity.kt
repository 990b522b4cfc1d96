/*
 * Holds four non-null strings: icon, title, content and button state text.
 */
package com.aliyun.iot.ilop.homepage.data

data class SmartSceneEntity(
    val icon: String,
    val title: String,
    val content: String,
    val btnState: String
)
