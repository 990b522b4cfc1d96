/*
 * Groups the view, model and presenter interfaces for the account authorization screen. The
 * presenter receives the result of authorization, either an access token, openId, unionId and
 * nickname, or a failure message. It also receives the result of unbinding. The view shows an info
 * title and text, or an unbind result with a message. The model adds nothing to BaseModel.
 */
package com.tortelin.mylibrary.health;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;

/**
 * 华为账号授权页契约。
 */
public final class HuaweiAuthContract {

    /**
     * 华为账号授权页视图接口。
     */
    public interface View extends BaseView {

        void showAuthInfo(@NotNull String title, @NotNull String info);

        void showUnbindResult(boolean success, @NotNull String message);
    }

    /**
     * 华为账号授权页空模型。
     */
    public interface Model extends BaseModel {

    }

    /**
     * 华为账号授权页逻辑接口。
     */
    public interface Presenter {

        void onAuthSuccess(
                @NotNull String accessToken,
                @NotNull String openId,
                @NotNull String unionId,
                @NotNull String nickname
        );

        void onAuthFailed(@NotNull String message);

        void onUnbindSuccess();

        void onUnbindFailed(@NotNull String message);
    }
}
