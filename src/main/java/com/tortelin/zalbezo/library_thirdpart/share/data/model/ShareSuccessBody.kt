package com.tortelin.zalbezo.library_thirdpart.share.data.model

/**
 * Request body of user/share: the content that was shared (its id and content type ctype).
 */
data class ShareSuccessBody(
    val id: Int,
    val ctype: Int
)
