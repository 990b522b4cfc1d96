/*
 * Holds one competition record, with its timing, sign-up, favourite and sharing fields, as a
 * single mutable object that Java serialization can pass around whole.
 */
package com.torsavio.menu.data

import java.io.Serializable

/**
 * Every property has a default, so a no-argument constructor exists; quota, signUpCount and
 * favouriteCount are strings, not numbers.
 */
data class UserCompetitionDetailEntity(
    var id: Int = 0,
    var title: String = "",
    var timeState: Int = 0,
    var timeStateString: String = "",
    var image: String = "",
    var type: Int = 0,
    var address: String = "",
    var quota: String = "",
    var signUpCount: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var createTime: String = "",
    var updateTime: String = "",
    var winImage: String = "",
    var content: String = "",
    var leftTimestamp: Int = 0,
    var favouriteCount: String = "",
    var isFavourite: Boolean = false,
    var isSignUp: Boolean = false,
    var buttonType: Int = 0,
    var state: Int = 0,
    var shareLink: String = "",
    var deadlineTime: String = "",
    var shareContent: String = ""
) : Serializable
