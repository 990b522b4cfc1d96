package com.tortelin.mylibrary.bean

/**
 * 排行列表
 *
 * @property me 我
 * @property topN 前几
 */
data class RankingListDTO<T>(
    val me: T,
    val topN : ArrayList<T>

)
