/*
 * Base fragment that inflates the shared state layout and places the subclass layout into its
 * content frame. The view-extras containers (float, loading and title bar frames) are looked up
 * within that root view. Loading, empty-state and failure calls are forwarded to the view-extras
 * helpers, and allowBackPressed lets the hosting BizViewExtraActivity block back presses while
 * this fragment is visible.
 */
package com.tortelin.mylibrary.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ErrorTypeConst;
import com.tortelin.mylibrary.page.viewextra.ViewExtraFragment;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

/**
 * @功能描述 基本的fragment
 */
public abstract class BizViewExtraFragment<P extends ViewPresenter> extends ViewExtraFragment<P> {

    /**
     * 跟布局view
     */
    public View contentView;

    /**
     * 初始化跟布局
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // contentView is stored before the container lookups below, since findViewById returns
        // null until it is set.
        contentView = inflater.inflate(R.layout.hxr_base_state_fragment, container, false);
        FrameLayout frameLayout = contentView.findViewById(R.id.fl_content_container);
        // The subclass layout is attached into fl_content_container as a child.
        inflater.inflate(getContentLayoutId(), frameLayout);

        return contentView;
    }

    /**
     * 引入空值View的样式
     */
    private void initDefaultEmptyView() {
        getViewExtras().getDataEmptyView().setDefaultDataEmptyStyle();
    }

    /**
     * 设置空界面提示
     */
    public void setEmptyTip(String tips, String subtips, int icon) {
        getViewExtras().getDataEmptyView().setTip(tips);
        getViewExtras().getDataEmptyView().setSubTip(subtips);
        getViewExtras().getDataEmptyView().setPictureResource(icon);
    }

    /**
     * 设置数据为空的View样式，并且显示button的按钮
     */
    public void setEmptyActionTip(String title, String subTitle, int icon, String buttonTitle, OnMultiClickListener listener) {
        getViewExtras().getDataEmptyView().setTip(title);
        getViewExtras().getDataEmptyView().setSubTip(subTitle);
        getViewExtras().getDataEmptyView().setPictureResource(icon);
        getViewExtras().getDataEmptyView().setActionButtonText(buttonTitle);
        getViewExtras().getDataEmptyView().setActionButtonVisible(true);
        getViewExtras().getDataEmptyView().setOnActionButtonClickListener(listener);
    }

    /**
     * 获取ViewExtraFragment加载页和空值页的父类
     *
     * @return 内容容器
     */
    @Override
    public ViewGroup getDataEmptyContainer() {
        // Empty-data and network-error views both go into fl_float_container.
        return findViewById(R.id.fl_float_container);
    }

    /**
     * 获取ViewExtraFragment加入加载防止的父容器
     *
     * @return 内容容器
     */
    @Override
    public ViewGroup getLoadingContainer() {
        return findViewById(R.id.fl_loading_container);
    }

    /**
     * 获取ViewExtraFragment加载失败页的父类
     *
     * @return 内容容器
     */
    @Override
    public ViewGroup getNetErrorContainer() {
        return findViewById(R.id.fl_float_container);
    }

    /**
     * 获取ViewExtraFragment标题栏的父类
     *
     * @return 内容容器
     */
    @Override
    public ViewGroup getTitleBarContainer() {
        return findViewById(R.id.fl_titlebar_container);
    }


    @Override
    public void hideLoading() {
        getViewExtras().getLoadingView().hiddenLoading();
    }

    @Override
    public void showFailView(int type, String msg) {
        getViewExtras().getNetErrorView().setDefaultNetErrorStyle();
        // As in the activity, the displayed text and icon come from the ErrorTypeConst entry for
        // code 4, not from type or msg.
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


    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        // The default empty style is applied after the superclass has initialised the content
        // view.
        initDefaultEmptyView();
    }

    /**
     * 设置是否显示
     */
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            getViewExtras().getDataEmptyView().show();
        } else {
            getViewExtras().getDataEmptyView().hidden();
        }
    }

    /**
     * 根据ID获取View
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        // The id -1 or a missing contentView gives null; the lookup searches only this fragment's
        // inflated root.
        if (id == -1 || null == contentView) {
            return null;
        }

        return contentView.findViewById(id);
    }

    /**
     * 根据tag获取view
     */
    public final <T extends View> T findViewWithTag(Object tag) {
        // Null tag or uninflated root gives null instead of calling into the view.
        if (null == tag || null == contentView) {
            return null;
        }

        return contentView.findViewWithTag(tag);
    }

    /**
     * 允许返回
     */
    public boolean allowBackPressed() {
        // BizViewExtraActivity.onBackPressed checks this while the fragment is visible; returning
        // false blocks the back press.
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
