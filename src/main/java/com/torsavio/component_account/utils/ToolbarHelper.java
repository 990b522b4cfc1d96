/*
 * Finds the toolbar and title views in the activity's layout, so the content view holding both ids
 * must be set first, then shows the title, installs a back arrow that calls onBackPressed, and
 * makes the status bar transparent and light above it.
 */
package com.torsavio.component_account.utils;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortelin.mylibrary.util.StatusBarUtils;
import com.torsavio.component_account.R;

public class ToolbarHelper {
    public static Toolbar setToolBar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView mTitle = activity.findViewById(R.id.title);
        // The built-in title is blanked so only the separate title TextView shows text.
        toolbar.setTitle("");
        mTitle.setText(title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_title_bar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();
        return toolbar;
    }
}
