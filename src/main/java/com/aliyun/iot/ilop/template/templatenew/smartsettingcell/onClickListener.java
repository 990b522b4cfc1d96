/*
 * Two-method callback: onToggle receives a boolean state, while onChcek takes no arguments.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell;

public interface  onClickListener{
    void  onToggle(boolean toggle);
    void onChcek();
}
