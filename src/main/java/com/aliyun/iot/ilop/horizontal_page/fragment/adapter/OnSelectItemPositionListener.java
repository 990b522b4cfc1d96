/*
 * Click callback that gets a list position and a TempControlCookListEntity, which may be null.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment.adapter;

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity;

import org.jetbrains.annotations.Nullable;

public interface OnSelectItemPositionListener {
    void onClick(int position, @Nullable TempControlCookListEntity entity);
}
