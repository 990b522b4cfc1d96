/*
 * Shows a background-free info dialog whose title, body, tip, button actions and check hint are
 * taken from a Builder. Builder.show creates a new dialog, whose constructor inflates the layout
 * and caches the views. It then passes itself to display, which calls showDialog to fill the
 * texts, attach the click handlers, block dismissal by outside touches, and show the dialog. Each
 * text view is made visible only when its text is non-empty. The check hint keeps its on/off state
 * in the view's selected flag, swapping the icon to match, and reports the new state to the
 * Builder's callback.
 */
package com.torsavio.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.util.UIUtils;
import com.torsavio.menu.R;

public class StartCookInfoDialog extends Dialog {

    private TextView mTitle;
    private TextView mContent;
    private TextView mContentTips;
    private TextView mLeft;
    private TextView mRight;
    private View mLine;
    private ImageView mTopImage;
    private TextView mCheckHintContent;

    /**
     * Builder.show uses this constructor, so dialogs it creates always get the
     * WithoutBackgroundDialog style.
     */
    public StartCookInfoDialog(@NonNull Context context) {
        super(context, R.style.WithoutBackgroundDialog);
        initView();
    }

    public StartCookInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public StartCookInfoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Every constructor calls this, so the view fields are set before showDialog reads them.
     */
    private void initView() {
        setContentView(R.layout.cookbook_dialog_cookinfo);
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mContentTips = findViewById(R.id.tv_content_tips);
        mLeft = findViewById(R.id.tv_left);
        mRight = findViewById(R.id.tv_right);
        mLine = findViewById(R.id.view_line);
        mTopImage = findViewById(R.id.iv_top_img);
        mCheckHintContent = findViewById(R.id.ensure_tv);
    }

    /**
     * This is the only non-private way to fill and show a dialog, and it does nothing but forward
     * to showDialog.
     */
    public static void display(StartCookInfoDialog alertDialog, Builder builder) {
        alertDialog.showDialog(builder);
    }

    /**
     * Views are only ever switched to VISIBLE, never hidden, so a null or empty text leaves that
     * view as the layout declares it.
     */
    private void showDialog(Builder builder) {
        if (!TextUtils.isEmpty(builder.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            UIUtils.setText(mTitle, builder.getTitle());
        }
        if (!TextUtils.isEmpty(builder.getContent())) {
            UIUtils.setText(mContent, builder.getContent());
            mContent.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(builder.getContentTips())) {
            UIUtils.setText(mContentTips, builder.getContentTips());
            mContentTips.setVisibility(View.VISIBLE);
        }

        // A button with no listener gets no click handler at all. The handlers do not dismiss the
        // dialog, so the listener must call dismiss on the DialogInterface it is given if the
        // dialog should close.
        if (builder.getLeftClick() != null) {
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read from the builder at click time, not when the handler is
                    // attached.
                    builder.getLeftClick().onClick(StartCookInfoDialog.this, BUTTON_NEGATIVE);
                }
            });
        }
        if (builder.getRightClick() != null) {
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.getRightClick().onClick(StartCookInfoDialog.this, BUTTON_POSITIVE);
                }
            });
        }
        if (builder.getCheckHintClick() != null) {
            mCheckHintContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new state is applied before the callback runs, so the callback receives
                    // the state after the toggle: a tap on an unselected hint passes true.
                    if (mCheckHintContent.isSelected()) {
                        setEnsureDisable(getContext(), mCheckHintContent);
                    } else {
                        setEnsureEnable(getContext(), mCheckHintContent);
                    }
                    builder.getCheckHintClick().onClick(mCheckHintContent.isSelected());
                }
            });
        }
        // Only outside touches are blocked here; back-key cancelling keeps the dialog's cancelable
        // setting.
        setCanceledOnTouchOutside(false);
        show();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }


    /**
     * Clears the selected flag that the check hint handler reads, and shows the unselected icon on
     * the left.
     */
    public static void setEnsureDisable(Context context, TextView ensureTv) {
        ensureTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_weixuanzhong), null, null, null);
        ensureTv.setSelected(false);
    }

    /**
     * Sets the selected flag and shows the selected icon, keeping the icon and the flag in step.
     */
    public static void setEnsureEnable(Context context, TextView ensureTv) {
        ensureTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_xuanzhong), null, null, null);
        ensureTv.setSelected(true);
    }

    /**
     * Holds the texts and listeners until show. The content getters return CharSequence so they
     * can go straight to TextUtils and UIUtils.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String contentTips;

        private DialogInterface.OnClickListener leftClick;
        private DialogInterface.OnClickListener rightClick;
        private OnCheckClickListener checkHintClick;

        public Builder(Context context) {
            this.context = context;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CharSequence getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public CharSequence getContentTips() {
            return contentTips;
        }

        public Builder setContentTips(String contentTips) {
            this.contentTips = contentTips;
            return this;
        }


        public DialogInterface.OnClickListener getLeftClick() {
            return leftClick;
        }

        public Builder setLeftClick(DialogInterface.OnClickListener leftClick) {
            this.leftClick = leftClick;
            return this;
        }

        public DialogInterface.OnClickListener getRightClick() {
            return rightClick;
        }

        public Builder setRightClick(DialogInterface.OnClickListener rightClick) {
            this.rightClick = rightClick;
            return this;
        }

        public OnCheckClickListener getCheckHintClick() {
            return checkHintClick;
        }

        public Builder setCheckHintClick(OnCheckClickListener checkHintClick) {
            this.checkHintClick = checkHintClick;
            return this;
        }


        /**
         * Each call builds and shows a separate dialog, so calling it twice shows two dialogs.
         */
        public StartCookInfoDialog show() {
            StartCookInfoDialog alertDialog = new StartCookInfoDialog(context);
            display(alertDialog, this);
            return alertDialog;
        }

    }

    /**
     * isCheck is the hint's selected state after the tap has toggled it.
     */
    public interface OnCheckClickListener {
        void onClick(boolean isCheck);
    }
}
