/*
 * Wraps one isShow flag and is Serializable, so it can pass through Java serialization.
 */
package com.torsavio.component_mine.entry

import java.io.Serializable

data class NoticeShowDTO (var isShow: Int):Serializable {

}
