/*
 * Holds one user-uploaded cookbook record as a mutable, Java-serializable value, with its
 * ingredients, steps, review entries, author details and counters kept together in one object.
 */
package com.torsavio.menu.data

import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin also emits a no-argument constructor. Serialization
 * fails at runtime unless the element types in the three lists are also Serializable. Generated
 * equals and hashCode compare every field, lists included.
 */
data class UserUploadedCookbookEntity(
    var id: Int = 0,
    var name: String = "",
    var menuUrl: String = "",
    var description: String = "",
    var checkMenuPOS: ArrayList<CheckMenuPOS> = ArrayList(),
    var feedBack: String = "",
    var menuFoodDTOS: ArrayList<UploadMenuFoodEntity> = ArrayList(),
    var cookSteps: ArrayList<UploadMenuStepEntity> = ArrayList(),
    var tm: String = "",
    var deg: String = "",
    var copies: String = "",
    var createTime: String = "",
    var updateTime: String = "",
    var checkStatus: Int = 0,
    var isOfficial: Int = 0,
    var isBoutique: Int = 0,
    var authorId: String = "",
    var authorName: String = "",
    var authorUrl: String = "",
    var authorPhone: String = "",
    var activityId: Int = 0,
    var activityName: String = "",
    var shareLink: String = "",
    var likeCount: Int = 0,
    var isLike: Boolean = false,
    var defCredit: Int = 0,
    var showCredit: Int = 0,
) : Serializable
