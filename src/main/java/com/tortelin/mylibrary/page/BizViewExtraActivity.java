/*
 * Base activity that places the subclass layout inside a shared container layout and fills in the
 * view-extras containers (title bar, loading, empty and error views) from its ids. Loading,
 * empty-state and failure calls are forwarded to the view-extras helpers. Back presses are first
 * offered to each visible BizViewExtraFragment and then to this activity's allowBackPressed,
 * either of which can block them. The request-result callbacks are empty.
 */
package com.tortelin.mylibrary.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ErrorTypeConst;
import com.tortelin.mylibrary.page.viewextra.ViewExtraActivity;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import java.util.List;

/**
 * @功能描述 基本的activity
 */
public abstract class BizViewExtraActivity<P extends ViewPresenter> extends ViewExtraActivity<P> {

    /**
     * 引入空值View的样式
     */
    private void initDefaultEmptyView() {
        // Applies the library's default empty-data style; called from initContentView once the
        // superclass has set up the content view.
        getViewExtras().getDataEmptyView().setDefaultDataEmptyStyle();
    }

    /**
     * 定义一种设置空界面提示的方法
     */
    public void setEmptyTip(String tips, String subtips, int icon) {
        getViewExtras().getDataEmptyView().setTip(tips);
        getViewExtras().getDataEmptyView().setSubTip(subtips);
        getViewExtras().getDataEmptyView().setPictureResource(icon);
    }

    /**
     * 重写方法设置内容布局
     */
    @Override
    public View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The container layout is inflated with no parent; the subclass layout is then attached
        // into its content_container frame.
        View contentView = inflater.inflate(R.layout.base_activity_viewextra_container, null);
        FrameLayout fl = contentView.findViewById(R.id.content_container);
        inflater.inflate(getContentLayoutId(), fl);
        return contentView;
    }

    @Override
    public ViewGroup getDataEmptyContainer() {
        // The empty-data view and the network-error view share float_container as their parent.
        return findViewById(R.id.float_container);
    }

    @Override
    public ViewGroup getLoadingContainer() {
        return findViewById(R.id.init_loading_container);
    }

    @Override
    public ViewGroup getNetErrorContainer() {
        return findViewById(R.id.float_container);
    }

    @Override
    public ViewGroup getTitleBarContainer() {
        return findViewById(R.id.title_bar_container);
    }

    /**
     * 设置数据为空的View样式，并且显示button的按钮
     */
    public void setEmptyActionTip(String title, String subTitle, int icon, String buttonTitle, OnMultiClickListener listener) {
        // Unlike setEmptyTip, this also sets the action button's text, makes it visible and
        // attaches the click listener.
        getViewExtras().getDataEmptyView().setTip(title);
        getViewExtras().getDataEmptyView().setSubTip(subTitle);
        getViewExtras().getDataEmptyView().setPictureResource(icon);
        getViewExtras().getDataEmptyView().setActionButtonText(buttonTitle);
        getViewExtras().getDataEmptyView().setActionButtonVisible(true);
        getViewExtras().getDataEmptyView().setOnActionButtonClickListener(listener);
    }


    @Override
    public void hideLoading() {
        getViewExtras().getLoadingView().hiddenLoading();
    }

    @Override
    public void showFailView(int type, String msg) {
        // The tip, subtip and icon come from the ErrorTypeConst entry for code 4, so the type and
        // msg arguments do not change what is shown.
        getViewExtras().getNetErrorView().setDefaultNetErrorStyle();
        ErrorTypeConst errorTypeConst = ErrorTypeConst.getTypeByCode(4);
        getViewExtras().getNetErrorView().setTip(errorTypeConst.getDefaltMsg());
        getViewExtras().getNetErrorView().setSubTip(errorTypeConst.getSubtips());
        getViewExtras().getNetErrorView().setPictureResource(errorTypeConst.getIcon());
        getViewExtras().getNetErrorView().show();
    }

    @Override
    public void showInitLoading() {
        getViewExtras().getLoadingView().showInitLoadingView();
    }

    @Override
    public void showLoading() {
        getViewExtras().getLoadingView().showLoadingView();
    }

    @Override
    public void showLoadingDialog(String text, boolean cancelable) {
        getViewExtras().getLoadingView().showLoadingDialog(text, cancelable);
    }

    /**
     * 设置是否显示
     */
    public void setEmptyVisible(boolean visible) {
        // Only toggles visibility; the text and icon come from setEmptyTip or setEmptyActionTip.
        if (visible) {
            getViewExtras().getDataEmptyView().show();
        } else {
            getViewExtras().getDataEmptyView().hidden();
        }
    }


    @Override
    public void initContentView(View contentView) {
        // Runs after the superclass initialisation: default empty style, white title bar
        // background, and a back button that calls finish.
        super.initContentView(contentView);
        initDefaultEmptyView();
        getTitleBarContainer().setBackgroundResource(R.color.hxr_color_white);
        // The title bar back button finishes the activity directly, so it does not go through
        // onBackPressed or allowBackPressed.
        getViewExtras().getTitleBar().setLeftBackListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Every visible BizViewExtraFragment is asked first; the first one that returns false
        // stops the back press.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible()) {
                if (fragment instanceof BizViewExtraFragment) {
                    if (!((BizViewExtraFragment) fragment).allowBackPressed()) {
                        return;
                    }
                }
            }
        }
        // When no visible fragment objects, the activity's own allowBackPressed decides whether
        // the default back handling runs.
        if (allowBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * 允许返回
     */
    public boolean allowBackPressed() {
        // Subclasses override this to return false and keep the activity open on back.
        return true;
    }

    /**
     * 获取内容布局ID
     *
     * @return 内容布局ID
     */
    public abstract int getContentLayoutId();


    @Override
    public void showError(int state, Throwable e) {

    }

    @Override
    public void getSuccess(int requestStatus, ResultBean result) {

    }

    @Override
    public void showError(int state, int code, Throwable e) {

    }

    @Override
    public void showError(Throwable e) {

    }

}
