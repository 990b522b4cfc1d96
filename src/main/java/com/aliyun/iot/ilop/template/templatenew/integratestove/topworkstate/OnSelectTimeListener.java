package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

import org.jetbrains.annotations.NotNull;

/**
 * Like OnSelectTimeBlackListener, but passes hour, min and second ints alongside the two non-null
 * strings.
 */
public interface OnSelectTimeListener {

    void onSelectTime( @NotNull String date, @NotNull String hours, int hour, int min, int second);

    void onDismiss();
}
