/*
 * Follows the same Builder-to-dialog flow as HxrDialogBlack with fewer options: one hint, no
 * switch for hiding the bottom, content gravity on the first content view only, and an unchanged
 * title size when a check line shows. Builder.show creates the dialog, and openDialog hands the
 * Builder to showDialog, which fills the cached views, wires the listeners, then sizes and shows
 * the window. The check state lives on the Builder, and the check line and both buttons read or
 * flip it while the dialog is open.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;
import com.renlano.huofen.util.ScreenUtils;

public class HxrDialogBlack2 extends Dialog {

    /**
     * Uses the WithoutBackgroundDialog style by default, and Builder.show always uses this
     * constructor.
     */
    public HxrDialogBlack2(@NonNull Context context) {
        super(context, R.style.WithoutBackgroundDialog);
        initView();
    }

    public HxrDialogBlack2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public HxrDialogBlack2(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * The views showDialog configures, found once by initView.
     */
    private TextView mTitle;
    private TextView mContent;
    private TextView mContent2;
    private TextView mLeft, mRight;
    private View mLine;
    private ImageView mTopImage;
    private TextView mHint;
    private TextView mCheckHintContent;

    /**
     * Runs from every constructor, so the views are found before showDialog. It uses the same
     * layout as HxrDialogBlack but looks up fewer of its views.
     */
    private void initView() {
        this.setContentView(R.layout.hxr_dialog_common_black);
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
     * Turns the Builder's values into view state and shows the dialog. Title and contents only
     * switch to VISIBLE when non-empty and otherwise keep the layout's visibility, while the hint
     * is always set to VISIBLE or GONE.
     */
    private void showDialog(final Builder dialogBuilder) {
        if (!TextUtils.isEmpty(dialogBuilder.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            UIUtils.setText(mTitle, dialogBuilder.getTitle());
        }
        if (!TextUtils.isEmpty(dialogBuilder.getContent())) {
            UIUtils.setText(mContent, dialogBuilder.getContent());
            mContent.setVisibility(View.VISIBLE);
            // Title style only matters when content is present: 17 dip, hxr_font_color_2 and a
            // normal sans-serif face.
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

        // The check line only appears for non-empty text and starts from the Builder's check
        // state. Unlike HxrDialogBlack, the title size is left alone here.
        if (!TextUtils.isEmpty(dialogBuilder.getCheckHintContent())) {
            UIUtils.setText(mCheckHintContent, dialogBuilder.getCheckHintContent());
            mCheckHintContent.setVisibility(View.VISIBLE);
            if (Builder.getCheckState(dialogBuilder)) {
                setEnsureEnable(getContext(), mCheckHintContent);
            } else {
                setEnsureDisable(getContext(), mCheckHintContent);
            }
            mCheckHintContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check state is stored on the Builder; each tap flips it and swaps the
                    // drawable to match.
                    Builder.setCheckState(dialogBuilder, !Builder.getCheckState(dialogBuilder));
                    if (Builder.getCheckState(dialogBuilder)) {
                        setEnsureEnable(getContext(), mCheckHintContent);
                    } else {
                        setEnsureDisable(getContext(), mCheckHintContent);
                    }
                }
            });
        }
        // Only the first content view takes the custom gravity; the second keeps its layout
        // gravity.
        if (Builder.getContentGravity(dialogBuilder) != -1) {
            mContent.setGravity(Builder.getContentGravity(dialogBuilder));
        }
        UIUtils.setText(mLeft, dialogBuilder.getLeftTxet());
        UIUtils.setText(mRight, dialogBuilder.getRightText());
        // The value goes to setTextColor as a colour int; 0 leaves the layout colour.
        if (dialogBuilder.getLeftColorRes() != 0) {
            mLeft.setTextColor(dialogBuilder.getLeftColorRes());
        }
        if (dialogBuilder.getRightColorRes() != 0) {
            mRight.setTextColor(dialogBuilder.getRightColorRes());
        }
        // The buttons never dismiss the dialog,
        // so the listener must.
        if (dialogBuilder.getLeftClick() != null) {
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left button: listener first, then the check callback if a check line is
                    // shown, with the state at tap time.
                    dialogBuilder.getLeftClick().onClick(HxrDialogBlack2.this, DialogInterface.BUTTON_NEGATIVE);
                    if (!TextUtils.isEmpty(dialogBuilder.getCheckHintContent())) {
                        dialogBuilder.getCheckHintClick().onClick(Builder.getCheckState(dialogBuilder));
                    }
                }
            });
        }
        if (dialogBuilder.getRightClick() != null) {
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Right button: check callback first, then the listener, so the callback has
                    // run before the right listener can dismiss.
                    if (!TextUtils.isEmpty(dialogBuilder.getCheckHintContent())) {
                        dialogBuilder.getCheckHintClick().onClick(Builder.getCheckState(dialogBuilder));
                    }
                    dialogBuilder.getRightClick().onClick(HxrDialogBlack2.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
        if (dialogBuilder.getTopBitmap() != null) {
            mTopImage.setImageBitmap(dialogBuilder.getTopBitmap());
            mTopImage.setVisibility(View.VISIBLE);
        }

        // Without right text or a right listener, the right button and its divider both go, which
        // leaves only the left button.
        if (dialogBuilder.getRightText() == null || dialogBuilder.getRightClick() == null) {
            mRight.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }

        //设置宽度
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 85.3% of screen width, truncated: a 1080 px screen gives 1080 * 0.853 = 921.24,
        // so 921 px. Height wraps the content.
        lp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.853);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Unlike HxrDialogBlack, show runs with no NavigationBarUtil calls around it.
        show();
    }


    /**
     * Static access to the check-line view for callers. It returns the layout's view whether or
     * not a check line was configured.
     */
    public static TextView getCheckHintContent3(HxrDialogBlack2 hxrDialogBlack) {
        return hxrDialogBlack.mCheckHintContent;
    }

    /**
     * Options for one dialog. The dialog's listeners keep reading this object, so its check state
     * and listeners are the live ones while the dialog is open. No dialog reference is kept, so
     * closing is left to the returned dialog or the button listeners.
     */
    public static class Builder {

        private static String DEFAULT_LEFT_TEXT = "取消";
        private static String DEFAULT_RIGHT_TEXT = "确定";

        /**
         * Read at show time and on every tap of the check line or a button.
         */
        public static boolean getCheckState(Builder builder) {
            return builder.isCheck;
        }

        /**
         * show does not reset it, so a reused Builder starts its next dialog from the last toggled
         * state.
         */
        private boolean isCheck = false;

        /**
         * Returns the stored value.
         */
        public static boolean setCheckState(Builder builder, boolean isCheck) {
            builder.isCheck = isCheck;
            return isCheck;
        }

        public static int getContentGravity(Builder builder) {
            return builder.contentGravity;
        }

        // -1 means no gravity was set, so the layout's own gravity stays
        private int contentGravity = -1;

        private Context context;
        private String title;
        private CharSequence content;
        private CharSequence content2;
        private Bitmap topBitmap;
        private CharSequence hint;
        private String checkHintContent;
        private DialogInterface.OnClickListener leftClick, rightClick;
        private String leftTxet, rightText;
        private int rightColorRes;
        private int leftColorRes;
        private OnCheckClickListener checkHintClick;


        private boolean isContentTitleStyle = false;

        public Builder setContentTitleStyle(boolean contentTitleStyle) {
            isContentTitleStyle = contentTitleStyle;
            return this;
        }

        /**
         * Both labels start at their defaults, so the right button shows whenever setRightClick is
         * given, unless setRightText(null) removes it.
         */
        public Builder(Context context) {
            this.context = context;
            this.leftTxet = DEFAULT_LEFT_TEXT;
            this.rightText = DEFAULT_RIGHT_TEXT;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent2(CharSequence contents) {
            this.content2 = contents;
            return this;
        }

        public Builder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setTopBitmap(Bitmap topBitmap) {
            this.topBitmap = topBitmap;
            return this;
        }

        public Builder setLeftClick(DialogInterface.OnClickListener leftClick) {
            this.leftClick = leftClick;
            return this;
        }

        public Builder setRightClick(DialogInterface.OnClickListener rightClick) {
            this.rightClick = rightClick;
            return this;
        }

        public Builder setLeftTxet(String leftText) {
            this.leftTxet = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightColorRes(int rightColorRes) {
            this.rightColorRes = rightColorRes;
            return this;
        }

        public Builder setLeftColorRes(int leftColorRes) {
            this.leftColorRes = leftColorRes;
            return this;
        }

        public Builder setCheckHintContent(String checkHintContent) {
            this.checkHintContent = checkHintContent;
            return this;
        }

        public Builder setCheckHintClick(OnCheckClickListener listener) {
            this.checkHintClick = listener;
            return this;
        }

        /**
         * Initial check state; the dialog flips this same field on each tap.
         */
        public Builder setCheck(boolean isCheck) {
            this.isCheck = isCheck;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public String getCheckHintContent() {
            return checkHintContent;
        }

        public DialogInterface.OnClickListener getLeftClick() {
            return leftClick;
        }

        public OnCheckClickListener getCheckHintClick() {
            return checkHintClick;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public String getRightText() {
            return rightText;
        }

        public String getLeftTxet() {
            return leftTxet;
        }

        public int getRightColorRes() {
            return rightColorRes;
        }

        public int getLeftColorRes() {
            return leftColorRes;
        }

        public DialogInterface.OnClickListener getRightClick() {
            return rightClick;
        }

        public Bitmap getTopBitmap() {
            return topBitmap;
        }

        public CharSequence getHint() {
            return hint;
        }

        public CharSequence getContent() {
            return content;
        }

        public CharSequence getContent2() {
            return content2;
        }

        public boolean isContentTitleStyle() {
            return isContentTitleStyle;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Each call builds and shows a fresh dialog with the default style. The returned dialog is
         * the caller's only handle to dismiss it.
         */
        public HxrDialogBlack2 show() {
            HxrDialogBlack2 hxrDialog = new HxrDialogBlack2(context);
            HxrDialogBlack2.openDialog(hxrDialog, this);
            return hxrDialog;
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public interface OnCheckClickListener {
        void onClick(boolean isCheck);
    }

    /**
     * The Builder's way into the private showDialog.
     */
    public static void openDialog(HxrDialogBlack2 hxrDialog, Builder dialogBuilder) {
        hxrDialog.showDialog(dialogBuilder);
    }

    /**
     * Unchecked state: sets the false-state start drawable and clears the selected flag. The
     * drawable resources differ from the ones HxrDialogBlack uses.
     */
    public static void setEnsureDisable(Context context, TextView ensure_tv) {
        ensure_tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_weixuanzhong), null,
                null, null);
        ensure_tv.setSelected(false);
    }

    /**
     * Checked counterpart: sets the true-state start drawable and the selected flag, so selector
     * styling on the view follows the state.
     */
    public static void setEnsureEnable(Context context, TextView ensure_tv) {
        ensure_tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_xuanzhong), null,
                null, null);
        ensure_tv.setSelected(true);
    }
}
