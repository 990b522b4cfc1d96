/*
 * Holds one ranking row's data: avatar, partner name, rank position and rank value.
 */
package com.torsavio.component_mine.ui.distribution.entry

data class RankingListEntry(
    var avatar: String,
    var partnerName: String,
    var rank: Int,
    var rankValue: Int
)
