/*
 * Reuses the smart ventilation tips dialog and changes only the content layout, returning the E35
 * variant.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange;

import com.aliyun.iot.ilop.R;

/**
 * @desc : E35智能换气温馨提示弹窗
 */
public final class E35SmartVentilationTipsDialog extends SmartVentilationTipsDialog {
    @Override
    public int getContentLayoutId() {
        return R.layout.view_dialog_smart_ventilation_e35;
    }
}
