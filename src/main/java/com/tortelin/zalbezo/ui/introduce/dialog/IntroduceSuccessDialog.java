/*
 * Shows a success message that touching outside does not close. initLayout inflates the layout and
 * finds the text view; show then fills in the text, wires the close icon and displays the dialog.
 */
package com.tortelin.zalbezo.ui.introduce.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.BaseDialog;
import com.tortelin.mylibrary.util.UIUtils;

public class IntroduceSuccessDialog  extends BaseDialog {
    public IntroduceSuccessDialog(Activity context) {
        super(context, R.style.custom_dialog);
    }

    // the theme argument is ignored; the custom dialog style is always used
    public IntroduceSuccessDialog(Activity context, int theme) {
        super(context, R.style.custom_dialog);
    }

    public IntroduceSuccessDialog(Context context, int theme) {
        super(context, R.style.custom_dialog);
    }

    private TextView mMsgText;
    @Override
    public void initLayout(Context mContext) {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_introduce_success);
        mMsgText = findViewById(R.id.tv_content);
    }

    @Override
    public void initListeners(Context context) {

    }

    @Override
    public void initView(Context context) {

    }

    @Override
    public void initData(Context context) {

    }

    /**
     * Relies on mMsgText having been found by initLayout. The close handler dismisses first and
     * then calls listener. listener is called with no null check, so it must not be null. Each
     * call replaces the previous close handler.
     */
    public void show(View.OnClickListener listener, String msg) {
        UIUtils.setText(mMsgText, msg);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onClick(view);
            }
        });
        showOnly();
    }
}
