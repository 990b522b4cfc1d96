package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text field with a delete button of the older pages: the same field as EditTextWithDelNewStyle.
 */
public class EditTextWithDel extends EditTextWithDelNewStyle {
    public EditTextWithDel(Context context) {
        super(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
