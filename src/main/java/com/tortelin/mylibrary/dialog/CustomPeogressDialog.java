/*
 * Loading indicator shown as a dialog fragment. It inflates a layout holding a frame animation,
 * starts that animation once the view is built, and stops it before dismissing. Callers show it
 * through show(activity), which passes the activity to commitShow.
 */
package com.tortelin.mylibrary.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.page.BizViewDialogFragment;
import com.tortelin.mylibrary.page.ViewPresenter;

/**
 * 全局的loading对话框，可根据需求进行替换样式
 */
public class CustomPeogressDialog extends BizViewDialogFragment {

    private ImageView mAnim;

    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter();
    }

    @Override
    public void applyDialogStyle() {
        //设置弹窗样式
        setStyle(STYLE_NO_TITLE, R.style.WithoutBackgroundNoDimDialog);
    }

    @Override
    public void dismiss() {
        if (mAnim != null) {
            ((AnimationDrawable) mAnim.getDrawable()).stop();
        }
        super.dismiss();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_default_loading;

    }

    @Override
    public void initContentView(View contentView) {
        mAnim = contentView.findViewById(R.id.iv_loading_anim);
        AnimationDrawable ad = (AnimationDrawable) mAnim.getDrawable();
        ad.start();
    }

    public void show(FragmentActivity activity) {
        commitShow(activity);
    }


}
