/*
 * Immutable holder for a single search keyword string.
 */
package com.tortelin.mylibrary.smartcook

class FoodSearchResultRefreshEvent(val keyWord: String)
