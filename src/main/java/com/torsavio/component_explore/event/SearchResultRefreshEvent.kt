/*
 * Holds one read-only keyword string, set once at construction; equality is by identity.
 */
package com.torsavio.component_explore.event

class SearchResultRefreshEvent(
    val keyWord: String
)
