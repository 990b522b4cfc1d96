package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell;

/**
 * Desc: 集成灶 智能设置 cell
 *
 */
public final class SmartHoodControlCell {
}
