/*
 * Drives the device guide view. Both constructors install a DeviceGuideModel. When the view is
 * created, it shows a loading state, passes a fixed list of two image addresses to showPics, and
 * hides the loading state again. All three view calls happen one after another on the same call,
 * and the model's requestPics is not called.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.os.Bundle;

import com.tortelin.mylibrary.page.ViewPresenter;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.Nullable;

public final class DeviceGuidePresenter extends ViewPresenter<DeviceGuideContract.View, DeviceGuideContract.Model> implements DeviceGuideContract.Presenter {

    public DeviceGuidePresenter() {
        super();
        setModel(new com.aliyun.iot.ilop.page.devadd.activity.DeviceGuideModel());
    }

    public DeviceGuidePresenter(@Nullable DeviceGuideContract.View v) {
        super(v);
        setModel(new com.aliyun.iot.ilop.page.devadd.activity.DeviceGuideModel());
    }

    @Override
    public void gotoContorl() {

    }

    @Override
    public void onViewCreated(@Nullable Bundle bundle) {
        super.onViewCreated(bundle);
        getView().showInitLoading();
        // The list is built in place, so showPics gets its data at once, before the loading state
        // is hidden.
        ArrayList pics = CollectionsKt.arrayListOf(
                "https://cdn.example/uploads/2020/04/13299467235098624-443x253.png",
                "https://cdn.example/uploads/2020/04/12946404662050816-443x253.png");

        getView().showPics(pics);
        getView().hideLoading();
    }
}
