/*
 * ARouter service that exposes login checks and login entry points, backed by UserLocalDataUtil
 * and LoginAct. The start methods differ only in whether a result callback is registered through
 * ActivityResultUtils.
 */
package com.tortelin.zalbezo.router;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.service.ILoginProvider;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.torsavio.component_account.activity.login.LoginAct;

import org.jetbrains.annotations.NotNull;

@Route(path = "/loginprovider/login", name = "登录模块服务")
public class LoginProviderImpl implements ILoginProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isLogin() {
        return UserLocalDataUtil.isLogin();
    }

    @Override
    public void startLogin(@NonNull FragmentActivity activity) {
        // Plain launch with no result for the caller; use startLoginForResult when the next step
        // depends on the login outcome.
        activity.startActivity(new Intent(activity, LoginAct.class));
    }

    @Override
    public void startLoginForResult(@NonNull FragmentActivity activity, @NonNull OnActivityResult nextStartAction) {
        ActivityResultUtils.startForResult(activity, new Intent(activity, LoginAct.class), nextStartAction);
    }

    @Override
    public void handleAfterLogin(@NotNull FragmentActivity activity, @NotNull OnActivityResult nextStartAction) {
        // When the user is already logged in, the callback runs at once, synchronously, with
        // RESULT_OK and a null Intent, so callbacks must accept null data. Otherwise the callback
        // fires when LoginAct returns.
        if (UserLocalDataUtil.isLogin()) {
            nextStartAction.onActivityResult(FragmentActivity.RESULT_OK, null);
        } else {
            ActivityResultUtils.startForResult(activity, new Intent(activity, LoginAct.class), nextStartAction);
        }
    }
}
