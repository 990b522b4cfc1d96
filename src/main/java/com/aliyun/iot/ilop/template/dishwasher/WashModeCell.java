/*
 * A LinearLayout-based Tangram cell that holds nullable references to a CommonMarsDevice and five
 * property objects: run state, status, attach mode, half wash and dry time. Its constructors only
 * pass their arguments to LinearLayout, so the view starts with no children and every field starts
 * null.
 */
package com.aliyun.iot.ilop.template.dishwasher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aliyun.iot.ilop.device.CommonMarsDevice;
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl;
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl;
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl;
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl;
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.Nullable;

public final class WashModeCell extends LinearLayout implements ITangramViewLifeCycle {

    @Nullable
    private CommonMarsDevice mDevice;
    @Nullable
    private DataRunStateImpl mRunStateProperty;
    @Nullable
    private StatusPropertyImpl mStatusProperty;
    @Nullable
    private ParaAttachModeImpl mAttachModeProperty;
    @Nullable
    private ParaHalfWashImpl mHalfWashProperty;
    @Nullable
    private ParaDryTimeImpl mDryTimeProperty;

    /**
     * No child views, layout inflation or property lookup happen here; the four constructors
     * differ only in which LinearLayout constructor they call.
     */
    public WashModeCell(@Nullable Context context) {
        super(context);
    }

    public WashModeCell(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WashModeCell(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WashModeCell(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void cellInited(@Nullable BaseCell baseCell) {
        throw new NotImplementedError(
                "An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void postBindView(@Nullable BaseCell baseCell) {
        throw new NotImplementedError(
                "An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void postUnBindView(@Nullable BaseCell baseCell) {
        throw new NotImplementedError(
                "An operation is not implemented: " + "Not yet implemented");
    }
}
