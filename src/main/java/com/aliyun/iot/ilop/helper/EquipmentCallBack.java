/*
 * Callback interface that delivers a non-null list of equipment entities in one onResult call.
 */
package com.aliyun.iot.ilop.helper;

import com.aliyun.iot.ilop.model.HxrEquipmentEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface EquipmentCallBack{
    void onResult(@NotNull ArrayList<HxrEquipmentEntity> list);
}
