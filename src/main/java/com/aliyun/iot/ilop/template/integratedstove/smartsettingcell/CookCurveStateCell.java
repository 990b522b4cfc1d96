package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell;

/**
 * Desc: 烹饪曲线 状态 cell
 *
 */
public final class CookCurveStateCell {
}
