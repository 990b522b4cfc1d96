/*
 * Shows a one-button acknowledgement popup from the item_ensure_dialog layout, centred over an
 * Activity. Each constructor calls one build overload: a single hint in a 300x200 dp window, two
 * hints in a window sized to its content, or an icon with a left-aligned hint and a custom button
 * label in a 300x400 dp window. Pressing the button calls okBtnListener and then hideDialog, which
 * restores alpha 1f and dismisses the window. mPopWindow is created only when it is null.
 */
package com.aliyun.iot.ilop.page.ilopmain.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.utils.Utils;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class MarsEnsureDialog {
    /**
     * The first build creates this window and fixes its content view and size.
     */
    private PopupWindow mPopWindow;
    public MarsEnsureDialog(Activity activity, View view, String hint, EnsureDialogInterface listener){
        build(activity, view, hint, listener);
    }
    public MarsEnsureDialog(Activity activity, View view, String hint1, String hint2, EnsureDialogInterface listener){
        build(activity, view, hint1, hint2, listener);
    }
    public MarsEnsureDialog(Activity activity, View view, int iconRes, String hint1, String ensure, EnsureDialogInterface listener){
        build(activity,view,iconRes,hint1,ensure,listener);
    }

    public void build(Activity activity, View view, String hint, EnsureDialogInterface listener){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_ensure_dialog,null);
        // Constructors call build once on a new object, so the field is null here and the window
        // is always created.
        if (mPopWindow == null)
            mPopWindow = new PopupWindow(popupWindow,
                    SmartUtil.dp2px(300),
                    SmartUtil.dp2px(200), true);
        TextView dialog_hint = popupWindow.findViewById(R.id.dialog_hint1_tv);
        dialog_hint.setText(hint);
        TextView dialog_ensure = popupWindow.findViewById(R.id.dialog_ensure_tv);
        // The callback runs before hideDialog, so the popup is still visible while okBtnListener
        // executes.
        dialog_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.okBtnListener();
                }
                hideDialog(activity);
            }
        });
        // This overrides the focusable=true passed to the constructor. Outside touches are off as
        // well, so the button or an explicit dismiss or hideDialog call closes it.
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);

        // With a null view nothing is dimmed or shown. showEnsureDialog can display the built
        // window later.
        if (!mPopWindow.isShowing() && view != null){
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    public void build(Activity activity, View view, String hint1, String hint2, EnsureDialogInterface listener){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_ensure_dialog,null);
        // WRAP_CONTENT lets the window take the measured size of the inflated layout, so two long
        // hints grow the popup instead of being clipped to a fixed dp box.
        if (mPopWindow == null)
            mPopWindow = new PopupWindow(popupWindow,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView hintTv1 = popupWindow.findViewById(R.id.dialog_hint1_tv);
        TextView hintTv2 = popupWindow.findViewById(R.id.dialog_hint2_tv);
        hintTv1.setText(hint1);
        hintTv2.setText(hint2);
        TextView dialog_ensure_tv = popupWindow.findViewById(R.id.dialog_ensure_tv);
        dialog_ensure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.okBtnListener();
                }
                hideDialog(activity);
            }
        });
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);

        if (!mPopWindow.isShowing() && view != null){
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    public void build(Activity activity, View view, int iconRes, String hint, String ensureText, EnsureDialogInterface listener){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_ensure_dialog, null);
        // The 400 dp height leaves room for the icon above the hint text.
        if (mPopWindow == null)
            mPopWindow = new PopupWindow(popupWindow,
                    SmartUtil.dp2px(300),
                    SmartUtil.dp2px(400), true);
        TextView dialog_hint_tv = popupWindow.findViewById(R.id.dialog_hint1_tv);
        ImageView icon_iv = popupWindow.findViewById(R.id.icon_iv);
        icon_iv.setImageResource(iconRes);
        // icon_iv is made visible only in this overload; the text-only overloads leave it as the
        // layout defines it.
        icon_iv.setVisibility(View.VISIBLE);
        dialog_hint_tv.setText(hint);
        // Left gravity suits a longer multi-line hint shown under the icon. The other overloads
        // keep the layout's own alignment.
        dialog_hint_tv.setGravity(Gravity.LEFT);
        TextView dialog_ensure_tv = popupWindow.findViewById(R.id.dialog_ensure_tv);
        dialog_ensure_tv.setText(ensureText);
        dialog_ensure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.okBtnListener();
                }
                hideDialog(activity);
            }
        });
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);

        if (!mPopWindow.isShowing() && view != null){
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    /**
     * Dismisses without restoring background alpha. Use hideDialog when the Activity was dimmed by
     * build.
     */
    public void dismiss(){
        if (mPopWindow != null)
            mPopWindow.dismiss();
    }

    public void hideDialog(Activity activity){
        if (mPopWindow != null) {
            Utils.backgroundAlpha(activity, 1f);
            mPopWindow.dismiss();
        }
    }

    /**
     * Shows the existing window again without dimming the Activity. Any exception is only logged.
     */
    public void showEnsureDialog(View view){
        if (mPopWindow != null && !mPopWindow.isShowing()){
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }
}
