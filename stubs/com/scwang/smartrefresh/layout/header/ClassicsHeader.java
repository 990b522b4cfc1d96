/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader), which no registry
 * serves: a pull-down header with one line of text that tells the state.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsTextView;

/**
 * Shows only the state line. The library's ClassicsHeader also shows an arrow, a spinning progress
 * icon and a line with the last update time.
 */
public class ClassicsHeader extends ClassicsTextView<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText(textFor(RefreshState.PullDownToRefresh));
    }

    @Override
    protected CharSequence textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                return "下拉可以刷新";
            case ReleaseToRefresh:
                return "松开立即刷新";
            case RefreshReleased:
            case Refreshing:
                return "正在刷新...";
            default:
                return null;
        }
    }

    @Override
    protected CharSequence finishedText(boolean success) {
        return success ? "刷新完成" : "刷新失败";
    }
}
