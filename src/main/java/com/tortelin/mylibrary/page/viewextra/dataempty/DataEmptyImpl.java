/*
 * Manages an empty-data placeholder page built on a DefaultPageLayout that is created lazily. The
 * layout is added to the given container, at full size, on the first show() and is only shown or
 * hidden after that. createViewExtra builds the layout and subscribes to the DataEmptyViewState's
 * live data, so tip, button text, button visibility and page visibility set through the state
 * reach the layout while the lifecycle owner is active. Setters create the layout first when it is
 * missing, so callers can use them in any order. Action-button clicks hide the page and report
 * back through the state's click event.
 */
package com.tortelin.mylibrary.page.viewextra.dataempty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.page.views.DefaultPageLayout;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.renlano.huofen.util.SizeUtils;
import com.renlano.huofen.util.StringUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class DataEmptyImpl implements DataEmptyViewExtra<DataEmptyViewState> {

    private Context mContext;
    private LifecycleOwner mLifecycleOwner;
    private ViewGroup mContainer;
    private DefaultPageLayout mDataEmptyLayout;
    private DataEmptyViewState mDataEmptyViewState;


    public DataEmptyImpl(Context context, LifecycleOwner lifecycleOwner, DataEmptyViewState dataEmptyViewState, ViewGroup container) {
        mContext = context;
        mLifecycleOwner = lifecycleOwner;
        mContainer = container;
        mDataEmptyViewState = dataEmptyViewState;
    }


    @Override
    public void createViewExtra() {
        // Setters call this only when isViewExtraCreated is false, which keeps one layout and one
        // set of observers.
        mDataEmptyLayout = new DefaultPageLayout(mContext);
        // 150dp converted to pixels for the screen density.
        mDataEmptyLayout.setPaddingBottom(SizeUtils.dp2px(150f));
        mDataEmptyLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        // Starts hidden and detached; show() attaches it to the container.
        mDataEmptyLayout.setVisibility(View.GONE);
        // Observers are bound to mLifecycleOwner, so they get updates only while it is active and
        // are removed when it is destroyed.
        mDataEmptyViewState.observerTip(mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                setTip(s);
            }
        });
        mDataEmptyViewState.observerActionButtonText(mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                setActionButtonText(s);
            }
        });
        mDataEmptyViewState.observerActionButtonVisible(mLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                setActionButtonVisible(visible);
            }
        });
        mDataEmptyViewState.observerDataEmptyViewVisibleState(mLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                // A null value counts as hidden, so only an explicit true shows the page.
                if (visible != null && visible) {
                    show();
                } else
                    hidden();
            }
        });
    }

    @Override
    public DataEmptyViewState getViewState() {
        return mDataEmptyViewState;
    }

    /**
     * 刷新
     */
    @Override
    public void finishRefresh() {
        // Unlike the setters, this does not create the layout, so it must run only after
        // createViewExtra.
        mDataEmptyLayout.finishRefresh();
    }

    @Override
    public void hidden() {
        // Returns without creating the layout, since hiding a page that was never built needs no
        // work.
        if (mDataEmptyLayout == null) return;
        mDataEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideSubTip() {
        mDataEmptyLayout.hideSubTip();
    }

    @Override
    public void hideTip() {
        mDataEmptyLayout.hideTip();
    }

    @Override
    public boolean isViewExtraCreated() {
        return mDataEmptyLayout != null;
    }

    @Override
    public void setActionButtonText(String actionButtonText) {
        if (!isViewExtraCreated())
            createViewExtra();
        // Text that StringUtils.isEmpty rejects is skipped, so the current label stays.
        if (!StringUtils.isEmpty(actionButtonText))
            mDataEmptyLayout.setActionButtonText(actionButtonText);
    }

    @Override
    public void setActionButtonVisible(boolean visible) {
        if (!isViewExtraCreated())
            createViewExtra();

        mDataEmptyLayout.setActionButtonVisibility(visible);
    }

    @Override
    public void setBackground(int resId) {
        if (!isViewExtraCreated())
            createViewExtra();

        mDataEmptyLayout.setBackgroundResource(resId);
    }

    @Override
    public void setDefaultDataEmptyStyle() {
        if (!isViewExtraCreated())
            createViewExtra();

        mDataEmptyLayout.setTip("暂无数据");
        mDataEmptyLayout.setPictureResource(R.drawable.base_icon_empty);
    }

    @Override
    public void setDefaultDataEmptyStyleWithAction() {
        // Depends on setDefaultDataEmptyStyle having created the layout before mDataEmptyLayout is
        // used directly below.
        setDefaultDataEmptyStyle();
        mDataEmptyLayout.setActionButtonText("重新加载");
        mDataEmptyLayout.setActionButtonVisibility(true);
        // A plain click listener that hides the page and fires the state's click event, with no
        // OnMultiClickListener wrapper.
        mDataEmptyLayout.setOnActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataEmptyLayout.setVisibility(View.GONE);
                mDataEmptyViewState.fireActionButtonClick();
            }
        });
    }

    @Override
    public void setOnActionButtonBg(Drawable drawable) {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        // A null drawable is ignored, and so are 0 colour and picture ids below; in each case the
        // layout is still created first.
        if (drawable == null) return;
        mDataEmptyLayout.setOnActionButtonBg(drawable);
    }

    @Override
    public void setOnActionButtonClickListener(final View.OnClickListener onActionButtonClickListener) {
        if (!isViewExtraCreated())
            createViewExtra();

        // Wraps the caller's listener: the page hides, then the state's click event fires, then
        // the caller's listener runs. A null listener still gets the first two steps.
        mDataEmptyLayout.setOnActionButtonClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                mDataEmptyLayout.setVisibility(View.GONE);
                mDataEmptyViewState.fireActionButtonClick();
                if(onActionButtonClickListener != null){
                    onActionButtonClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnActionButtonTextColor(int colorResId) {
        if (!isViewExtraCreated())
            createViewExtra();
        if (colorResId == 0) return;
        mDataEmptyLayout.setOnActionButtonTextColor(colorResId);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        if (!isViewExtraCreated())
            createViewExtra();

        mDataEmptyLayout.setRefreshListener(refreshListener);
    }

    @Override
    public void setPictureResource(int resId) {
        if (!isViewExtraCreated())
            createViewExtra();
        if (resId == 0) return;
        mDataEmptyLayout.setPictureResource(resId);
    }

    @Override
    public void setRefreshEnable(boolean refreshEnable) {
        if (!isViewExtraCreated())
            createViewExtra();

        mDataEmptyLayout.setEnableRefresh(refreshEnable);
    }

    @Override
    public void setSubTip(String subTip) {
        if (!isViewExtraCreated())
            createViewExtra();
        if (!StringUtils.isEmpty(subTip))
            mDataEmptyLayout.setSubTip(subTip);
    }

    @Override
    public void setTip(String tip) {
        if (!isViewExtraCreated())
            createViewExtra();
        if (!StringUtils.isEmpty(tip))
            mDataEmptyLayout.setTip(tip);
    }

    @Override
    public void show() {
        if (!isViewExtraCreated())
            createViewExtra();

        // The layout is attached only once; later calls just toggle visibility.
        if (mDataEmptyLayout.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.addView(mDataEmptyLayout, params);
        }

        // Needed on the first show as well, because createViewExtra leaves the layout GONE.
        mDataEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getTip() {
        // Getters never create the layout: they return null, 0 or false until it exists.
        return isViewExtraCreated() ? mDataEmptyLayout.getTip() : null;
    }

    @Override
    public String getSubTip() {
        return isViewExtraCreated() ? mDataEmptyLayout.getSubTip() : null;
    }

    @Override
    public int getPictureResource() {
        return isViewExtraCreated() ? mDataEmptyLayout.getPictureResource() : 0;
    }

    @Override
    public String getActionButtonText() {
        return isViewExtraCreated() ? mDataEmptyLayout.getActionButtonText() : null;
    }

    @Override
    public boolean isActionButtonVisible() {
        return isViewExtraCreated() && mDataEmptyLayout.isActionButtonVisible();
    }
}
