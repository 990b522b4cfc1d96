package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

/**
 * @desc : 静态烹饪弹窗Model
 */
public final class SingleCookModeBlackModel implements SingleCookModeBlackContract.Model{

}
