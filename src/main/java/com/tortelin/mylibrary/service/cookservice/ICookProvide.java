package com.tortelin.mylibrary.service.cookservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Provider: mallSearch
 */
public interface ICookProvide extends IProvider {

    /**
     * 数据初始化,获取菜谱名称对应的字典 一般在初始化时调用
     * @param callBack 回调
     */
    void initCookBook(@NotNull IInitCallBack callBack);

    /**
     * 根据菜谱名称获取菜品的图片
     *
     * @param menuName menuName
     * @return 返回菜谱的cookId 用于跳转
     */
    @NotNull
    String getCookPicByName(@NotNull String menuName);

    /**
     * 根据菜谱名称获取菜品的图片
     *
     * @param menuName menuName
     * @param cookId   cookId 如果本地没有找到，需要传一个cookId 格式为这样：10216605
     * @return 返回菜谱的cookId 用于跳转
     */
    @NotNull
    String getCookPicByName(@NotNull String menuName, int cookId);

    /**
     * 根据菜谱名称获取菜品的图片
     *
     * @param menuName menuName
     */
    void getCookPicByName(@NotNull String menuName, @NotNull ICallBack callBack);

    /**
     * 打开菜谱详情，需要根据消息推送里边带的参数
     * 人做的菜：{"funcId":201,"userId":"","txtContent":"","openMode":0, "cookbookId":"12707415", "contentId":"74212", "userAvatar":"", "userNickName":"", "createFlag":0})
     * 官推：cookId:69683
     *
     * @param context       context
     * @param funcId        funcId
     * @param unmodifiedMap unmodifiedMap
     */
    void jumpCookDetail(@NotNull Context context, int funcId, @NotNull HashMap<String, String> unmodifiedMap);


}
