/*
 * Drives one one-key run configuration popup. setData supplies the SmartSceneEntity, and
 * createView inflates the popup content under a parent view of a FragmentActivity. Device changes
 * and saves are reported back through the registered OneKeyRunSetConfigListener. The boolean
 * queries report whether this is a first save, whether the configuration has changed, and whether
 * a bound device is missing.
 */
package com.aliyun.iot.ilop.template.page.smartscene.proxy;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener;
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum;
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO;
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean;
import com.tortelin.mylibrary.dev.SmartSceneEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IOneKeyRunProxy {
    /**
     * 是否首次保存参数
     */
    boolean isFirstSave();

    /**
     * 参数是否已经发生改变
     */
    boolean isConfigChange();

    /**
     * 是否绑定的设备找不到
     */
    boolean isDeviceNotFound();

    /**
     * 设置一键运行参数
     */
    void setData(@NotNull SmartSceneEntity data);

    /**
     * 保存参数
     */
    void saveConfig();

    /**
     * 创建弹窗对应的view
     */
    void createView(@NotNull FragmentActivity activity, @NotNull View parent);

    /**
     * The listener is non-null, and the proxy forwards changeDevice and saveConfig requests to it.
     */
    void setListener(@NotNull OneKeyRunSetConfigListener listener);

    /**
     * The selection may be null, but the tips text and the DeviceListStateEnum state are always
     * required, so an implementation can show a hint even when no device is chosen.
     */
    void changeJCZDevice(boolean isSave, @Nullable SelectDeviceInfoBean data, @NotNull String tips, @NotNull DeviceListStateEnum state);

    /**
     * This takes the same argument set as changeJCZDevice and applies it to the washer device
     * slot.
     */
    void changeWasherDevice(boolean isSave, @Nullable SelectDeviceInfoBean data, @NotNull String tips, @NotNull DeviceListStateEnum state);

    /**
     * The result is non-null and has the same SceneUserWebDTO type that saveConfig passes to the
     * listener.
     */
    @NotNull
    SceneUserWebDTO getSceneUserWebDTO();
}
