/*
 * Views holding one integer device property that they draw and report.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry;

public interface ITemplateFunction {
    void refreshUI(int value);

    int getValue();
}
