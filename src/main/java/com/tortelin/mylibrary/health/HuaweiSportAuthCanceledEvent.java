package com.tortelin.mylibrary.health;

/**
 * 运动健康授权取消事件定义。
 */
public final class HuaweiSportAuthCanceledEvent {
}
