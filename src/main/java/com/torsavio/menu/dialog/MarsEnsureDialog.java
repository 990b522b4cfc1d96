/*
 * Single-button notice popup that shows a caller-supplied message centred over an anchor. Unlike
 * the choice dialog, it creates one PopupWindow and its content view on the first build and reuses
 * them. Later build calls only replace the text and the click listener. Pressing the button
 * notifies the listener, restores full alpha and dismisses.
 */
package com.torsavio.menu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsavio.menu.R;
import com.torsavio.menu.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class MarsEnsureDialog {

    private PopupWindow mPopWindow;

    public MarsEnsureDialog(Activity activity, View view, String content, EnsureDialogInterface listener) {
        build(activity, view, content, listener);
    }

    public void build(Activity activity, View view, String content, EnsureDialogInterface listener) {

        // On later builds the existing content view is reused, so the lookups below find the same
        // text views.
        @SuppressLint("InflateParams") View popupView = mPopWindow != null ? mPopWindow.getContentView()
                : LayoutInflater.from(activity).inflate(R.layout.item_sm_ensure_dialog, null);
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(popupView, SmartUtil.dp2px(300), SmartUtil.dp2px(130), true);
        }

        TextView tv_hint1 = popupView.findViewById(R.id.dialog_hint1_tv);
        tv_hint1.setText(content);
        TextView ensure = popupView.findViewById(R.id.dialog_ensure_tv);

        // setOnClickListener replaces the listener from any earlier build, so only the latest
        // callback fires.
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.okBtnListener();
                }
                hideEnsureDialog(activity);
            }
        });

        // With a null anchor, build only updates the text and listener without showing. A popup
        // that is already showing stays up and displays the new text.
        if (view != null && !mPopWindow.isShowing()) {
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(false);
            ScreenUtils.backgroundAlpha(activity, 0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                ScreenUtils.backgroundAlpha(activity, 1f);
                Log.d("MarsChoiseDialog", " e = " + e.toString());
            }
        }
    }

    public void hideEnsureDialog(Activity activity) {
        if (mPopWindow != null) {
            ScreenUtils.backgroundAlpha(activity, 1f);
            mPopWindow.dismiss();
        }
    }

    public void showEnsureDialog(View view) {
        if (mPopWindow != null && !mPopWindow.isShowing()) {
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                Log.d("MarsChoiseDialog", " e = " + e.toString());
            }
        }
    }
}
