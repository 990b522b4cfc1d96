/*
 * Contract for a view that builds mode choices from a default mode and two int settings, then
 * reports selections to a listener.
 */
package com.aliyun.iot.ilop.template.views;

import org.jetbrains.annotations.NotNull;

public interface IDynamicModeView {

    public void initModes(@NotNull String defaultMode, int count, int multiModeCooking);

    public void setListener(@NotNull OnModeSelectListener listener);
}
