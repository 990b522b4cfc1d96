/*
 * Views that are redrawn from a value together with a second parameter.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry;

public interface ITemplateStove {
    void refreshUI(int value, int param);
}
