/*
 * If a user is already logged in, it replies code 1 with a message. Otherwise it opens the login
 * page through the router and replies success at once. When the page returns, the activity result
 * sends a second reply on the same callback: code 0 or 1, with "isLoginSuccess".
 */
package com.tortelin.zalbezo.protocol;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.Map;

public class LoginExecute extends BizProtocolInstance {

    /**
     * Both static helpers only forward to executeWithData. The caller picks the code: 0 on
     * success, 1 on failure below.
     */
    public static ICallBack replyLoginSuccess(LoginExecute execute, ICallBack iCallBack, int code, Map map) {
        return execute.executeWithData(iCallBack, code, map);
    }

    public static ICallBack replyLoginFailure(LoginExecute execute, ICallBack iCallBack, int code, Map map) {
        return execute.executeWithData(iCallBack, code, map);
    }

    @NonNull
    @Override
    public ICallBack doExecute(IWeb iWeb, ICallBack iCallBack, Object object) {
        boolean isLogin = UserLocalDataUtil.isLogin();
        if (isLogin) {
            return executeWithMessage(iCallBack, 1, "用户已登录");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            // The cast needs iWeb.getActivity() to be a FragmentActivity. The map is filled only
            // once the result comes back.
            RouterUtil.excuter((FragmentActivity) iWeb.getActivity(), "huofen://account/login", new OnActivityResult() {
                @Override
                public void onActivityResult(int resultCode, Intent intent) {
                    if (Activity.RESULT_OK == resultCode) {
                        map.put("isLoginSuccess", true);
                        replyLoginSuccess(LoginExecute.this, iCallBack, 0, map);
                    } else {
                        map.put("isLoginSuccess", false);
                        replyLoginFailure(LoginExecute.this, iCallBack, 1, map);
                    }

                }
            });
            // This reply only means the login page was launched. The real outcome is the later
            // reply from onActivityResult.
            return success(iCallBack);
        }
    }

}
