package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

/**
 * @desc : 多段烹饪弹窗Model
 */
public final class MultiModeBlackModel implements MultiModeBlackContract.Model{

}
