package com.tortelin.mylibrary.health;

/**
 * 健康数据授权页空模型。
 */
public final class HealthTestModel implements HealthTestContract.Model {
}
