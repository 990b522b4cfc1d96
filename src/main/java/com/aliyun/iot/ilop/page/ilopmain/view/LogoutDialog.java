/*
 * Builds a centered dialog from the logout_dialog layout with a title, a content text and one
 * confirm button. Callers fill the texts through the setters and register a ButtonListener.
 * Pressing confirm calls the listener's onRight and then dismisses the dialog; with no listener
 * set, the press does nothing. Nothing in this class calls onLeft.
 */
package com.aliyun.iot.ilop.page.ilopmain.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;

public class LogoutDialog extends Dialog {

    private ButtonListener buttonListener;

    public TextView confirmButton;


    public TextView titleText;
    public TextView contentText;

    public LogoutDialog(Context context) {
        super(context, R.style.dialog);
        init(context);
    }

    public LogoutDialog(Context context, int theme) {
        super(context, R.style.dialog);
        init(context);
    }

    /**
     * The click handler reads the listener through this accessor at click time, so a listener set
     * after construction still takes effect.
     */
    static public ButtonListener getButtonListener(LogoutDialog logoutDialog) {
        return logoutDialog.buttonListener;
    }

    private void init(Context context) {
        initDialog(context);
    }


    private void initDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        View view = inflater.inflate(R.layout.logout_dialog, null);
        confirmButton = (TextView) view.findViewById(R.id.confirm);

        titleText = (TextView) view.findViewById(R.id.tv_title);
        contentText = (TextView) view.findViewById(R.id.tv_content);


        // The back key and outside touches cannot cancel the dialog, so when no listener is set,
        // pressing confirm does not close it either.
        this.setCancelable(false);
        setListener();
        this.setContentView(view);

    }

    private void setListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != getButtonListener(LogoutDialog.this)) {
                    getButtonListener(LogoutDialog.this).onRight();
                    LogoutDialog.this.dismiss();
                }
            }
        });
    }

    public void setLeft(String title) {
    }




    /**
     * The views are looked up during construction, so these setters can be called right after
     * creating the dialog.
     */
    public void setTopTitle(String title){
        titleText.setText(title);
    }

    public void setRight(String title) {
        confirmButton.setText(title);
    }


    public void setContentVisible(int vis) {
        contentText.setVisibility(vis);
    }

    public void hideLeft() {

    }

    public void setTopContent(String content) {
        contentText.setText(content);
    }





    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    // 监听接口
    public interface ButtonListener {
        void onLeft();

        void onRight();

    }


}
