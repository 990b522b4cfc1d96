package com.torsavio.component_mine.entry

import java.io.Serializable

/**
 * One referral of the user (users/my_referrals): who was referred, where, when, the audit state
 * ("0" checking, "1" to be redeemed, "2" refused, "3" paid out) and the score it earns.
 */
data class ResBean(
    var realname: String? = null,
    var mphone: String? = null,
    var created: String? = null,
    var province: String? = null,
    var city: String? = null,
    var area: String? = null,
    var audit: String? = null,
    var referral_score: String? = null
) : Serializable
