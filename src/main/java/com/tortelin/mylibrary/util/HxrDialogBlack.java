/*
 * Builds and shows a fixed-layout dialog from a Builder holding a title, two content texts, two
 * hints, an optional top bitmap, a checkable hint line and two buttons. Builder.show creates the
 * dialog, and openDialog hands the Builder to showDialog. Every constructor inflates the layout
 * and caches its views, and showDialog then sets visibility, text, styling and listeners from the
 * Builder before it sizes the window and shows it. The check state stays on the Builder while the
 * dialog is open, so the check line, both button listeners and the static helpers all read and
 * write that one field.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;
import com.renlano.huofen.util.ScreenUtils;

public class HxrDialogBlack extends Dialog {

    /**
     * Uses the WithoutBackgroundDialog style, and this is the constructor Builder.show calls.
     */
    public HxrDialogBlack(@NonNull Context context) {
        super(context, R.style.WithoutBackgroundDialog);
        initView();
    }

    public HxrDialogBlack(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public HxrDialogBlack(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * View references cached by initView; showDialog only changes them and never looks them up
     * again.
     */
    private LinearLayout mLlBottom;
    private TextView mTitle;
    private TextView mContent;
    private TextView mContent2;
    private TextView mLeft, mRight;
    private View mLine;
    private ImageView mTopImage;
    private TextView mHint, mHint2;
    private View mViewBottom;
    private TextView mCheckHintContent;

    /**
     * Runs from each constructor, so the layout is set and the views are found before openDialog
     * can reach showDialog.
     */
    private void initView() {
        this.setContentView(R.layout.hxr_dialog_common_black);
        mLlBottom = findViewById(R.id.ll_bottom);
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mContent2 = findViewById(R.id.tv_content2);
        mLeft = findViewById(R.id.tv_left);
        mRight = findViewById(R.id.tv_right);
        mLine = findViewById(R.id.view_line);
        mTopImage = findViewById(R.id.iv_top_img);
        mCheckHintContent = findViewById(R.id.ensure_tv);
        mHint = findViewById(R.id.hint_tv);
        mHint2 = findViewById(R.id.hint_tv2);
        mViewBottom = findViewById(R.id.view_bottom);
    }

    /**
     * Applies the Builder's values to the cached views and shows the dialog. Title and content
     * views are only ever switched to VISIBLE, so with null or empty text they keep whatever
     * visibility the layout gives them. The two hint views are set to VISIBLE or GONE explicitly
     * either way. Within this class it is reached only through openDialog, which Builder.show
     * calls on a freshly built dialog.
     */
    private void showDialog(final Builder dialogBuilder) {
        if (!TextUtils.isEmpty(dialogBuilder.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            UIUtils.setText(mTitle, dialogBuilder.getTitle());
        }
        if (!TextUtils.isEmpty(dialogBuilder.getContent())) {
            UIUtils.setText(mContent, dialogBuilder.getContent());
            mContent.setVisibility(View.VISIBLE);
            // The title-style option only applies when content text exists: 17 dip, the
            // hxr_font_color_2 colour and a normal sans-serif face.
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
        if (!TextUtils.isEmpty(dialogBuilder.getHint2())) {
            UIUtils.setText(mHint2, dialogBuilder.getHint2());
            mHint2.setVisibility(View.VISIBLE);
        } else {
            mHint2.setVisibility(View.GONE);
        }
        // The check line appears only for non-empty text, and its starting drawable follows the
        // Builder's current check state, which setCheck may have preset to true.
        if (!TextUtils.isEmpty(dialogBuilder.getCheckHintContent())) {
            UIUtils.setText(mCheckHintContent, dialogBuilder.getCheckHintContent());
            mCheckHintContent.setVisibility(View.VISIBLE);
            if (Builder.getCheckState(dialogBuilder)) {
                setEnsureEnable(getContext(), mCheckHintContent);
            } else {
                setEnsureDisable(getContext(), mCheckHintContent);
            }
            // With a check line present the title shrinks to 15 dip, whether or not a title was
            // set.
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mCheckHintContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check state lives on the Builder, not the dialog. Each tap flips it
                    // and swaps the drawable to match.
                    Builder.setCheckState(dialogBuilder, !Builder.getCheckState(dialogBuilder));
                    if (Builder.getCheckState(dialogBuilder)) {
                        setEnsureEnable(getContext(), mCheckHintContent);
                    } else {
                        setEnsureDisable(getContext(), mCheckHintContent);
                    }
                }
            });
        }
        // -1 is the Builder's unset value and leaves both content views with their layout gravity;
        // any other value goes to both content views alike.
        if (Builder.getContentGravity(dialogBuilder) != -1) {
            mContent.setGravity(Builder.getContentGravity(dialogBuilder));
            mContent2.setGravity(Builder.getContentGravity(dialogBuilder));
        }
        // Texts are set even for a button that is later hidden; without setLeftTxet or
        // setRightText they are the Builder's default labels.
        UIUtils.setText(mLeft, dialogBuilder.getLeftTxet());
        UIUtils.setText(mRight, dialogBuilder.getRightText());
        // The stored int is passed straight to setTextColor as a colour value; 0 counts as not
        // set, so the layout colour stays.
        if (dialogBuilder.getLeftColorRes() != 0) {
            mLeft.setTextColor(dialogBuilder.getLeftColorRes());
        }
        if (dialogBuilder.getRightColorRes() != 0) {
            mRight.setTextColor(dialogBuilder.getRightColorRes());
        }
        // Neither button
        // dismisses the dialog, so the listener has to. Without a listener the button does nothing
        // on tap.
        if (dialogBuilder.getLeftClick() != null) {
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button runs its listener first and the check callback second (only
                    // when a check line is shown), both seeing the check state as it stands at tap
                    // time.
                    dialogBuilder.getLeftClick().onClick(HxrDialogBlack.this, DialogInterface.BUTTON_NEGATIVE);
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
                    // This is the opposite order to the left button: the check callback has
                    // already run before the right listener runs and possibly dismisses.
                    if (!TextUtils.isEmpty(dialogBuilder.getCheckHintContent())) {
                        dialogBuilder.getCheckHintClick().onClick(Builder.getCheckState(dialogBuilder));
                    }
                    dialogBuilder.getRightClick().onClick(HxrDialogBlack.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
        if (dialogBuilder.getTopBitmap() != null) {
            mTopImage.setImageBitmap(dialogBuilder.getTopBitmap());
            mTopImage.setVisibility(View.VISIBLE);
        }

        // The right button and the divider line go together. Both vanish when the right text is
        // null or no right listener was given, so a Builder with only setLeftClick shows one
        // button.
        if (dialogBuilder.getRightText() == null || dialogBuilder.getRightClick() == null) {
            mRight.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }

        // Both the button row and the view below it are set either way, so the result never
        // depends on the layout's own visibility.
        if (dialogBuilder.getIsBottomNeedHidden()) {
            mLlBottom.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
        }
        //设置宽度
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 85.33% of the screen width, truncated by the int cast: a 1080 px screen gives
        // 1080 * 0.8533 = 921.56, so 921 px. Height wraps the content.
        lp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8533);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        NavigationBarUtil.focusNotAle(dialogWindow);
        // The size is applied before show, so the first draw already uses it.
        show();
        NavigationBarUtil.hideNavigationBar(dialogWindow);
        NavigationBarUtil.clearFocusNotAle(dialogWindow);

    }


    /**
     * Static access to the check-line view for callers that change it after the dialog exists. It
     * carries the Builder's text and state only once showDialog has run.
     */
    public static TextView getCheckHintContent2(HxrDialogBlack hxrDialogBlack) {
        return hxrDialogBlack.mCheckHintContent;
    }

    /**
     * Holds every option for one dialog and creates that dialog in show. The dialog's listeners
     * look up this Builder's listeners and check state at tap time, so the values held here are
     * the live ones while the dialog is open.
     */
    public static class Builder {

        private static String DEFAULT_LEFT_TEXT = "取消";
        private static String DEFAULT_RIGHT_TEXT = "确定";

        /**
         * Static form of isCheck; the dialog reads the state through this at show time and on
         * every tap.
         */
        public static boolean getCheckState(Builder builder) {
            return builder.isCheck;
        }

        /**
         * Shared between show time and the dialog's listeners. show does not reset it, so a reused
         * Builder starts its next dialog from the last toggled state.
         */
        private boolean isCheck = false;

        /**
         * Returns the value it just stored, not the previous one.
         */
        public static boolean setCheckState(Builder builder, boolean isCheck) {
            builder.isCheck = isCheck;
            return isCheck;
        }

        public static int getContentGravity(Builder builder) {
            return builder.contentGravity;
        }

        /**
         * Sentinel -1 means unset, and showDialog skips setGravity while it holds.
         */
        private int contentGravity = -1;

        private Context context;
        private String title;
        private CharSequence content;
        private CharSequence content2;
        private Bitmap topBitmap;
        private CharSequence hint;
        private CharSequence hint2;
        private String checkHintContent;
        private DialogInterface.OnClickListener leftClick, rightClick;
        private String leftTxet, rightText;
        private int rightColorRes;
        private int leftColorRes;
        /**
         * The dialog from the latest show. Each show replaces it, so dismiss only reaches the
         * newest one.
         */
        private HxrDialogBlack hxrDialog;
        private Boolean isBottomNeedHiden = false;
        private OnCheckClickListener checkHintClick;


        private boolean isContentTitleStyle = false;

        public Builder setContentTitleStyle(boolean contentTitleStyle) {
            isContentTitleStyle = contentTitleStyle;
            return this;
        }

        /**
         * Presets both button labels, so the right button shows whenever setRightClick is called,
         * unless setRightText(null) removes it.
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

        public Builder setHint2(CharSequence hint2) {
            this.hint2 = hint2;
            return this;
        }

        public Builder setHint2(String hint2) {
            this.hint2 = hint2;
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

        public Builder setBottomHidden(Boolean bottomHidden) {
            isBottomNeedHiden = bottomHidden;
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
         * Sets the state the check line starts in; the dialog then toggles this same field.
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

        public Boolean getIsBottomNeedHidden() {
            return isBottomNeedHiden;
        }

        public Bitmap getTopBitmap() {
            return topBitmap;
        }

        public CharSequence getHint() {
            return hint;
        }

        public CharSequence getHint2() {
            return hint2;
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
         * Does nothing before show has been called.
         */
        public void dismiss() {
            if (hxrDialog != null) {
                hxrDialog.dismiss();
            }
        }

        /**
         * Creates a new dialog with the default style on each call, configures it through
         * openDialog and returns it already showing.
         */
        public HxrDialogBlack show() {
            hxrDialog = new HxrDialogBlack(context);
            HxrDialogBlack.openDialog(hxrDialog, this);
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
     * The route into the private showDialog that the Builder uses.
     */
    public static void openDialog(HxrDialogBlack hxrDialog, Builder dialogBuilder) {
        hxrDialog.showDialog(dialogBuilder);
    }

    /**
     * Puts the drawable for the false state at the text's start and clears the selected flag. It
     * is called whenever the Builder's state is false.
     */
    public static void setEnsureDisable(Context context, TextView ensure_tv) {
        ensure_tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_weixuanzhong3), null,
                null, null);
        ensure_tv.setSelected(false);
    }

    /**
     * Checked counterpart: sets the true-state start drawable and the selected flag, so
     * selector-based styling on the view follows the check state.
     */
    public static void setEnsureEnable(Context context, TextView ensure_tv) {
        ensure_tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_xuanzhong3), null,
                null, null);
        ensure_tv.setSelected(true);
    }
}
