/*
 * Shows a confirmation dialog with an optional title, content text, a tickable hint line and up to
 * two buttons, all set through the nested Builder. Builder.show creates the dialog, whose
 * constructor inflates the layout and caches its views. It then goes through displayDialog to
 * showDialog, which copies each Builder setting onto those views and calls show. The tick state
 * lives in the Builder, not the dialog: tapping the hint flips it there and redraws the hint icon,
 * and both button handlers read it back to pass to the check listener. The dialog does not close
 * itself on a button tap, so the button listeners decide when to close, for example through
 * dismissDialog.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.util.UIUtils;
import com.renlano.huofen.util.SizeUtils;

public class HxrHorizonCheckDialog extends Dialog {

    private ConstraintLayout mClLayout;
    private TextView mCheckHintContent;
    private LinearLayout mLLBottomEnsure, mLLBottomBoth;
    private TextView mTitle, mContent;
    private TextView mLeft, mRight;
    /**
     * Divider beside the right button, hidden together with it.
     */
    private View mLine;

    public HxrHorizonCheckDialog(@NonNull Context context) {
        // Style used when Builder.show creates the dialog.
        super(context, R.style.WithoutBackgroundDialog);
        initView();
    }

    public HxrHorizonCheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public HxrHorizonCheckDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
        initView();
    }

    /**
     * Every constructor runs this, so the view fields are filled before showDialog can use them;
     * an id missing from the inflated layout leaves its field null.
     */
    private void initView() {
        setContentView(R.layout.hxr_horizon_check_dialog_common);
        mClLayout = findViewById(R.id.cl_layout);
        mTitle = findViewById(R.id.tv_title);
        mCheckHintContent = findViewById(R.id.ensure_tv);
        mContent = findViewById(R.id.tv_content);
        mLLBottomEnsure = findViewById(R.id.ll_bottom_ensure);
        mLLBottomBoth = findViewById(R.id.ll_bottom_both);
        mLeft = findViewById(R.id.tv_left);
        mRight = findViewById(R.id.tv_right);
        mLine = findViewById(R.id.view_line);
    }

    /**
     * Draws the unticked state: puts the stroke-circle drawable at the left of the text and clears
     * the selected flag, for any TextView passed in.
     */
    public static void setEnsureDisable(Context context, TextView view) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.device_bg_white_stroke_cycle_radius);
        drawable.setBounds(0, 0, SizeUtils.dp2px(20), SizeUtils.dp2px(20));
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        view.setSelected(false);
    }

    /**
     * Ticked counterpart of setEnsureDisable, using the tick icon and setting selected to true.
     */
    public static void setEnsureEnable(Context context, TextView view) {
        Drawable drawable = context.getResources().getDrawable(R.mipmap.hxr_icon_select_white_right);
        drawable.setBounds(0, 0, SizeUtils.dp2px(20), SizeUtils.dp2px(20));
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        view.setSelected(true);
    }

    /**
     * Lets the anonymous hint click listener reach this dialog's hint view.
     */
    public static TextView getCheckHintView(HxrHorizonCheckDialog dialog) {
        return dialog.mCheckHintContent;
    }

    public static void displayDialog(HxrHorizonCheckDialog dialog, Builder builder) {
        dialog.showDialog(builder);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Applies the Builder to the cached views and then shows the dialog. Title, content and hint
     * are only touched when their text is non-empty, so an empty one keeps the text and visibility
     * the layout gives it. For the title color, background and button colors, a value of 0
     * likewise leaves the layout's own value in place.
     */
    private void showDialog(Builder builder) {
        if (!TextUtils.isEmpty(builder.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            UIUtils.setText(mTitle, builder.getTitle());
        }
        if (!TextUtils.isEmpty(builder.getContent())) {
            UIUtils.setText(mContent, builder.getContent());
            mContent.setVisibility(View.VISIBLE);
            // Title style sets size 17 (sp, the TextView default unit), the secondary font color
            // and a normal sans-serif face, replacing the layout's content styling.
            if (builder.isContentTitleStyle()) {
                mContent.setTextSize(17);
                mContent.setTextColor(getContext().getResources().getColor(R.color.hxr_font_color_2));
                mContent.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        }
        if (!TextUtils.isEmpty(builder.getCheckHintContent())) {
            UIUtils.setText(mCheckHintContent, builder.getCheckHintContent());
            mCheckHintContent.setVisibility(View.VISIBLE);
            // Only the ticked state is drawn here; a Builder that starts unticked keeps the
            // layout's own look for the hint.
            if (Builder.readCheck(builder)) {
                setEnsureEnable(getContext(), mCheckHintContent);
            }
            mCheckHintContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored state on the Builder first and then redraws from the new
                    // value, e.g. false becomes true and the tick icon is shown.
                    Builder.writeCheck(builder, !Builder.readCheck(builder));

                    if (Builder.readCheck(builder)) {
                        setEnsureEnable(getContext(), getCheckHintView(HxrHorizonCheckDialog.this));
                    } else {
                        setEnsureDisable(getContext(), getCheckHintView(HxrHorizonCheckDialog.this));
                    }
                }
            });
        }
        //左边按钮设置
        UIUtils.setText(mLeft, builder.getLeftTxet());
        //右边按钮设置
        UIUtils.setText(mRight, builder.getRightText());
        //title颜色
        if (builder.getTitleColorRes() != 0)
            mTitle.setTextColor(builder.getTitleColorRes());
        //弹框背景
        if (builder.getDialogBgRes() != 0) mClLayout.setBackgroundResource(builder.getDialogBgRes());
        //左边字体颜色
        if (builder.getLeftColorRes() != 0)
            mLeft.setTextColor(builder.getLeftColorRes());
        //右边字体颜色
        if (builder.getRightColorRes() != 0)
            mRight.setTextColor(builder.getRightColorRes());
        //左边点击事件
        if (builder.getLeftClick() != null) {
            // The left button acts as BUTTON_NEGATIVE and gets no listener when no left click is
            // set. It runs the left listener first and reports the tick state afterwards.
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.getLeftClick().onClick(HxrHorizonCheckDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    if (!TextUtils.isEmpty(builder.getCheckHintContent())) {
                        // Runs only when hint text was set, and a check listener must be set
                        // whenever hint text is.
                        builder.getCheckHintClick().onClick(Builder.readCheck(builder));
                    }
                }
            });
        }
        //右边点击事件
        if (builder.getRightClick() != null) {
            // The right button acts as BUTTON_POSITIVE and gets no listener when no right click is
            // set.
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reverse order from the left button: the tick state is reported before the
                    // positive listener runs, so whatever the check callback records is already in
                    // place then.
                    if (!TextUtils.isEmpty(builder.getCheckHintContent())) {
                        builder.getCheckHintClick().onClick(Builder.readCheck(builder));
                    }
                    builder.getRightClick().onClick(HxrHorizonCheckDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }

        // The right button and its divider go away when either its text or its listener is null;
        // with the default label, an unset rightClick alone is enough, leaving a single-button
        // dialog.
        if (builder.getRightText() == null || builder.getRightClick() == null) {
            mRight.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        // Taps outside never close the dialog; cancelling with the back key depends on how the
        // dialog was constructed.
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * Before dismissing, hides the navigation bar and registers a listener on this window's decor
     * view. On any later system UI visibility change, that listener reapplies the full-screen
     * immersive sticky flags. dismiss runs last.
     */
    public void dismissDialog() {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                });
        dismiss();
    }

    /**
     * Holds every setting plus the tick state. The dialog reads it when shown, and its click
     * handlers keep reading and writing it afterwards, so a second show from the same Builder
     * starts from the last tick state.
     */
    public static class Builder {
        private boolean isCheck = false;//按钮选择
        private OnCheckClickListener checkHintClick;
        private String checkHintContent;
        private int dialogBgRes;//弹框背景
        private String title, lastLabel, hint, ensureText;
        private CharSequence content;
        private int contentGravity = -1;
        private boolean isContentTitleStyle = false;//content以标题样式显示
        private DialogInterface.OnClickListener leftClick, rightClick;
        private Context context;
        /**
         * Static defaults copied into each new Builder's button labels.
         */
        private static String DEFAULT_LEFT_TEXT = "取消", DEFAULT_RIGHT_TEXT = "确定";
        private String leftTxet = DEFAULT_LEFT_TEXT;//左边text，默认取消
        private String rightText = DEFAULT_RIGHT_TEXT;//右边text，默认确定
        /**
         * These values go straight to TextView.setTextColor, so they act as color ints; 0 leaves
         * the layout color.
         */
        private int leftColorRes, rightColorRes, titleColorRes;//文字颜色

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Static twins of isCheck and setCheck; writeCheck returns the value it just stored.
         */
        public static boolean readCheck(Builder builder) {
            return builder.isCheck;
        }

        public static boolean writeCheck(Builder builder, boolean check) {
            return builder.isCheck = check;
        }

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Initial tick state; true makes showDialog draw the tick icon at once.
         */
        public Builder setCheck(boolean check) {
            isCheck = check;
            return this;
        }

        public OnCheckClickListener getCheckHintClick() {
            return checkHintClick;
        }

        /**
         * Called with the tick state when a button that has a listener is tapped, but only if hint
         * text was set.
         */
        public Builder setCheckHintClick(OnCheckClickListener checkHintClick) {
            this.checkHintClick = checkHintClick;
            return this;
        }

        public String getCheckHintContent() {
            return checkHintContent;
        }

        /**
         * Non-empty text shows the hint line and makes tapping it toggle the tick.
         */
        public Builder setCheckHintContent(String checkHintContent) {
            this.checkHintContent = checkHintContent;
            return this;
        }

        public int getDialogBgRes() {
            return dialogBgRes;
        }

        public Builder setDialogBgRes(int dialogBgRes) {
            this.dialogBgRes = dialogBgRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence item) {
            this.content = item;
            return this;
        }

        public Builder setContent(String item) {
            this.content = item;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
            return this;
        }

        /**
         * True restyles the content like a title; it has no effect when content is empty.
         */
        public Builder setContentTitleStyle(boolean isContentTitleStyle) {
            this.isContentTitleStyle = isContentTitleStyle;
            return this;
        }

        public Builder setLeftTxet(String leftTxet) {
            this.leftTxet = leftTxet;
            return this;
        }

        /**
         * Null hides the right button and its divider.
         */
        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftClick(DialogInterface.OnClickListener click) {
            this.leftClick = click;
            return this;
        }

        /**
         * Left null, which is the default, this hides the right button.
         */
        public Builder setRightClick(DialogInterface.OnClickListener click) {
            this.rightClick = click;
            return this;
        }

        public Builder setLeftColorRes(int color) {
            this.leftColorRes = color;
            return this;
        }

        public Builder setRightColorRes(int color) {
            this.rightColorRes = color;
            return this;
        }

        public Builder setTitleColorRes(int color) {
            this.titleColorRes = color;
            return this;
        }

        public int getLeftColorRes() {
            return leftColorRes;
        }

        public int getRightColorRes() {
            return rightColorRes;
        }

        public int getTitleColorRes() {
            return titleColorRes;
        }

        public String getLeftTxet() {
            return leftTxet;
        }

        public String getRightText() {
            return rightText;
        }

        public String getTitle() {
            return title;
        }

        public String getLastLabel() {
            return lastLabel;
        }

        public String getHint() {
            return hint;
        }

        public DialogInterface.OnClickListener getLeftClick() {
            return leftClick;
        }

        public DialogInterface.OnClickListener getRightClick() {
            return rightClick;
        }

        public Builder setLastLabel(String lastLabel) {
            this.lastLabel = lastLabel;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public CharSequence getContent() {
            return content;
        }

        public boolean isContentTitleStyle() {
            return isContentTitleStyle;
        }

        /**
         * Builds a new dialog in the default style on each call and shows it at once, so the
         * returned dialog is already visible.
         */
        public HxrHorizonCheckDialog show() {
            HxrHorizonCheckDialog dialog = new HxrHorizonCheckDialog(context);
            displayDialog(dialog, this);
            return dialog;
        }

        public String getEnsureText() {
            return ensureText;
        }

        public Builder setEnsureText(String ensureText) {
            this.ensureText = ensureText;
            return this;
        }

        private void hideStatusBar() {
        }


    }

    /**
     * Receives the tick state at the moment a button is tapped.
     */
    public interface OnCheckClickListener {
        void onClick(boolean isCheck);
    }
}
