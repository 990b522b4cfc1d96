/*
 * Presenter base that builds RxJava observers for ResultBean requests, routes each outcome to
 * mView and keeps every subscription in mSubscriptions. A reply with return code 200 reaches
 * getSuccess. Any other code is wrapped in an ApiException carrying the code, message and bean and
 * passed to showError, and stream errors go there too. mView must be set before any observer
 * delivers, since the callbacks call it directly.
 */
package com.tortelin.mylibrary.base;

import android.util.Log;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.view.errorview.ErrorEnum;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseMyPresenter<V extends BaseView,M extends BaseModel> {
    public V mView;
    public M mModel;
    /**
     * Disposing or clearing this composite cancels every request that subscribed through these
     * observers.
     */
    public CompositeDisposable mSubscriptions = new CompositeDisposable();


    public Observer<ResultBean> resultBeanObserver(final int requestCode) {
        // Defaults to hiding the loading view on success.
        return resultBeanObserver(requestCode, true);
    }

    public Observer<ResultBean> resultBeanObserver(final int requestCode, final boolean isHiddenState) {
        return new Observer<ResultBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(ResultBean resultBean) {
                if (resultBean.getReturnCode() == 200) {
                    // With isHiddenState false the loading view stays up after a success; a failed
                    // return code always hides it.
                    if (isHiddenState) {
                        mView.hideLoading();
                    }
                    mView.getSuccess(requestCode, resultBean);
                } else {
                    mView.hideLoading();
                    ApiException apiException = new ApiException(resultBean.getReturnCode(), resultBean.getMsg(), resultBean);
                    mView.showError(requestCode, apiException);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("request_error",""+e.getMessage());
                mView.showError(requestCode,e);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * With layout set, the three-argument showError is called with an ErrorEnum type:
     * SERVIER_ERROR for replies that are not 200, DATA_ERROR for stream errors. With layout unset,
     * this behaves like the two-argument overload.
     */
    public Observer<ResultBean> resultBeanObserver(final int requestCode, final boolean isHiddenState,final boolean layout) {
        return new Observer<ResultBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(ResultBean resultBean) {
                if (resultBean.getReturnCode() == 200) {
                    if (isHiddenState) {
                        mView.hideLoading();
                    }
                    mView.getSuccess(requestCode, resultBean);
                } else {
                    mView.hideLoading();
                    ApiException apiException = new ApiException(resultBean.getReturnCode(), resultBean.getMsg(), resultBean);
                    if (layout){
                        mView.showError(requestCode,ErrorEnum.SERVIER_ERROR.getType(), apiException);
                    }else {
                        mView.showError(requestCode, apiException);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("request_error",""+e.getMessage());
                if (layout){
                    mView.showError(requestCode,ErrorEnum.DATA_ERROR.getType(), e);
                }else {
                    mView.showError(requestCode, e);
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
