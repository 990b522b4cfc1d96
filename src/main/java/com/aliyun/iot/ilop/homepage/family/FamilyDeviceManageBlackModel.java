/*
 * Empty model that only fills the contract's Model role, with no members.
 */
package com.aliyun.iot.ilop.homepage.family;

public final class FamilyDeviceManageBlackModel implements FamilyDeviceManageBlackContract.Model {
}
