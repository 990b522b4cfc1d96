/*
 * Callback that a one-key run configuration screen uses to ask for a device switch, with a side
 * flag and a position, or to hand back a finished web configuration to save.
 */
package com.aliyun.iot.ilop.template.page.smartscene;

import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO;

import org.jetbrains.annotations.NotNull;

public interface OneKeyRunSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice(boolean isRight, int position);

    /**
     * 保存参数
     */
    void saveConfig(@NotNull SceneUserWebDTO webConfig);
}
