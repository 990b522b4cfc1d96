package com.aliyun.iot.ilop.page.devadd.activity;

/**
 * 快速设备添加，设备重命名
 */
public final class QuickModifyDevNameModel implements QuickModifyDevNameContract.Model {

}
