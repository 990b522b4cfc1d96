/*
 * Fragment base for ViewPager pages that loads network data lazily. It inflates its layout once,
 * runs initData, initView and initEvent, and reuses that view when the view is created again. The
 * resume and user-visibility callbacks share the three flags. onFirstShow, and with it
 * initNetData, runs when the page is first both resumed and visible, and onReShow runs on later
 * returns to view. It also keeps a lazily created ProgressDialog for loading, and turns API errors
 * into a logout or a toast.
 */
package com.tortelin.mylibrary.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.Message;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.util.RxBusUtil;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 懒加载Fragment
 */
public abstract class PagerLazyFragment<T extends BasePresenter> extends Fragment
        implements BaseView {
    /**
     * Set in onAttach; showLoading builds the ProgressDialog with this context.
     */
    public Context mContext;
    /**
     * 第一次显示
     */
    private boolean hasFristShow = false;
    /**
     * 第一次resume
     */
    private boolean hasResume = false;
    /**
     * 用户可见
     */
    private boolean hasUserVisible = false;
    public View contentView;
    /**
     * 旧的dialog
     */
    private ProgressDialog mProgressDialog;
    public T mPresenter;
    public Disposable mRxSubscription;

    /**
     * 获取RXbinding view的observe，可以添加防止重复点击
     */
    public <T> Observable<Object> throttleClicks(View view) {
        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap fires once.
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is not cleared in onDestroyView, so on view recreation the cached view is
        // returned and the init methods are not called again.
        if (contentView == null) {

            // A layout id of 0 fails fast with an exception instead of inflating.
            if (getLayoutId() == 0) {
                throw new RuntimeException("Class need add LayoutId");
            }
            contentView = inflater.inflate(getLayoutId(), container, false);

            initData();
            initView();
            initEvent();

        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog and the single Rx subscription are released with the view, but contentView
        // and the show flags are kept.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mRxSubscription != null) {
            if (!mRxSubscription.isDisposed()) {
                mRxSubscription.dispose();
            }
        }
    }


    /**
     * 第一次进入显示
     */
    public void onFirstShow() {
        // Subclasses overriding onFirstShow must call super, or initNetData never runs.
        initNetData();
    }

    /**
     * 重新显示，证明第一次已经显示
     */
    public void onReShow() {
    }

    /**
     * 第一次resume之后回调接口
     */
    @Override
    public void onResume() {
        super.onResume();
        // Example: the pager sets the hint to true before the first resume, so setUserVisibleHint
        // does nothing and this branch fires onFirstShow once hasUserVisible is true.
        if (hasUserVisible && !hasFristShow) {//当前用户处于可见
            hasFristShow = true;
            onFirstShow();
        } else if (hasResume && hasUserVisible && hasFristShow) {
            onReShow();
        }
        // Set after the checks, so the first onResume never counts as a re-show.
        hasResume = true;
    }

    /**
     * 设置用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        hasUserVisible = visible;
        // Hint true after a resume: first time, hasFristShow is set and onFirstShow runs;
        // afterwards, swiping back to the page calls onReShow.
        if (hasResume && visible) {
            if (hasFristShow) {
                onReShow();
            } else {
                hasFristShow = true;
                onFirstShow();
            }
        }
    }

    /**
     * 获取布局，需要子类实现
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化事件
     */
    public abstract void initEvent();

    /**
     * 初始化网络请求，只会请求一次，用户第一次可见的时候请求
     */
    public abstract void initNetData();

    @Override
    public void showLoading() {
        // The dialog is built and shown on first use and reused after that; it cannot be dismissed
        // by touching outside.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("正在加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showError(int state, Throwable e) {
        showError(e);
    }

    @Override
    public void showError(Throwable e) {
        hideLoading();
        Log.d("request_error", e.getMessage() + "");
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // A 401 response clears the local session only when a token is still stored, so
            // repeated 401s log out once but still post the message each time.
            if (401 == exception.getReturnCode()) {
                if (!TextUtils.isEmpty(UserLocalDataUtil.getToken())) {
                    UserLocalDataUtil.logout(getContext());
                    EventBus.getDefault().post(new LoginOutEvent());
                }
                RxBusUtil.getDefault().post(new Message("no_token "));
            } else {
                ToastUtil.show(exception.getMsg());
            }
        } else {
            // Any exception that is not an ApiException gets the generic network toast, and the
            // exception is logged.
            ToastUtil.show(R.string.base_toast_error_net);
            Log.wtf("ao", e);
        }
    }

    @Override
    public void getSuccess(int requestStatus, ResultBean result) {

    }
}
