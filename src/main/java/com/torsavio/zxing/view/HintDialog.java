/*
 * Shows a fixed-size popup with a confirm button at the centre of an anchor view, dimming the host
 * activity's window while it is visible. The constructor builds the popup and shows it at once.
 * Pressing confirm runs the callback's confirm action, then restores full window opacity and
 * closes the popup. hideDialog restores opacity before closing, while dismiss only closes the
 * popup.
 */
package com.torsavio.zxing.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsavio.zxing.R;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class HintDialog{

    private PopupWindow mPopWindow;

    public HintDialog(Activity activity, View view, ChoiseDialogInterface global_dialog_interface) {
      build(activity,view,global_dialog_interface);
    }


    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the popup and 1 makes it
     * fully opaque again.
     */
    public static void backgroundAlpha(final Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


    public void build(final Activity activity, View view, final ChoiseDialogInterface choiseDialogInterface) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.qr_item_hint_dialog, null);
        // The size is 300 by 350 dp converted to pixels; the focusable flag passed here is turned
        // off below when the popup is shown.
        mPopWindow = new PopupWindow(contentView, SmartUtil.dp2px(300), SmartUtil.dp2px(350), true);
        TextView sureBtn = contentView.findViewById(R.id.sure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(choiseDialogInterface!=null) {
                   choiseDialogInterface.sureBtnListener();
               }

               hideDialog(activity);
            }
        });

        // With a null anchor view the popup is built but not shown, and the window is not dimmed.
        if(!mPopWindow.isShowing()&&view!=null) {
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(false);
            backgroundAlpha(activity, 0.5f);

            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }catch (Exception e){
                Log.d("MarsChoiseDialog"," e = "+e.toString());
                // If showing fails, the dimming is undone so the window is not left half
                // transparent.
                backgroundAlpha(activity, 1f);
            }
        }

    }

    public void dismiss(){
        if(mPopWindow!=null){
            mPopWindow.dismiss();
        }
    }

    public void hideDialog(Activity activity){
        if(mPopWindow!=null) {
            backgroundAlpha(activity, 1f);
            mPopWindow.dismiss();
        }
    }

    public void showChoiseDialog(View view){
        // Shows the popup again without changing the window alpha.
        if(mPopWindow!=null&&!mPopWindow.isShowing()) {
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }catch (Exception e){
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }


}
