package com.tortelin.mylibrary.service.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tortelin.mylibrary.dev.BindDeviceInfo;
import com.tortelin.mylibrary.dev.CookBookInfoNew;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.OneKeyStartCallback;
import com.tortelin.mylibrary.service.device.listener.OnBindDeviceListCallBack;
import com.tortelin.mylibrary.service.model.ModeEntity;
import com.tortelin.mylibrary.service.util.ServiceCallBack;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provider: mallSearch
 * 设备控制画面
 */
public interface IDeviceProvider extends IProvider {

    /**
     * 跳转到编辑菜谱的page
     *
     * @param context    context
     * @param productKey iotId
     */
    void jumpTemplateDevicePage(@NotNull Context context, @NotNull String productKey);

    /**
     * 跳转菜谱详情页,可以知道当前正在控制的设备，是否是igso的设备
     *
     * @param context    context
     * @param productKey iotId
     * @param cookId     cookBookId
     */
    void jumpTemplateDevicePage(@NotNull Context context, @NotNull String productKey, @NotNull String cookId);

    /**
     * 获取是否自己有正在运行的设备
     *
     * @return boolean
     */
    boolean isDeviceRunning(@NotNull String productKey);

    /**
     * 设置设备数据变化的监听回调，接口在下面
     *
     * @param iotId    iotId
     * @param listener listener
     */
    void setDeviceStateChangeListener(@NotNull String iotId, @NotNull OnDeviceChangeListener listener);

    /**
     * 同时监听多个设备
     *
     * @param mac          mac
     * @param productKey   productKey
     * @param onDevicechangeListener onDevicechangeListener
     */
    void setDeviceStateChangeMacListener(@NotNull String mac, @NotNull String productKey, @NotNull OnDeviceChangeMacListener onDevicechangeListener);

    /**
     * 同时监听多个设备
     *
     * @param mac          mac
     * @param productKey   productKey
     * @param onDevicechangeListener onDevicechangeListener
     */
    void setDeviceStateChangeMacListenerNew(@NotNull String mac, @NotNull String productKey, @NotNull OnDeviceChangeMacListener onDevicechangeListener);

    /**
     * 绑定设备新的数据监听,对设备进行废弃，同时赋予新的对象
     */
    void setDeviceWithEquipmentStateChangeListener(@NotNull String productKey, @NotNull OnDeviceChangeListener onDevicechangeListener);


    /**
     * 删除设备数据监听
     */
    void cleanDeviceStateChangeMacListener();

    /**
     * 删除设备数据监听
     *
     * @param productKey iotId
     */
    void cleanDeviceStateChangeListener(@NotNull String productKey);

    /**
     * 获取设备参数信息
     *
     * @param productKey iotId
     * @return 设备参数
     */
    @NotNull
    HashMap<String, JsonObject> getDeviceParams(@NotNull String productKey);

    /**
     * 获取到用户当前工作中的设备的菜谱名称
     *
     * @param productKey iotId
     * @return menuName
     */
    @NotNull
    String getDeviceCookBookName(@NotNull String productKey);

    /**
     * 刷新设备
     */
    void refreshDevice();

    /**
     * 获取设备的工作状态
     *
     * @param context    context
     * @param productKey productKey
     * @param listener   listener
     */
    void getDeviceWorkState(@NotNull Context context, @NotNull String productKey, @NotNull OnCallBackListener listener);

    /**
     * 获取当前的一键启动的页面是什么
     *
     * @return Class<? extends View>
     */
    @NotNull
    Class<? extends View> receiveCurrentSelectDeviceClass();

    /**
     * 与设备在一起的状态值的变化
     *
     * @param productKey productKey
     */
    void cleanDeviceWithEquipmentStateChangeListener(@NotNull String productKey);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 兼容igso设备传递过来的递归主流程信息
     */
    void startMenu(@NotNull Context context, @NotNull String productKey, @NotNull String name, int modeId, @NotNull CookBookInfoNew info,
                   @NotNull OneKeyStartCallback callBack);

