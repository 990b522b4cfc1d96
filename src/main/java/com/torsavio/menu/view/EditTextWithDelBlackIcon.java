/*
 * Keeps a clear icon as the right compound drawable only while the field has focus and holds text,
 * and treats a finger lifted over that icon's area as a request to empty the field. Text changes,
 * focus changes and the constructors all call updateDeleteIcon to re-evaluate the icon.
 */
package com.torsavio.menu.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.torsavio.menu.R;

/**
 * An input with a black "clear" icon at its right end, shown while it has focus and holds text;
 * tapping the icon empties it.
 */
public class EditTextWithDelBlackIcon extends EditText {
    private Drawable deleteIcon;

    public EditTextWithDelBlackIcon(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDelBlackIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithDelBlackIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.cookbook_icon_edit_delete_black);
        if (deleteIcon != null) {
            // setCompoundDrawables uses the drawable's own bounds, so the icon gets an 18dp square
            // here; at density 3 that is 54 px.
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            deleteIcon.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        boolean show = isFocused() && length() > 0;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The tap area runs from the icon's left edge to the view's right edge: width 300,
            // right padding 10 and a 54 px icon give x ≥ 236.
            int iconStart = getWidth() - getPaddingRight() - right.getBounds().width();
            if (event.getX() >= iconStart) {
                // Clearing fires the text watcher, which hides the icon; returning true keeps
                // EditText from handling this lift.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
