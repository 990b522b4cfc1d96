package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

/**
 * @desc : 多段烹饪执行界面Model
 */
public final class MultiModeStepModel implements MultiModeStepContract.Model{

}
