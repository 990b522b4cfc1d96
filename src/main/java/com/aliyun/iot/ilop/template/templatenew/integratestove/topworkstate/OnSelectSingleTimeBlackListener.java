/*
 * One callback passing an int hour and a boolean isSetTime flag.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

public interface OnSelectSingleTimeBlackListener {

    void onSelectTime(int hour, boolean isSetTime);
}
