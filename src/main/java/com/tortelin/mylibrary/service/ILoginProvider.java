/*
 * ARouter service contract for login: opening the login screen with or without a result callback,
 * running shared post-login handling, and checking login state synchronously.
 */
package com.tortelin.mylibrary.service;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tortelin.mylibrary.util.OnActivityResult;

import org.jetbrains.annotations.NotNull;

/**
 * startLoginForResult and handleAfterLogin both report back through OnActivityResult, while
 * startLogin gives the caller nothing back.
 */
public interface ILoginProvider extends IProvider {

    /**
     * 开启登录界面
     *
     * @param context
     */
    void startLogin(@NotNull FragmentActivity context);

    /**
     * 开启登录界面
     *
     * @param context
     * @param callBack
     */
    void startLoginForResult(@NotNull FragmentActivity context, @NotNull OnActivityResult callBack);

    /**
     * 登录全业务线通用处理
     */
    void handleAfterLogin(@NotNull FragmentActivity activity, @NotNull OnActivityResult callBack);

    /**
     * 获取登录状态
     * @return 登录状态
     */
    boolean isLogin();
}
