/*
 * Turns a layout's toolbar into the activity's action bar, with a back arrow that calls
 * onBackPressed and a transparent status bar. The title is shown by a separate TextView rather
 * than by the toolbar itself. The three helpers share these steps and differ only in the right
 * side: nothing, a text, or an image with a caller-supplied click listener. Each looks views up by
 * fixed ids, so the activity's content view must already be set and must contain them. Each
 * returns the toolbar so callers can adjust it further.
 */
package com.tortelin.zalbezo.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.util.StatusBarUtils;

public class ToolbarHelper {

    public static Toolbar setToolBar(final AppCompatActivity activity, String title) {

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView mTitle = activity.findViewById(R.id.title);
        // The toolbar's own title is blanked so only the title TextView shows text.
        toolbar.setTitle("");
        mTitle.setText(title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_title_bar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed lets the activity's own back handling decide what
                // happens, instead of finishing directly.
                activity.onBackPressed();
            }
        });

        // setLightStatusBar asks for dark status-bar icons over the transparent bar; the toolbar
        // is handed over as the action bar view.
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();
        return toolbar;
    }

    /**
     * Same steps as setToolBar, plus a text in the add_address view. No click handler is attached
     * to that text here, so callers wire it themselves.
     */
    public static Toolbar setToolBarRight(final AppCompatActivity activity, String title,String right) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView mTitle = activity.findViewById(R.id.title);
        TextView mRight = activity.findViewById(R.id.add_address);
        toolbar.setTitle("");
        mTitle.setText(title);
        mRight.setText(right);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_title_bar_arrow);
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();
        // The back listener is registered after the status bar styling here, the reverse of
        // setToolBar, but the same steps run.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        return toolbar;
    }

    /**
     * img must be a drawable resource id; onClickListener goes on the right image, and passing
     * null registers no handler.
     */
    public static Toolbar setToolBarRightImg(final AppCompatActivity activity, String title,
                                             int img, View.OnClickListener onClickListener) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView mTitle = activity.findViewById(R.id.title);
        ImageView mRight = activity.findViewById(R.id.iv_right);
        toolbar.setTitle("");
        mTitle.setText(title);
        mRight.setImageResource(img);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_title_bar_arrow);
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // Only the right image gets the caller's listener; the back arrow keeps its onBackPressed
        // handler.
        mRight.setOnClickListener(onClickListener);
        return toolbar;
    }
}
