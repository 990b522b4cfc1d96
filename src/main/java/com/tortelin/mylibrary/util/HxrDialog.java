/*
 * Provides a two-button dialog with an optional top image, title, two content lines, a hint and a
 * checkbox-style line. A Builder collects the settings. Builder.show creates an HxrDialog, whose
 * constructor inflates the layout and binds the views, and showDialog then applies the settings
 * and shows it. The check state lives in the Builder: each tap on the check line flips it, and
 * either button reports it to the OnCheckClickListener. Button clicks never dismiss the dialog by
 * themselves, so listeners must call dismiss.
 */
package com.tortelin.mylibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;

public class HxrDialog extends Dialog {

    //顶部图片
    private ImageView mTopImage;
    //标题
    private TextView mTitle;
    //内容
    private TextView mContent;
    // 文字二
    private TextView mContent2;
    //左按钮
    private TextView mLeft;
    //右按钮
    private TextView mRight;
    //确认
    private TextView mCheckHintContent;
    //下面提示
    private TextView mHint;
    //中间的分割线
    private View mLine;


    /**
     * Every constructor calls initView, so the views are bound before showDialog uses them. This
     * one applies the WithoutBackgroundDialog style, which is the one Builder.show uses.
     */
    public HxrDialog(@NonNull Context context) {
        super(context, R.style.WithoutBackgroundDialog);
        initView();
    }

