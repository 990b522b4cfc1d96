/*
 * ARouter interceptor that lets a navigation through or stops it, based on the lowest bit of the
 * postcard's extra and the local login state. Routes with the bit clear pass straight on. A
 * flagged route passes only when the user is already logged in, or after a login screen returns
 * RESULT_OK when the stored context is a FragmentActivity. Every branch ends in exactly one
 * onContinue or onInterrupt call; in the for-result path that call is made later, from the result
 * callback.
 */
package com.tortelin.zalbezo.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.torsavio.component_account.activity.login.LoginAct;

/**
 * 登录拦截器，当点击的目标地址中extra标志位为登录时，如果未登录，将会被拦截
 */
@Interceptor(name = "login", priority = 1)
public class LoginInterceptor implements IInterceptor {

    /**
     * Set in init and used both to launch the login screen and to choose between the for-result
     * path and the plain route.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        int extra = postcard.getExtra();
        //用来判断该路由是否需要登录
        if ((extra & 1) == 1) {
            Log.d("LoginInterceptor", "===============");
            if (UserLocalDataUtil.isLogin()) {
                callback.onContinue(postcard);
            } else {
                if (mContext instanceof FragmentActivity) {
                    ActivityResultUtils.startForResult((FragmentActivity) mContext,
                            new Intent(mContext, LoginAct.class), new OnActivityResult() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        callback.onContinue(postcard);
                                    } else {
                                        callback.onInterrupt(new RuntimeException("Login not completed"));
                                    }
                                }
                            });
                } else {
                    // Without a FragmentActivity no result can be awaited, so the login route is
                    // opened and the original navigation is interrupted at once rather than
                    // resumed after login.
                    RouterUtil.excuter("huofen://account/login", mContext);
                    callback.onInterrupt(new RuntimeException("Login required"));
                }
            }
        } else {
            //不需要登录就放行
            callback.onContinue(postcard);
        }
    }
}
