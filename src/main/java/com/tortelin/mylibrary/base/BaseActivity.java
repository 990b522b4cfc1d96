/*
 * Base for the MVP screens: onCreate sets the layout from getLayoutId, registers with AppManager
 * and then runs initData, initView, initEvent and initNetData in that order. onDestroy tears down
 * the presenter, the progress dialog and mRxSubscription before deregistering. The class also
 * implements BaseView's loading and error callbacks, turning a 401 ApiException into a logout plus
 * bus events. It offers helpers for throttled clicks and for building multipart upload bodies from
 * files.
 */
package com.tortelin.mylibrary.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.Message;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.commen.AppManager;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.util.RxBusUtil;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Not assigned here; subclasses set it, and onDestroy calls unsubscribe on it when it is
     * present.
     */
    public T mPresenter;
    public Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * A single subscription owned by the screen; onDestroy disposes it if it is still active.
     */
    public Disposable mRxSubscription;


    public abstract int getLayoutId();

    public void initData() {
    }

    public void initView() {
    }

    public void initEvent() {
    }

    public void initNetData() {
    }

    /**
     * Hides the soft keyboard for the window that holds view; context must be able to supply the
     * input-method service.
     */
    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
    /**
     * Lets the first click through and drops further ones for 500 ms after it: a tap at 0 ms
     * passes, one at 300 ms is dropped, and one at 600 ms passes.
     */
    public <T> Observable<Object> throttledClicks(View view) {
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero layout id aborts creation with a RuntimeException, so every subclass must return
        // a real layout resource.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else {
            throw new RuntimeException("Class need add LayoutId");
        }

        mContext = this;
        AppManager.getAppManager().addActivity(this);
        // The hooks run after setContentView, so views can be looked up in initView; network
        // loading comes last.
        initData();
        initView();
        initEvent();
        initNetData();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        if (mProgressDialog != null) {
            // Dismissing before super.onDestroy keeps a dialog that is still showing from
            // outliving its window.
            mProgressDialog.dismiss();
        }
        if (mRxSubscription != null && !mRxSubscription.isDisposed()) {
            mRxSubscription.dispose();
        }
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void showLoadingDialog(String msg,boolean isCancelable) {

    }

    @Override
    public void showError(int requestCode, Throwable e) {
        showError(e);
    }

    @Override
    public void showInitLoading() {

    }

    @Override
    public void showFailView(int requestCode, String msg) {

    }

    @Override
    public void showError(Throwable e) {
        hideLoading();
        // On a 401, the app logs out and posts LoginOutEvent only when a token is stored, but the
        // no_token RxBus message is posted on every 401.
        if (e instanceof ApiException &&((ApiException) e).getReturnCode() == 401) {
            if (!TextUtils.isEmpty(UserLocalDataUtil.getToken())) {
                UserLocalDataUtil.logout(this);
                EventBus.getDefault().post(new LoginOutEvent());
            }
            RxBusUtil.getDefault().post(new Message("no_token"));
        }else if (e instanceof ApiException){
            ApiException apiException = (ApiException)e;
            ToastUtil.show(apiException.getMsg());
        }else {
            ToastUtil.show(R.string.base_toast_error_info);
            Log.wtf("ao",e);
        }
    }

    @Override
    public void showError(int requestCode,int errorType,Throwable e) {
        showError(e);
    }

    @Override
    public void getSuccess(int requestCode,ResultBean resultBean) {
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused; later calls only show it again if it is hidden.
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public MultipartBody.Part update(File file, String paramName) {
        // Sends the file as image/jpeg, under the form field paramName and with the file's own
        // name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        return MultipartBody.Part.createFormData(paramName, file.getName(), fileBody);
    }

    public Map<String, RequestBody> update1(List<File> files) {
        Map<String, RequestBody> map = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // For a first file a.png the key is upload_file1";filename="a.png, so the quote
            // characters are part of the key; the index is 1-based, and every file is typed
            // image/png.
            map.put("upload_file" + (i+1) + "\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        return map;
    }

}
