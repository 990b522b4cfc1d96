/*
 * A video player view that keeps all of the parent's standard playback behaviour and only supplies
 * its own layout resource through getLayoutId; each of the three constructors hands its arguments
 * straight to the matching parent constructor.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video.play;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.iot.ilop.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.jetbrains.annotations.Nullable;

public class DeviceRecordGsyVideo extends StandardGSYVideoPlayer {


    public DeviceRecordGsyVideo(@Nullable Context context, @Nullable Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_device_record_video_standard;
    }

    public DeviceRecordGsyVideo(@Nullable Context context) {
        super(context);
    }

    public DeviceRecordGsyVideo(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
