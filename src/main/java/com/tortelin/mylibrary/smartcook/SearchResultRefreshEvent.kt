/*
 * Immutable holder for a single search keyword string.
 */
package com.tortelin.mylibrary.smartcook

class SearchResultRefreshEvent(val keyWord: String)
