package com.torsavio.component_mine.entry

import java.io.Serializable

/**
 * One notification of the home notification list.
 */
data class NotificationListItemEntry(
    var id: Int = 0,
    var image: String? = null,
    var moduleTitle: String? = null,
    var htmlContent: String? = null,
    var moduleLink: String? = null,
    var timeString: String? = null,
    var showNew: Boolean? = null
) : Serializable
