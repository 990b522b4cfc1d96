package com.tortelin.mylibrary.health;

/**
 * 华为账户授权页空模型。
 */
public final class HuaweiAuthModel implements HuaweiAuthContract.Model {
}
