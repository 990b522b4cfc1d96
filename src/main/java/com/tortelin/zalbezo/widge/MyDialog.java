/*
 * A fixed-layout confirm dialog with a title, content text and two buttons, left and right.
 * Because setCancelable is false, the back key and outside taps do not close it. Both constructors
 * build the view at once, so the setters can be called before show. A ButtonListener set by the
 * caller receives the press, and the dialog then dismisses itself.
 */
package com.tortelin.zalbezo.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortelin.zalbezo.R;

public class MyDialog extends Dialog {
    public TextView titleView;//标题
    public TextView contentView;//内容
    public TextView confirmButton;//右侧
    public TextView cancelButton;//左侧
    /**
     * Null until setButtonListener is called; while it is null both button handlers do nothing, so
     * the dialog stays open.
     */
    private ButtonListener buttonListener;

    public MyDialog(Context context) {
        super(context, R.style.dialog);
        init(context);
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        initDialog(context);
    }

    private void initDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Window w = getWindow();
        // Centers the window by writing into its attribute object before the content view is set.
        w.getAttributes().gravity = Gravity.CENTER;
        View view = inflater.inflate(R.layout.publish_dialog, null);
        contentView = view.findViewById(R.id.tv_content);
        titleView = view.findViewById(R.id.tv_title);
        confirmButton = view.findViewById(R.id.confirm);
        cancelButton = view.findViewById(R.id.concel);
        setCancelable(false);
        // Must come after the buttons are found, since setListener dereferences cancelButton and
        // confirmButton.
        setListener();
        setContentView(view);// 设置内容
    }

    private void setListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read the dialog's views.
                if (buttonListener != null) {
                    buttonListener.onLeft();
                    dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onRight();
                    dismiss();
                }
            }
        });

    }


    /**
     * Uses GONE, so the hidden left button also gives up its space.
     */
    public void hideLeft() {
        this.cancelButton.setVisibility(View.GONE);
    }

    public void setButtonListener(ButtonListener mbuttonListener) {
        this.buttonListener = mbuttonListener;
    }

    public void setContentVisible(int visible) {
        contentView.setVisibility(visible);
    }

    public void setLeft(String left) {
        cancelButton.setText(left);
    }

    public void setRight(String right) {
        confirmButton.setText(right);

    }

    public void setTopContent(String content) {
        contentView.setText(content);
    }

    public void setTopTitle(String title) {
        titleView.setText(title);
    }

    public interface ButtonListener {
        void onLeft();

        void onRight();
    }
}
