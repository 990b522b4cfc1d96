package com.tortelin.mylibrary.health;

/**
 * 运动健康授权页空模型。
 */
public final class HuaweiSportAuthModel implements HuaweiSportAuthContract.Model {
}
