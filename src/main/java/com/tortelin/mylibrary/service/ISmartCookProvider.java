/*
 * ARouter service contract through which other modules get recipe-related views and open a speech
 * recommendation dialog. Every view factory takes a Context and returns a non-null View, and every
 * String it accepts is nullable, so implementations must cope with missing text.
 */
package com.tortelin.mylibrary.service;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tortelin.mylibrary.service.util.ModeCallBack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provider: mallSearch
 */
public interface ISmartCookProvider extends IProvider {

    /**
     * Overload keyed by a source and a product key.
     */
    @NotNull
    View getView(@NotNull Context context, @org.jetbrains.annotations.Nullable String source, @org.jetbrains.annotations.Nullable String productKey);

    /**
     * 消息推送获取分享菜谱的用户界面view
     *
     * @param context     context
     * @param nickName    nickName
     * @param avatar      avatar
     * @param title       title
     * @param deviceType  deviceType
     * @return view
     */
    @NotNull
    View getView(@NotNull Context context, @org.jetbrains.annotations.Nullable String nickName, @org.jetbrains.annotations.Nullable String avatar, @org.jetbrains.annotations.Nullable String title,
                 @org.jetbrains.annotations.Nullable String deviceType);

    /**
     * Takes only a Context, so no caller data reaches this view.
     */
    @NotNull
    View getSearchRecommendView(@NotNull Context context);

    /**
     * Duration arrives as a nullable String, not a number.
     */
    @NotNull
    View getPeopleMadeCookForAiScreen(@NotNull Context context, @org.jetbrains.annotations.Nullable String userId, @org.jetbrains.annotations.Nullable String avatar,
                                      @org.jetbrains.annotations.Nullable String title, @org.jetbrains.annotations.Nullable String description, @org.jetbrains.annotations.Nullable String duration);
    /**
     * The parameter Key keeps its capital letter and sits between deviceName and title.
     */
    @NotNull
    View getDeviceExclusiveMenuBlack(@NotNull Context context, @org.jetbrains.annotations.Nullable String productKey, @org.jetbrains.annotations.Nullable String deviceName,
                                     @org.jetbrains.annotations.Nullable String Key, @org.jetbrains.annotations.Nullable String title);
    @NotNull
    View getFoodRankingView(@NotNull Context context);

    /**
     * Unlike the view factories, productKey is an int here and every String is non-null; the
     * outcome comes back only through ModeCallBack.
     */
    void showSpeechRecommendMenuDialog(@NotNull FragmentActivity context, @NotNull String resultJson, int productKey,
                                       @NotNull String ingredients, @NotNull String iotId, @NotNull ModeCallBack callBack);

    /**
     * Returns a View subclass type, not an instance.
     */
    @NotNull
    Class<? extends View> receiveCurrentClass();

}
