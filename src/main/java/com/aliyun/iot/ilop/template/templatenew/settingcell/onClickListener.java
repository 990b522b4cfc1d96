/*
 * Single-method callback with no arguments and no result, so it can be written as a lambda.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell;

public  interface  onClickListener{
    void  onclick();
}
