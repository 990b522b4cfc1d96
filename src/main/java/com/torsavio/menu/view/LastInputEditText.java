/*
 * Pushes the selection back to the end of the text whenever it moves anywhere else, so taps and
 * cursor keys cannot place the cursor mid-text.
 */
package com.torsavio.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A comment input whose cursor always stays after the last character.
 */
public class LastInputEditText extends EditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        // setSelection calls back into this method with both ends at the length, which fails this
        // test, so the correction runs once.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }
}
