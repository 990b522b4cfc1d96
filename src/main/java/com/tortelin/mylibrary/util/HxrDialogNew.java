/*
 * Builds and shows a two-button confirmation dialog from a fixed layout, with an optional title,
 * message, top image and tappable check hint. Callers chain Builder setters and call show(). That
 * builds the dialog, whose constructor binds the views through initView, and then passes the
 * builder to showDialog, which fills in and reveals the views. The builder stays the live store of
 * the check state: the hint's tap handler flips it, and the right button reads it when pressed.
 */
package com.tortelin.mylibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;

public class HxrDialogNew extends Dialog {

    private TextView mTitle, mContent, mLeft, mRight, mCheckHintContent;
    private View mLine;
    private ImageView mTopImage;

    /**
     * Uses the library's background-free dialog style; Builder.show always goes through this
     * constructor.
     */
    public HxrDialogNew(@NonNull Context context) {
        super(context, R.style.WithoutBackgroundDialog);
        initView();
    }

    public HxrDialogNew(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public HxrDialogNew(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Every constructor calls this right after super, so the view fields are set before showDialog
     * reads them.
     */
    private void initView() {
        setContentView(R.layout.hxr_dialog_common2);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (TextView) findViewById(R.id.tv_content);
        mLeft = (TextView) findViewById(R.id.tv_left);
        mRight = (TextView) findViewById(R.id.tv_right);
        mLine = findViewById(R.id.view_line);
        mTopImage = (ImageView) findViewById(R.id.iv_top_img);
        mCheckHintContent = (TextView) findViewById(R.id.ensure_tv);
    }

    public static class Builder {

        /**
         * Button labels used when setLeftTxet or setRightText is never called.
         */
        private static String DEFAULT_LEFT_TEXT = "取消";
        private static String DEFAULT_RIGHT_TEXT = "确定";

        /**
         * Seeds the hint's first icon and is flipped in place by each tap on the hint, so it holds
         * the user's choice while the dialog is open.
         */
        private boolean isCheck = false;

        private Context context;
        private String title;
        private String content;
        private String leftTxet = DEFAULT_LEFT_TEXT;
        private String rightText = DEFAULT_RIGHT_TEXT;
        //引导对话框
        private String checkHintContent;
        private OnCheckClickListener checkHintClick;
        /**
         * These are passed straight to setTextColor as color values; 0 counts as unset and leaves
         * the layout's color in place.
         */
        private int leftColorRes, rightColorRes, titleColorRes;
        private DialogInterface.OnClickListener leftClick, rightClick;
        private Bitmap topBitmap;

        public Builder(Context context) {
            this.context = context;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public Builder setCheck(boolean check) {
            isCheck = check;
            return this;
        }

        public OnCheckClickListener getCheckHintClick() {
            return checkHintClick;
        }

        public String getCheckHintContent() {
            return checkHintContent;
        }

        public String getContent() {
            return content;
        }

        public OnClickListener getLeftClick() {
            return leftClick;
        }

        public int getLeftColorRes() {
            return leftColorRes;
        }

        public String getLeftTxet() {
            return leftTxet;
        }

        public OnClickListener getRightClick() {
            return rightClick;
        }

        public int getRightColorRes() {
            return rightColorRes;
        }

        public String getRightText() {
            return rightText;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleColorRes() {
            return titleColorRes;
        }

        public Bitmap getTopBitmap() {
            return topBitmap;
        }

        public Builder setCheckHintClick(OnCheckClickListener checkHintClick) {
            this.checkHintClick = checkHintClick;
            return this;
        }

        public Builder setCheckHintContent(String checkHintContent) {
            this.checkHintContent = checkHintContent;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftClick(OnClickListener leftClick) {
            this.leftClick = leftClick;
            return this;
        }

        public Builder setLeftColorRes(int leftColorRes) {
            this.leftColorRes = leftColorRes;
            return this;
        }

        public Builder setLeftTxet(String leftTxet) {
            this.leftTxet = leftTxet;
            return this;
        }

        public Builder setRightClick(OnClickListener rightClick) {
            this.rightClick = rightClick;
            return this;
        }

        public Builder setRightColorRes(int rightColorRes) {
            this.rightColorRes = rightColorRes;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColorRes(int titleColorRes) {
            this.titleColorRes = titleColorRes;
            return this;
        }

        public Builder setTopBitmap(Bitmap topBitmap) {
            this.topBitmap = topBitmap;
            return this;
        }

        /**
         * Each call builds a new dialog, so one builder shown twice gives two dialogs that share
         * and toggle the same check state.
         */
        public HxrDialogNew show() {
            HxrDialogNew dialog = new HxrDialogNew(context);
            dialog.showDialog(this);
            return dialog;
        }
    }

    private void showDialog(Builder builder) {
        // Title, content, hint and top image are made visible only when a value is given;
        // otherwise they keep the layout's visibility.
        if (!TextUtils.isEmpty(builder.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            UIUtils.setText(mTitle, builder.getTitle());
        }

        if (!TextUtils.isEmpty(builder.getContent())) {
            UIUtils.setText(mContent, builder.getContent());
            mContent.setVisibility(View.VISIBLE);
        }

        // With a null or empty hint this whole block is skipped, so no toggle handler is attached
        // and the right button reports no check state.
        if (!TextUtils.isEmpty(builder.getCheckHintContent())){
            UIUtils.setText(mCheckHintContent, builder.getCheckHintContent());
            mCheckHintContent.setVisibility(View.VISIBLE);
            // The icon starts from the builder's current state, e.g. setCheck(true) before show()
            // opens with the selected icon.
            if (builder.isCheck()) {
                setEnsureEnable(getContext(), mCheckHintContent);
            } else {
                setEnsureDisable(getContext(), mCheckHintContent);
            }
            mCheckHintContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new value is written back into the builder rather than a local, so the
                    // right button's handler sees the toggled state.
                    builder.setCheck(!builder.isCheck());
                    if (builder.isCheck()) {
                        setEnsureEnable(getContext(), mCheckHintContent);
                    } else {
                        setEnsureDisable(getContext(), mCheckHintContent);
                    }
                }
            });
        }

        // Labels are applied without a null check, and nothing in this method hides the left
        // button.
        UIUtils.setText(mLeft, builder.getLeftTxet());
        UIUtils.setText(mRight, builder.getRightText());

        // A value of 0 is skipped, so 0 cannot be used to set a color here.
        if (builder.getLeftColorRes() != 0) {
            mLeft.setTextColor(builder.getLeftColorRes());
        }

        if (builder.getRightColorRes() != 0) {
            mRight.setTextColor(builder.getRightColorRes());
        }

        if (builder.getTitleColorRes() != 0) {
            mTitle.setTextColor(builder.getTitleColorRes());
        }

        // With no listener the left button gets no click handler. No button closes the dialog
        // itself; closing is left to the listener, which receives this dialog.
        if (builder.getLeftClick() != null) {
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.getLeftClick().onClick(HxrDialogNew.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }

        if (builder.getRightClick() != null) {
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check callback fires before the right click callback, and only when a
                    // hint is shown and a check listener was set; e.g. after one tap from
                    // unchecked it receives true.
                    if (!TextUtils.isEmpty(builder.getCheckHintContent()) && builder.getCheckHintClick() != null)
                        builder.getCheckHintClick().onClick( builder.isCheck());
                    builder.getRightClick().onClick(HxrDialogNew.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }

        if (builder.getTopBitmap() != null) {
            mTopImage.setImageBitmap(builder.getTopBitmap());
            mTopImage.setVisibility(View.VISIBLE);
        }

        // A right button with no text or no listener is hidden together with the divider. Since
        // rightText has a default label, this happens when setRightText(null) was passed or
        // setRightClick was never called.
        if ((builder.getRightText() == null) || builder.getRightClick() == null) {
            mRight.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }

        // Taps outside do not close the dialog; show runs last so the dialog appears with all
        // views already filled.
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * Puts the unselected icon at the text's left and clears the selected state; setEnsureEnable
     * does the same with the selected icon and sets it.
     */
    public static void setEnsureDisable(Context context, TextView checkedTv) {
        Drawable topDrawable = context.getResources().getDrawable(R.mipmap.icon_weixuanzhong);
        checkedTv.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
        checkedTv.setSelected(false);
    }

    public static void setEnsureEnable(Context context, TextView checkedTv) {
        Drawable topDrawable = context.getResources().getDrawable(R.mipmap.icon_xuanzhong);
        checkedTv.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
        checkedTv.setSelected(true);
    }
    /**
     * Receives the check state at the moment the right button is pressed.
     */
    public interface OnCheckClickListener {
        void onClick(boolean isCheck);
    }
}
