/*
 * Shows and hides a loading indicator in one of three forms, driven by a shared loading state: a
 * full-size loading view, a full-size initial view with its own layout, or a LoadingDialog.
 * createViewExtra subscribes to the state, mapping null to hiddenLoading and each style to its
 * show method. mCurrentLoadingStyle records which form was shown last, and hiddenLoading uses it
 * to choose between dismissing the dialog and hiding the view. The two view forms share the single
 * mLoadingView slot, so switching between them removes the old view from the container and
 * inflates the other layout.
 */
package com.tortelin.mylibrary.page.viewextra.loading;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.R;

public class LoadingImpl implements LoadingViewExtra<LoadingViewState> {

    private Context mContext;
    private LifecycleOwner mLifecycleOwner;
    private LoadingViewState mLoadingViewState;
    /**
     * Null until the first show call; a dialog style is recorded only if a dialog was actually
     * built.
     */
    private LoadingStyleEnum mCurrentLoadingStyle;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds either the VIEW or the INIT layout, whichever was shown last, never both.
     */
    private View mLoadingView;
    private boolean created;
    /**
     * {@link LoadingStyleEnum#VIEW} 加载的父容器
     */
    private ViewGroup mContainer;

    public LoadingImpl(Context context, LifecycleOwner lifecycleOwner, LoadingViewState viewState, ViewGroup container) {
        mContext = context;
        mLifecycleOwner = lifecycleOwner;
        mContainer = container;
        mLoadingViewState = viewState;
    }

    @Override
    public void createViewExtra() {
        //监听加载界面状态
        mLoadingViewState.observeLoadingVisibleState(mLifecycleOwner, new Observer<LoadingStyleEnum>() {
            @Override
            public void onChanged(@Nullable LoadingStyleEnum visible) {
                // LoadingViewState.hiddenLoading sets null, so null means hide.
                if (visible == null) {
                    hiddenLoading();
                } else {
                    switch (visible) {
                        case VIEW:
                            showLoadingView();
                            break;
                        case DIALOG:
                            showLoadingDialog();
                            break;
                        case INIT:
                            showInitLoadingView();
                            break;
                        // Any other constant falls back to the plain loading view.
                        default:
                            showLoadingView();
                            break;
                    }
                }
            }
        });
        created = true;
    }

    @Override
    public void hiddenLoading() {
        //隐藏当前加载界面
        if (mCurrentLoadingStyle == LoadingStyleEnum.DIALOG) {
            // Only a dialog that is still showing is dismissed; one already dismissed or cancelled
            // needs nothing.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } else {
            //隐藏View
            if (mLoadingView != null) {
                // The initial layout's frame animation is stopped before the view is hidden, and
                // the image is made visible so it appears when the view is shown again.
                if (mCurrentLoadingStyle == LoadingStyleEnum.INIT) {
                    ImageView ivLoadingAnim = mLoadingView.findViewById(R.id.iv_loading_anim);
                    // The cast expects this image's drawable to be an AnimationDrawable; any other
                    // drawable throws ClassCastException.
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingAnim.getDrawable();
                    animationDrawable.stop();
                    ivLoadingAnim.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean isViewExtraCreated() {
        return created;
    }

    @Override
    public void showInitLoadingView() {
        //如果之前是其他动画，先将其移除
        if (mLoadingView != null && mCurrentLoadingStyle != LoadingStyleEnum.INIT) {
            // Example: after showLoadingView the slot holds the VIEW layout, so this removes it
            // from the container and inflates the INIT layout in its place.
            mContainer.removeView(mLoadingView);
            mLoadingView = null;
        }
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_default_init_loading, null);

            // Clickable so the overlay consumes touches and they do not reach views beneath it in
            // the container.
            mLoadingView.setClickable(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.addView(mLoadingView, layoutParams);
        }

        ImageView ivLoadingAnim = mLoadingView.findViewById(R.id.iv_loading_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingAnim.getDrawable();
        //开始動畫
        animationDrawable.start();
        mLoadingView.setVisibility(View.VISIBLE);
        //修改标识
        mCurrentLoadingStyle = LoadingStyleEnum.INIT;
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(R.string.base_loading_tip);
    }

    @Override
    public void showLoadingView() {
        // Empty text leaves the hint as the layout defines it.
        showLoadingView("");
    }

    @Override
    public LoadingViewState getViewState() {
        return mLoadingViewState;
    }

    @Override
    public void showLoadingDialog(int textId) {
        showLoadingDialog(mContext.getString(textId));
    }

    @Override
    public void showLoadingView(int textId) {
        showLoadingView(mContext.getString(textId));
    }

    @Override
    public void showLoadingDialog(String text) {
        showLoadingDialog(text, false);
    }

    @Override
    public void showLoadingView(String text) {
        //如果之前是其他动画，先将其移除
        if (mLoadingView != null && mCurrentLoadingStyle != LoadingStyleEnum.VIEW) {
            mContainer.removeView(mLoadingView);
            mLoadingView = null;
        }
        // Hint text is applied only when the layout is inflated; a reused VIEW layout keeps its
        // earlier text and ignores the new one.
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_default_loading, null);
            mLoadingView.setClickable(true);
            TextView tvHint = mLoadingView.findViewById(R.id.tv_hint);
            if (!TextUtils.isEmpty(text)) {
                tvHint.setText(text);
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.addView(mLoadingView, layoutParams);
        }

        //动画效果
        ImageView ivLoadingAnim = mLoadingView.findViewById(R.id.iv_loading_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingAnim.getDrawable();
        //开始動畫
        animationDrawable.start();
        mLoadingView.setVisibility(View.VISIBLE);
        //修改标识
        mCurrentLoadingStyle = LoadingStyleEnum.VIEW;
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(R.string.base_loading_tip, cancelable);
    }

    @Override
    public void showLoadingDialog(int textId, boolean cancelable) {
        showLoadingDialog(mContext.getString(textId), cancelable);
    }

    @Override
    public void showLoadingDialog(String text, boolean cancelable) {
        //关闭之前的加载界面
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // Only one dialog is kept: a showing one is dismissed before its replacement is built.
            mLoadingDialog.dismiss();
        }

        if (mContext instanceof Activity) {
            // A finishing activity cannot host a new dialog, so nothing is shown and
            // mCurrentLoadingStyle keeps its old value.
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        // The builder's cancelable sets back-press and outside-touch cancelling to the same value.
        mLoadingDialog = new LoadingDialog.Builder(mContext)
                .tip(text)
                .cancelable(cancelable)
                .show();
        // Dismissal stops the rotation of the dialog that was dismissed.
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((LoadingDialog) dialog).stop();
            }
        });
        // The builder already started the rotation; this restarts it from the beginning.
        mLoadingDialog.start();
        //修改标识
        mCurrentLoadingStyle = LoadingStyleEnum.DIALOG;
    }

    /**
     * Returns the dialog created last, or null if none was built; it may already be dismissed.
     */
    public static LoadingDialog getLoadingDialog(LoadingImpl loadingImpl) {
        return loadingImpl.mLoadingDialog;
    }
}
