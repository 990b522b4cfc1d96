package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

import org.jetbrains.annotations.NotNull;

/**
 * Selection callback passing two non-null strings and an int type; onDismiss carries no data.
 */
public interface OnSelectTimeBlackListener {

    void onSelectTime( @NotNull String date, @NotNull String hours,  int type);

    void onDismiss();
}
