package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

/**
 * @desc : 静态烹饪界面Model
 */
public final class SingleCookModeModel implements SingleCookModeContract.Model{

}
