/*
 * An ARouter interceptor with priority 3 that holds back routes whose extra flags contain bit 4
 * until the user is logged in locally and the device-platform login check passes. All other routes
 * continue at once.
 */
package com.aliyun.iot.ilop.router;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

@Interceptor(name = "devmain", priority = 3)
public class DevMianInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {
        mContext = context;
    }

    private Context mContext;

    /**
     * Every branch ends in exactly one onContinue or onInterrupt call, and a branch without one
     * would leave the navigation pending.
     */
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        // routes flagged with extra bit 4 need a device-platform login first
        if ((postcard.getExtra() & 4) == 4) {
            Log.d("DevMianInterceptor","===============");
            if (UserLocalDataUtil.isLogin()) {
                Log.d("DevMianInterceptor","START");
                // The token is checked asynchronously, so the decision to continue or interrupt is
                // made inside the callback, not when process returns.
                DevLoginBusiness.checkIfDevLogin(UserLocalDataUtil.getToken(), new ILoginCallback() {
                    @Override
                    public void onLoginFailed(int code, String error) {
                        callback.onInterrupt(new Throwable("飞燕登录失败，请重新登录"));
                    }

                    @Override
                    public void onLoginSuccess() {
                        callback.onContinue(postcard);
                    }
                });
            } else {
                Log.d("DevMianInterceptor","UNLOGIN");
                // Sends the user to the login route, then interrupts so the requested page does
                // not open.
                com.tortelin.mylibrary.router.RouterUtil.excuter("huofen://account/login");
                callback.onInterrupt(new Throwable("未登录"));
            }
        } else {
            callback.onContinue(postcard);
        }
    }


}
