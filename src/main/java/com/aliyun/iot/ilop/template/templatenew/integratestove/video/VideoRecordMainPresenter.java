/*
 * Presenter built on ViewPagerPresenter and typed to the contract's View and Model; it attaches a
 * new VideoRecordMainModel at construction and leaves all lifecycle work to the base class.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video;

import android.os.Bundle;

import com.tortelin.mylibrary.page.ViewPagerPresenter;

import org.jetbrains.annotations.Nullable;

public final class VideoRecordMainPresenter extends ViewPagerPresenter<VideoRecordMainContract.View, VideoRecordMainContract.Model>
        implements VideoRecordMainContract.Presenter {

    public VideoRecordMainPresenter(@Nullable VideoRecordMainContract.View view) {
        super(view);
        // Set after super(view), so each presenter holds its own model instance.
        setModel(new VideoRecordMainModel());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        // Both lifecycle overrides only forward to the base class; dropping either super call
        // would skip the base behavior.
        super.onCreate(savedInstanceState, persistentState);
    
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }
}
