/*
 * An AppCompatEditText with the selection and paste menus turned off. init disables long-press and
 * selectable text and installs, for both action modes, a callback that refuses to create a mode.
 * onTextContextMenuItem turns down every context menu action.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit field without the copy/paste menu (codes and phone numbers are typed, not pasted).
 */
public class NoMenuEditText extends AppCompatEditText {

    /**
     * Returning false from onCreateActionMode stops the mode from starting, so no menu bar
     * appears; the callback holds no state, so one shared instance serves every field.
     */
    private static final ActionMode.Callback NO_MENU = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    public NoMenuEditText(Context context) {
        super(context);
        init();
    }

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLongClickable(false);
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(NO_MENU);
        setCustomInsertionActionModeCallback(NO_MENU);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Every menu action is reported as unhandled and super is never called, so cut, copy and
        // paste do not run through this path.
        return false;
    }
}
