/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), which no registry
 * serves: a pull-up footer with one line of text that tells the state.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsTextView;

/**
 * Shows only the state line. The library's ClassicsFooter also shows an arrow and a spinning
 * progress icon beside the text.
 */
public class ClassicsFooter extends ClassicsTextView<ClassicsFooter> implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText(textFor(RefreshState.PullUpToLoad));
    }

    @Override
    protected CharSequence textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullUpToLoad:
                return "上拉加载更多";
            case ReleaseToLoad:
                return "松开立即加载";
            case LoadReleased:
            case Loading:
                return "正在加载...";
            default:
                return null;
        }
    }

    @Override
    protected CharSequence finishedText(boolean success) {
        return success ? "加载完成" : "加载失败";
    }
}
