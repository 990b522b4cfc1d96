/*
 * Holds one activity entry; most fields have defaults, but the button, timing and link fields must
 * always be given. Type 1 marks an online activity.
 */
package com.torsavio.component_explore.entry

data class ActionItemEntry(
    var shareLink: String = "",
    val address: String = "",
    val content: String = "",
    val deadlineTime: String = "",
    val endTime: String = "",
    var favouriteCount: Int = 0,
    val id: Int = 0,
    val image: String = "",
    var isFavourite: Boolean = false,
    val quota: Int = 0,
    val signUpCount: Int = 0,
    val startTime: String = "",
    val title: String = "",
    val type: Int = 0,
    val buttonType: Int,
    val leftTimestamp: Long,
    val timeState: Int,
    val timeStateString: String,
    val link: String
) {
    /**
     * Only type 1 gives the online label, so the default 0 and any other value show offline.
     */
    val typeText get() = if (type == 1) "线上" else "线下"
    val isOnline get() = type == 1
    /**
     * Returns the same label whether or not isFavourite is set.
     */
    fun getFavouriteText() = "收藏"
}
