/*
 * Links the current account to WeChat in two stages. WechatAuth first gets an authorization code
 * from the WeChat app. The code and the configured app ID are then posted to the bind endpoint of
 * IThridAuthService. Results reach the caller only through OnBindCallBack. If sendAuthReq returns
 * false because WeChat is not installed, neither callback method runs.
 */
package com.tortelin.zalbezo.library_thirdpart.thirdLogin.wechat;

import androidx.annotation.NonNull;

import com.tortelin.zalbezo.library_thirdpart.pay.config.WechatConfig;
import com.tortelin.zalbezo.library_thirdpart.thirdLogin.IThridAuthService;
import com.tortelin.zalbezo.library_thirdpart.thirdLogin.OnAuthResultListener;
import com.tortelin.zalbezo.library_thirdpart.thirdLogin.data.BindBody;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BindWechatUtil {

    /**
     * onFail receives either the exception message from the bind request or a fixed text from the
     * authorization step.
     */
    public interface OnBindCallBack {
        void onSuccess();

        void onFail(String errMsg);
    }

    public static void startBindWechat(@NonNull OnBindCallBack callback) {
        WechatAuth.sendAuthReq(new OnAuthResultListener() {
            @Override
            public void onSuccess(String code) {
                // This runs only after WeChat returns a code. The request is composed with
                // RxSchedulers.io_main, and the Disposable from onSubscribe is not kept, so the
                // request cannot be cancelled from here.
                ServiceManager.createNew(IThridAuthService.class)
                        .bindWechat(new BindBody(WechatConfig.AppID, code))
                        .compose(RxSchedulers.io_main())
                        .subscribe(new Observer<ResultBean<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResultBean<Object> objectResultBean) {
                                // Any reply counts as success, because the ResultBean content is
                                // not examined.
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // e.getMessage() may be null, and a null message is passed on
                                // unchanged.
                                callback.onFail(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }

            @Override
            public void onCancel() {
                callback.onFail("用户取消绑定");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The WeChat error code and message are dropped in favour of a fixed failure text.
                callback.onFail("绑定失败");
            }
        });

    }


}
