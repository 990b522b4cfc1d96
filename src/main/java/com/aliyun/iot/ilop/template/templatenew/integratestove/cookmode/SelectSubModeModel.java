package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

/**
 *  选择自定义子菜谱Model
 */
public final class SelectSubModeModel implements SelectSubModeContract.Model{

}
