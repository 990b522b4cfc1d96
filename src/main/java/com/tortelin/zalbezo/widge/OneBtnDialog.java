/*
 * Centered dialog with a title, content and two buttons, bound with ButterKnife from the
 * publish_dialog layout. A button click calls the matching ButtonListener method and then
 * dismisses the dialog. The setters change the texts and the visibility of the content after
 * construction.
 */
package com.tortelin.zalbezo.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelin.zalbezo.R;


public class OneBtnDialog extends Dialog {

    @BindView(R.id.concel)
    TextView concel;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;



    public OneBtnDialog(Context context) {
        super(context, R.style.dialog);
        init(context);

    }

    public OneBtnDialog(Context context, int themeResId) {
        super(context, themeResId);

        init(context);
    }

    private void init(Context context) {
        initDialog(context);
    }

    /**
     * Gravity is set on the window's attributes before the content is set, and setListener runs
     * after bind because the click handlers attach to the bound fields.
     */
    private void initDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        //弹出位置设置
        getWindow().getAttributes().gravity = Gravity.CENTER;
        View view = inflater.inflate(R.layout.publish_dialog, null);
        ButterKnife.bind(this, view);
        setCancelable(false);
        setListener();
        setContentView(view);


    }

    private void setListener() {

        concel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, a click does nothing and the dialog stays open,
                // since setCancelable(false) also blocks the back press.
                if(null!=buttonListener) {
                    buttonListener.onLeft();
                    dismiss();
                }

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if(null!=buttonListener) {
                    buttonListener.onRight();
                    dismiss();
                }
            }
        });



    }

    public void setLeft(String concel) {
        this.concel.setText(concel);
    }

    public void setRight(String confirm) {
        this.confirm.setText(confirm);
    }

    public void setTopContent(String content) {
        this.tvContent.setText(content);
    }
    public void setTopTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * Takes a View visibility constant: GONE takes the content out of the layout, while INVISIBLE
     * hides it but keeps its space.
     */
    public void setContentVisible(int visible){

        this.tvContent.setVisibility(visible);
    }

    private ButtonListener buttonListener;

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public interface ButtonListener {
        void onLeft();

        void onRight();


    }

}
