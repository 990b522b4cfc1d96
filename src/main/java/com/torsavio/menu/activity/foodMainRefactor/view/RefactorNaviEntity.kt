/*
 * Immutable value holder pairing an integer icon with a title and a link string.
 */
package com.torsavio.menu.activity.foodMainRefactor.view

data class RefactorNaviEntity(val icon: Int, val title: String, val link: String)
