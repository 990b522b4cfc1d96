package com.tortelin.mylibrary.service.model

/**
 *模式
 * @param modeLevel 模式档位 0默认不需要
 * @param hasSteamGear 是否有通蒸功能 true有通蒸 false没有通蒸
 */
class ModeEntity(
    val mode: Int,
    val temp: Int,
    val time: Int,
    val modeLevel: Int = 0,
    val hasSteamGear: Boolean = false,
    val hasMicro: Boolean = false,
    val microWave: Int = 0
)