    public HxrDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public HxrDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // setContentView must come first, because each findViewById searches the inflated
        // hxr_dialog_common layout.
        setContentView(R.layout.hxr_dialog_common);
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mContent2 = findViewById(R.id.tv_content2);
        mLeft = findViewById(R.id.tv_left);
        mRight = findViewById(R.id.tv_right);
        mLine = findViewById(R.id.view_line);
        mTopImage = findViewById(R.id.iv_top_img);
        mCheckHintContent = findViewById(R.id.ensure_tv);
        mHint = findViewById(R.id.hint_tv);
    }

    /**
     * Puts the unchecked icon as the left compound drawable and clears the selected state.
     * setEnsureEnable does the reverse, so icon and selection change together.
     */
    public static void setEnsureDisable(Context context, TextView ensureTv) {
        ensureTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_weixuanzhong), null, null, null);
        ensureTv.setSelected(false);
    }

    public static void setEnsureEnable(Context context, TextView ensureTv) {
        ensureTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_xuanzhong), null, null, null);
        ensureTv.setSelected(true);
    }

    /**
     * Optional views become visible only when their value is non-empty. An empty value leaves a
     * view at its layout visibility, except the hint, which is set to GONE.
     */
    private void showDialog(Builder dialogBuilder) {
        if (!TextUtils.isEmpty(dialogBuilder.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            UIUtils.setText(mTitle, dialogBuilder.getTitle());
        }

        if (!TextUtils.isEmpty(dialogBuilder.getContent())) {
            UIUtils.setText(mContent, dialogBuilder.getContent());
            mContent.setVisibility(View.VISIBLE);
            // The title style overrides the size (17dp), color and typeface of the content line
            // only, and has no effect when content is empty.
            if (dialogBuilder.isContentTitleStyle()) {
                mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                mContent.setTextColor(getContext().getResources().getColor(R.color.hxr_font_color_2));
                mContent.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        }

        if (!TextUtils.isEmpty(dialogBuilder.getContent2())) {
            UIUtils.setText(mContent2, dialogBuilder.getContent2());
            mContent2.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(dialogBuilder.getHint())) {
            UIUtils.setText(mHint, dialogBuilder.getHint());
            mHint.setVisibility(View.VISIBLE);
        } else {
            mHint.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dialogBuilder.getCheckHintContent())) {
            UIUtils.setText(mCheckHintContent, dialogBuilder.getCheckHintContent());
            mCheckHintContent.setVisibility(View.VISIBLE);
            if (Builder.isCheckedState(dialogBuilder)) {
                setEnsureEnable(getContext(), mCheckHintContent);
            } else {
                setEnsureDisable(getContext(), mCheckHintContent);
            }
            // Each tap flips isCheck in the Builder and redraws the icon. The button listeners
            // read the state from the Builder, not from the view.
            mCheckHintContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Builder.setCheckedState(dialogBuilder, !Builder.isCheckedState(dialogBuilder));
                    if (Builder.isCheckedState(dialogBuilder)) {
                        setEnsureEnable(getContext(), getCheckHintView(HxrDialog.this));
                    } else {
                        setEnsureDisable(getContext(), getCheckHintView(HxrDialog.this));
                    }
                }
            });
        }

        //设置内容的对齐方式
        if (Builder.getContentGravity(dialogBuilder) != -1) {
            // -1, the unset default, keeps the layout's alignment. Any other value is passed to
            // setGravity.
            mContent.setGravity(Builder.getContentGravity(dialogBuilder));
        }

        // Button texts are always set; unless changed they are the Builder defaults 取消 and 确定.
        UIUtils.setText(mLeft, dialogBuilder.getLeftTxet());
        UIUtils.setText(mRight, dialogBuilder.getRightText());

        // 0, the default, keeps the layout's color; any other value goes to setTextColor
        // unchanged.
        if (dialogBuilder.getLeftColorRes() != 0) {
            mLeft.setTextColor(dialogBuilder.getLeftColorRes());
        }
        if (dialogBuilder.getRightColorRes() != 0) {
            mRight.setTextColor(dialogBuilder.getRightColorRes());
        }

        // Without a left listener, the left button stays visible but has no click handler. While
        // the check line is shown, the left button reports the check state after its own callback
        // and the right button reports it before. The report has no null check, so checkHintClick
        // must be set whenever checkHintContent is non-empty.
        if (dialogBuilder.getLeftClick() != null) {
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogBuilder.getLeftClick().onClick(HxrDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    if (!TextUtils.isEmpty(dialogBuilder.getCheckHintContent())) {
                        dialogBuilder.getCheckHintClick().onClick(Builder.isCheckedState(dialogBuilder));
                    }
                }
            });
        }

        if (dialogBuilder.getRightClick() != null) {
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(dialogBuilder.getCheckHintContent())) {
                        dialogBuilder.getCheckHintClick().onClick(Builder.isCheckedState(dialogBuilder));
                    }
                    dialogBuilder.getRightClick().onClick(HxrDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }

        if (dialogBuilder.getTopBitmap() != null) {
            mTopImage.setImageBitmap(dialogBuilder.getTopBitmap());
            mTopImage.setVisibility(View.VISIBLE);
        }

        // The right button and the divider are hidden together. rightText defaults to 确定, so this
        // happens when no right listener is set or the text is set to null; an empty string keeps
        // the button.
        if (dialogBuilder.getRightText() == null || dialogBuilder.getRightClick() == null) {
            mRight.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }

        // Only outside touches are blocked here; cancelling with the back key follows the dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * Mutable settings holder with chained setters. It stays tied to the shown dialog, whose
     * check-line listeners read and write its isCheck, so showing one Builder a second time starts
     * from the last check state.
     */
    public static class Builder {

        private static String DEFAULT_LEFT_TEXT = "取消";
        private static String DEFAULT_RIGHT_TEXT = "确定";

        private Context context;

        //顶部图片
        private Bitmap topBitmap;

        private String title;
        private CharSequence content;
        private CharSequence hint;

        //是否是突出显示的标题样式
        private boolean isContentTitleStyle = false;

        private CharSequence content2;

        private int contentGravity = -1;

        /**
         * Initial checked state of the check line; taps on the line change it afterwards.
         */
        private boolean isCheck = false;

        private String leftTxet = DEFAULT_LEFT_TEXT;
        private String rightText = DEFAULT_RIGHT_TEXT;
        private int leftColorRes; //左按钮文字颜色
        private int rightColorRes; //右按钮文字颜色
        private DialogInterface.OnClickListener leftClick;
        private DialogInterface.OnClickListener rightClick;
        private OnCheckClickListener checkHintClick;

        /**
         * Non-empty text here shows the check line and makes both buttons report the check state.
         */
        private String checkHintContent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
            return this;
        }

        public CharSequence getHint() {
            return hint;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public String getCheckHintContent() {
            return checkHintContent;
        }

        public OnCheckClickListener getCheckHintClick() {
            return checkHintClick;
        }

        public Builder setCheckHintClick(OnCheckClickListener checkHintClick) {
            this.checkHintClick = checkHintClick;
            return this;
        }

        public Builder setCheckHintContent(String checkHintContent) {
            this.checkHintContent = checkHintContent;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Bitmap getTopBitmap() {
            return topBitmap;
        }

        public Builder setTopBitmap(Bitmap topBitmap) {
            this.topBitmap = topBitmap;
            return this;
        }

        public CharSequence getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public CharSequence getContent2() {
            return content2;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public Builder setCheck(boolean check) {
            isCheck = check;
            return this;
        }

        public boolean isContentTitleStyle() {
            return isContentTitleStyle;
        }

        public Builder setContentTitleStyle(boolean contentTitleStyle) {
            isContentTitleStyle = contentTitleStyle;
            return this;
        }

        public String getLeftTxet() {
            return leftTxet;
        }

        public Builder setLeftTxet(String leftTxet) {
            this.leftTxet = leftTxet;
            return this;
        }

        public String getRightText() {
            return rightText;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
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

        public int getLeftColorRes() {
            return leftColorRes;
        }

        public Builder setLeftColorRes(int leftColorRes) {
            this.leftColorRes = leftColorRes;
            return this;
        }

        public int getRightColorRes() {
            return rightColorRes;
        }

        public Builder setRightColorRes(int rightColorRes) {
            this.rightColorRes = rightColorRes;
            return this;
        }

        public Builder setContent2(CharSequence content2) {
            this.content2 = content2;
            return this;
        }

        /**
         * Creates a new dialog on each call and returns it already shown, so the caller can keep
         * it to dismiss later.
         */
        public HxrDialog show() {
            HxrDialog hxrDialog = new HxrDialog(context);
            showBuilder(hxrDialog, this);
            return hxrDialog;
        }

        /**
         * The dialog's listeners use these static accessors to read and change isCheck and to read
         * contentGravity. setCheckedState returns the value it stored.
         */
        public static boolean isCheckedState(Builder builder) {
            return builder.isCheck;
        }

        public static boolean setCheckedState(Builder builder, boolean isCheck) {
            builder.isCheck = isCheck;
            return isCheck;
        }

        public static int getContentGravity(Builder builder) {
            return builder.contentGravity;
        }

    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Lets Builder.show reach the private showDialog.
     */
    public static void showBuilder(HxrDialog dialog, Builder builder) {
        dialog.showDialog(builder);
    }

    /**
     * Gives the toggle listener the check line view so it can redraw the icon.
     */
    public static TextView getCheckHintView(HxrDialog dialog) {
        return dialog.mCheckHintContent;
    }

    /**
     * Receives the check state, true when checked, when a button is pressed while the check line
     * is shown.
     */
    public interface OnCheckClickListener {
        void onClick(boolean status);
    }
}