    /**
     * The scene list arrives only through the listener, and OnDeviceSceneListener marks that list
     * as possibly null.
     */
    void getMySmartSceneList(@NotNull OnDeviceSceneListener listener);

    //只有igso在使用
    void getStoreAppointmentLocation(double longitude, double latitude, @NotNull String categoryColumn,
                                     @NotNull String name, @NotNull OnStoreAppointmentLocationListener listener);

    /**
     * brand_id is a plain int, and the icon, H5 flag and target type come back only through
     * OnHotProductListener, never as a return value.
     */
    void getHotProduct(int brand_id, @NotNull OnHotProductListener listener);

    /**
     * 获取当前绑定的设备信息
     *
     * @return ArrayList<BindDeviceInfo>
     */
    @NotNull
    ArrayList<BindDeviceInfo> getCurrentBindDeviceInfoList();

    /**
     * 设备绑定的档案界面
     *
     * @param context    context
     * @param productKey productKey
     */
    void goToBindDevicePage(@NotNull Activity context, @NotNull String productKey);

    /**
     * This overload adds a non-null deviceName; both variants need an Activity rather than a plain
     * Context.
     */
    void goToBindDevicePage(@NotNull Activity context, @NotNull String productKey, @NotNull String deviceName);

    /**
     * Takes the same three non-null arguments as the three-argument goToBindDevicePage, with an
     * Activity rather than a plain Context.
     */
    void goToNfcPage(@NotNull Activity context, @NotNull String productKey, @NotNull String deviceName);

    /**
     * Returns an int synchronously even though it takes a Context; productKey is a String here.
     */
    int getDeviceRunningMenu(@NotNull Context context, @NotNull String productKey);

    /**
     * productKey is an int here while most other methods take it as a String; the outcome arrives
     * through callBack as a String.
     */
    void startMode(@NotNull Context context, int productKey, @NotNull String name, @NotNull String resultJson, int modeId,
                   @NotNull ModeEntity ingredients, @NotNull ServiceCallBack<String> callBack);

    /**
     * Marked deprecated through Kotlin's annotation; new code should use
     * getCurrentBindDeviceInfoList, which returns BindDeviceInfo entries instead of
     * DeviceInfoBean.
     */
    @kotlin.Deprecated(message = "获取设备信息不全，后期建议使用getCurrentBindDeviceInfoList")
    @NotNull
    ArrayList<DeviceInfoBean> getBindDeviceInfoList();

    /**
     * 根据iotId获取到设备信息
     *
     * @param productKey productKey
     * @return DeviceInfoBean
     */
    @Nullable
    DeviceInfoBean getDeviceInfoBeanByIotId(@NotNull String productKey);

    /**
     * 只有igso的设备有咯，获取绑定的最近的igos设备
     *
     * @return DeviceInfoBean
     */
    @NotNull
    DeviceInfoBean getLastestBindedIntegratedStoveDeviceInfo();

    /**
     * 只有igso的设备有
     *
     * @param source source
     */
    void getBindedIntegratedStoveDeviceInfoList(@NotNull String source, @NotNull OnBindDeviceListCallBack onBindDeviceListCallBack);

    /**
     * 返回当前绑定设备的所有的Mac地址，提供给消息中心使用
     *
     * @return ArrayList<String>
     */
    @NotNull
    ArrayList<String> getBindMacList();

    /**
     * 返回当前绑定设备的复数形式的名称，奔疾传递过来的，以逗号隔开
     *
     * @return ArrayList<String>
     */
    @NotNull
    ArrayList<String> getBindDeviceNames();

    /**
     * 返回当前绑定设备的复数形式的deviceType，奔疾传递过来的
     *
     * @return ArrayList<String>
     */
    @NotNull
    ArrayList<String> getBindDeviceTypes();
}
