/*
 * A BaseDialog with a fixed style and layout. Tapping its top image closes it, and its call button
 * dials a fixed service number and then closes it.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.dialog.BaseDialog;
import com.tortelin.mylibrary.util.PhoneUtils;

public class NoEquipDialog extends BaseDialog {

    public NoEquipDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain iv_top_img and btn_call, which initContentView looks up.
        return R.layout.hxr_dialog_no_equip;
    }

    @Override
    public void initContentView(View view) {
        // Tapping the top image only dismisses the dialog.
        view.findViewById(R.id.iv_top_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is a literal; the call starts with the dialog's context before the
                // dialog is dismissed.
                PhoneUtils.startCall(getContext(), "400-000-0000");
                dismiss();
            }
        });

    }
}
