package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

/**
 * @desc : 多段烹饪执行弹窗Model
 */
public final class MultiModeStepBlackModel implements MultiModeStepBlackContract.Model{

}
