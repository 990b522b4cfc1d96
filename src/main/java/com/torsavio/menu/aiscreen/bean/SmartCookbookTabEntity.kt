/*
 * Carries only a tab's name, as an immutable non-null string.
 */
package com.torsavio.menu.aiscreen.bean

data class SmartCookbookTabEntity(
    val tabName: String,
)
