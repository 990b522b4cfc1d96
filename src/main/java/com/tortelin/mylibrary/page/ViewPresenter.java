/*
 * Base presenter holding the view, model, context and lifecycle owner, plus a CompositeDisposable
 * of request subscriptions. onCreate registers it as a lifecycle observer, which is what makes
 * unSubscription run on ON_DESTROY and dispose every subscription added through
 * resultBeanObserver. Fragment arguments and later intents are merged into one Intent snapshot.
 * setLifecycleOwner must be called before onCreate.
 */
package com.tortelin.mylibrary.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.scheduler.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 * 基础的Presenter<br>
 */
public class ViewPresenter<V extends BaseView, M extends BaseModel> implements IViewPresenter<V, M>, LifecycleObserver {
    /**
     * After dispose, RxJava's CompositeDisposable immediately disposes anything added later, so
     * observers that subscribe after destruction are cancelled on subscribe.
     */
    public CompositeDisposable mSubscriptions;
    private Context mContext;
    private LifecycleOwner mLifecycleOwner;
    private Intent mIntent;//临时存储数据快照Intent
    private V mView;
    private M mModel;


    public ViewPresenter(V mView) {
        this.setView(mView);
        mSubscriptions = new CompositeDisposable();
    }

    public ViewPresenter() {
        mSubscriptions = new CompositeDisposable();
    }

    /**
     * 工具类调用View方法
     *
     * @param viewPresenter presenter whose view is returned
     * @return the presenter's view
     */
    public static BaseView getPresenterView(ViewPresenter viewPresenter) {
        // Reads the field directly, so an override of getView does not affect the observers built
        // by resultBeanObserver.
        return viewPresenter.mView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }


    public M getModel() {
        return mModel;
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
        mLifecycleOwner.getLifecycle().addObserver(this);
        // Any earlier snapshot, including extras from onNewIntent, is replaced; null arguments
        // leave it empty.
        mIntent = new Intent();
        if (arguments != null) {
            mIntent.putExtras(arguments);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // The first intent is copied whole; later ones only add extras, and a newer value replaces
        // one with the same key.
        if (mIntent == null) mIntent = new Intent(intent);
        else mIntent.putExtras(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {

    }

    /**
     * 请求回掉
     *
     * @param requestCode code passed back to the view
     * @return observer that forwards results to the view
     */
    public Observer<ResultBean> resultBeanObserver(int requestCode) {
        return new Observer<ResultBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable lets unSubscription cancel the request when the owner
                // is destroyed.
                mSubscriptions.add(d);
            }


            @Override
            public void onNext(ResultBean respond) {
                // Only returnCode counts here: a response with status 200 but returnCode 0 goes to
                // showError, whereas SimpleObsever would accept it.
                if (respond.getReturnCode() == 200) {
                    getPresenterView(ViewPresenter.this).getSuccess(requestCode, respond);
                } else {
                    getPresenterView(ViewPresenter.this).hideLoading();
                    // The full response travels inside the ApiException so the view can read more
                    // than the code and message.
                    getPresenterView(ViewPresenter.this).showError(requestCode, new ApiException(respond.getReturnCode(), respond.getMsg(), respond));
                }
            }

            @Override
            public void onError(Throwable t) {
                // Appending an empty string logs the text null instead of passing a null message.
                Log.d("request_error", t.getMessage() + "");
                getPresenterView(ViewPresenter.this).showError(requestCode, t);
            }

            @Override
            public void onComplete() {

            }

        };
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }


    public void setModel(M mModel) {
        this.mModel = mModel;
    }

    @Override
    public void setView(V mView) {
        this.mView = mView;
    }

    /**
     * 页面销毁，取消订阅消息（取消接口调用，使其不在回调于当前实现）
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unSubscription() {
        if (mSubscriptions != null) {
            mSubscriptions.dispose();
        }
    }


}
