package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

/**
 * @desc : 多段烹饪界面Model
 */
public final class MultiModeModel implements MultiModeContract.Model{

}
