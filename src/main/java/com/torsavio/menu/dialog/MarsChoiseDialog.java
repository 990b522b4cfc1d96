/*
 * Confirmation popup that asks whether to delete a comment and offers sure and cancel buttons,
 * centred over a given anchor view. Constructing it builds and shows the popup at once and dims
 * the activity to half alpha. Either button notifies the listener, then hides the popup and
 * restores full alpha. showChoiseDialog re-shows the current popup without dimming, and
 * hideChoiseDialog restores alpha before dismissing.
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

public class MarsChoiseDialog {

    private PopupWindow mPopWindow;

    public MarsChoiseDialog(Activity activity, View view, ChoiseDialogInterface listener) {
        build(activity, view, listener);
    }

    public void build(Activity activity, View view, ChoiseDialogInterface listener) {

        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(activity).inflate(R.layout.item_sm_choise_dialog, null);
        // Every build creates a new window. One still showing from an earlier build is dismissed
        // first, as this object keeps no reference to it afterwards.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        // The size is fixed at 300 by 150 dp; the focusable flag passed here is replaced by
        // setFocusable(false) before showing.
        mPopWindow = new PopupWindow(popupView, SmartUtil.dp2px(300), SmartUtil.dp2px(150), true);

        TextView tv_hint1 = popupView.findViewById(R.id.dialog_hint1_tv);
        tv_hint1.setText(activity.getResources().getString(R.string.hint_delete_this_comment));
        TextView tv_hit2 = popupView.findViewById(R.id.dialog_hint2_tv);
        // Only the first hint line is used; the second stays hidden.
        tv_hit2.setVisibility(View.GONE);

        TextView cancel = popupView.findViewById(R.id.cancel);
        TextView sure = popupView.findViewById(R.id.sure);

        sure.setText(activity.getString(R.string.sure));
        cancel.setText(activity.getString(R.string.dialog_cancel));

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null; the popup still closes either way.
                if (listener != null) {
                    listener.sureBtnListener();
                }
                hideChoiseDialog(activity);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancelBtnListener();
                }
                hideChoiseDialog(activity);
            }
        });

        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        // A window created just above is not showing yet, so build always dims and shows it here.
        if (!mPopWindow.isShowing()) {
            ScreenUtils.backgroundAlpha(activity, 0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                // If showing throws, the dim is undone so the activity is not left darkened.
                ScreenUtils.backgroundAlpha(activity, 1f);
                Log.d("MarsChoiseDialog", " e = " + e.toString());
            }
        }
    }

    public void hideChoiseDialog(Activity activity) {
        if (mPopWindow != null) {
            ScreenUtils.backgroundAlpha(activity, 1f);
            mPopWindow.dismiss();
        }
    }

    public boolean isShowing() {
        // Returns false before any popup exists.
        if (mPopWindow == null) return false;
        else {
            return mPopWindow.isShowing();
        }
    }

    public void showChoiseDialog(View view) {
        // Unlike build, this does not dim the background, and it only shows a popup that exists
        // and is hidden.
        if (mPopWindow != null && !mPopWindow.isShowing()) {
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                Log.d("MarsChoiseDialog", " e = " + e.toString());
            }
        }
    }
}
