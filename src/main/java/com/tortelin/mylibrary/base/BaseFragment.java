/*
 * Fragment counterpart of BaseActivity: onCreateView inflates getLayoutId once and caches it in
 * rootView, and runs the four init hooks only on that first inflation. onDestroyView dismisses the
 * progress dialog and disposes mRxSubscription. The class implements the same BaseView loading and
 * error callbacks, using the context saved in onAttach for the dialog and reporting a 401
 * ApiException as a logout plus bus events.
 */
package com.tortelin.mylibrary.base;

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

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    public T mPresenter;
    public Context mContext;
    public View rootView;
    private ProgressDialog mProgressDialog;
    public Disposable mRxSubscription;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    public abstract void initEvent();

    public abstract void initNetData();

    public <T> Observable<Object> throttledClicks(View view) {
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved here so that showLoading can build its dialog; onAttach runs before onCreateView.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls, such as after a return from the back stack, hand back the cached view
        // without running the hooks again.
        if (rootView == null) {
            if (getLayoutId() != 0) {
                // attachToRoot is false because the fragment framework adds the returned view to
                // the container itself.
                rootView = inflater.inflate(getLayoutId(), container, false);
            } else {
                throw  new RuntimeException("Class need add LayoutId");
            }
            initData();
            initView();
            initEvent();
            initNetData();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog and subscription are released with the view, but rootView stays cached for
        // the next onCreateView.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mRxSubscription != null && !mRxSubscription.isDisposed()) {
            mRxSubscription.dispose();
        }
    }

    @Override
    public void showLoadingDialog(String msg, boolean isCancelable) {

    }

    @Override
    public void showError(int requestCode,Throwable e) {
        showError(e);
    }

    @Override
    public void showInitLoading() {

    }

    @Override
    public void showFailView(int requestCode,String msg) {

    }

    @Override
    public void showError(Throwable e) {
        hideLoading();
        // Logs each error message at debug level; concatenating it with an empty string lets a
        // null message through.
        Log.d("request_error",""+e.getMessage());
        if (e instanceof ApiException&&((ApiException) e).getReturnCode() == 401) {
            if (!TextUtils.isEmpty(UserLocalDataUtil.getToken())) {
                // Same 401 handling as BaseActivity, but logout receives the fragment's current
                // context.
                UserLocalDataUtil.logout(getContext());
                EventBus.getDefault().post(new LoginOutEvent());
            }
            RxBusUtil.getDefault().post(new Message("no_token "));
        }else if (e instanceof ApiException){
            ApiException apiException = (ApiException)e;
            ToastUtil.show(apiException.getMsg());
        } else {
            // Failures that are not an ApiException show the network error string, not the generic
            // string that BaseActivity uses.
            ToastUtil.show(R.string.base_toast_error_net);
            Log.wtf("ao",e);
        }

    }

    @Override
    public void showError(int requestCode,int errorType, Throwable t) {
        showError(t);
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily once and reused on later calls.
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
    public void getSuccess(int requestCode,ResultBean resultBean) {
    }
}
