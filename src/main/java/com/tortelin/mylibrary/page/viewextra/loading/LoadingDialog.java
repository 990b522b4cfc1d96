/*
 * Builds a borderless dialog with a spinning image and an optional hint text. The Builder collects
 * the context, the hint and the cancel flags. Its show method builds the dialog, applies the hint
 * and shows it, while start and stop restart or clear the rotation on the image.
 */
package com.tortelin.mylibrary.page.viewextra.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelin.mylibrary.R;

/**
 * @note: LoadingDialog
 */
public class LoadingDialog extends Dialog {

    private TextView mTvHint;
    private ImageView imageView;
    private Animation rotateAnimation;

    private LoadingDialog(Builder builder) {
        super(builder.context, R.style.WithoutBackgroundDialog);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);

        View view = LayoutInflater.from(builder.context).inflate(R.layout.layout_default_loading_blue, null);
        this.setContentView(view);

        // The rotation starts as soon as the dialog is built, before it is shown; start runs it
        // again from the beginning.
        imageView = view.findViewById(R.id.iv_loading_anim);
        //初始化动画
        rotateAnimation =
                AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading_blue);
        //开始动画
        imageView.startAnimation(rotateAnimation);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        // A transparent window background leaves only the inflated layout visible, while the dim
        // flag darkens whatever lies behind the dialog.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mTvHint = view.findViewById(R.id.tv_hint);
    }

    /* *********************************************************************
     *
     * Methods 方法
     *
     **********************************************************************/

    public static void showTip(LoadingDialog loadingDialog, String tipText) {
        // Static entry point the builder uses to reach the private hint setter.
        loadingDialog.showTvHint(tipText);
    }

    /**
     * Null or empty text sets the hint to GONE, so it takes no space in the layout; any other text
     * is set and shown.
     */
    private void showTvHint(String tipText) {
        //设置加载文本
        if (!TextUtils.isEmpty(tipText)) {
            mTvHint.setText(tipText);
            mTvHint.setVisibility(View.VISIBLE);
        } else {
            mTvHint.setVisibility(View.GONE);
        }
    }

    public void start() {
        //开始动画
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * LoadingImpl calls this when the dialog is dismissed.
     */
    public void stop() {
        //停止动画
        imageView.clearAnimation();
    }

    /* *********************************************************************
     *
     * Builder 用于创建新的实例
     *
     **********************************************************************/
    public static class Builder {

        public final Context context;
        public String tipText;
        public boolean cancelable;
        public boolean cancelableOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }

        /**
         * Sets both flags at once, so call order matters:
         * cancelable(false).cancelableOnTouchOutside(true) leaves back-press cancelling off but
         * outside touches on, while the reverse order turns both off.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder cancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public final Context getContext() {
            return context;
        }

        /**
         * Builds a new dialog on each call; a tip that is still null hides the hint.
         */
        public LoadingDialog show() {
            LoadingDialog dialog = build();
            LoadingDialog.showTip(dialog, tipText);
            dialog.show();
            return dialog;
        }

        public Builder tip(String tipText) {
            this.tipText = tipText;
            return this;
        }
    }
}
