/*
 * Builds a full-screen network-error page inside a given container and keeps it in step with a
 * NetErrorViewState. The layout is created lazily: each setter and show() first calls
 * createViewExtra() if no layout exists, while the getters and hidden() return defaults or do
 * nothing instead. createViewExtra() applies the default style with a retry button, starts the
 * page hidden, and subscribes to the state's tip, button text, button visibility and page
 * visibility, so values written to the state are pushed into the layout. A button click hides the
 * page and reports the click back through the state's click event.
 */
package com.tortelin.mylibrary.page.viewextra.neterror;

import android.content.Context;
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

public class NetErrorImpl implements NetErrorViewExtra<NetErrorViewState> {
    private ViewGroup mContainer;
    private Context mContext;
    private LifecycleOwner mLifecycleOwner;
    /**
     * Null until createViewExtra() runs; isViewExtraCreated() and every getter depend on this
     * field.
     */
    private DefaultPageLayout mNetErrorLayout;
    private NetErrorViewState mNetErrorViewState;

    /**
     * Only stores its arguments; no view is built here, so the container is untouched until show()
     * first runs.
     */
    public NetErrorImpl(Context context, LifecycleOwner lifecycleOwner, NetErrorViewState netErrorViewState, ViewGroup container) {
        this.mContext = context;
        this.mLifecycleOwner = lifecycleOwner;
        this.mContainer = container;
        this.mNetErrorViewState = netErrorViewState;
    }


    @Override
    public void createViewExtra() {
        // Assigned before the style call below, because setDefaultNetErrorStyle() checks
        // isViewExtraCreated() and would otherwise call createViewExtra() again without end.
        this.mNetErrorLayout = new DefaultPageLayout(this.mContext);
        // SizeUtils converts 150 dp to pixels for the bottom padding.
        this.mNetErrorLayout.setPaddingBottom(SizeUtils.dp2px(150.0f));
        this.mNetErrorLayout.setBackgroundColor(this.mContext.getResources().getColor(android.R.color.white));
        setDefaultNetErrorStyleWithAction();
        // Starts hidden even though the style is applied; only show() or a true visible-state
        // value makes it appear.
        this.mNetErrorLayout.setVisibility(View.GONE);
        // Each observer forwards a state value into the matching setter, which applies that
        // setter's own null, empty and zero filters.
        this.mNetErrorViewState.observeTip(this.mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                NetErrorImpl.this.setTip(s);
            }
        });
        this.mNetErrorViewState.observeActionButtonText(this.mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                NetErrorImpl.this.setActionButtonText(s);
            }
        });
        this.mNetErrorViewState.observeActionButtonVisible(this.mLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                NetErrorImpl.this.setActionButtonVisible(aBoolean.booleanValue());
            }
        });
        // A null or false value hides the page; only true shows it, which also attaches it to the
        // container on first use.
        this.mNetErrorViewState.observerNetErrorViewVisibleState(this.mLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null || !aBoolean.booleanValue()) {
                    NetErrorImpl.this.hidden();
                } else {
                    NetErrorImpl.this.show();
                }
            }
        });
    }

    @Override
    public void hidden() {
        // Does nothing before creation, so hiding never builds the layout.
        if (this.mNetErrorLayout != null) {
            this.mNetErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isViewExtraCreated() {
        return this.mNetErrorLayout != null;
    }

    @Override
    public void setActionButtonText(String text) {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        // Null or empty text is ignored and the current button text stays.
        if (!StringUtils.isEmpty(text)) {
            this.mNetErrorLayout.setActionButtonText(text);
        }
    }

    @Override
    public void setActionButtonVisible(boolean visible) {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        this.mNetErrorLayout.setActionButtonVisibility(visible);
    }

    @Override
    public void setDefaultNetErrorStyle() {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        // Resets the tip, sub tip and picture to the built-in network-failure content and hides
        // the button.
        this.mNetErrorLayout.setTip("网络不给力");
        this.mNetErrorLayout.setSubTip("别紧张，试试看刷新页面~");
        this.mNetErrorLayout.setPictureResource(R.drawable.base_icon_network_fail);
        this.mNetErrorLayout.setActionButtonVisibility(false);
    }

    @Override
    public void setDefaultNetErrorStyleWithAction() {
        // Reuses the plain style, then turns the button back on and installs a handler that hides
        // the page and fires the state's click event.
        setDefaultNetErrorStyle();
        this.mNetErrorLayout.setActionButtonText("刷新重试");
        this.mNetErrorLayout.setActionButtonVisibility(true);
        this.mNetErrorLayout.setOnActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetErrorImpl.this.mNetErrorLayout.setVisibility(View.GONE);
                NetErrorImpl.this.mNetErrorViewState.fireActionButtonClick();
            }
        });
    }

    @Override
    public void setOnActionButtonClickListener(final View.OnClickListener listener) {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        // Wraps the caller's listener so the page is hidden and the state's click event fires
        // before it runs; a null listener still gets the hide and the event.
        this.mNetErrorLayout.setOnActionButtonClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                NetErrorImpl.this.mNetErrorLayout.setVisibility(View.GONE);
                NetErrorImpl.this.mNetErrorViewState.fireActionButtonClick();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setPictureResource(int resource) {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        // Zero is skipped, as Android never assigns 0 as a resource id, so passing 0 keeps the
        // current picture.
        if (resource != 0) {
            this.mNetErrorLayout.setPictureResource(resource);
        }
    }

    @Override
    public void setSubTip(String text) {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        // Only null is skipped here; an empty string is passed to the layout, unlike setTip().
        if (text != null) {
            this.mNetErrorLayout.setSubTip(text);
        }
    }

    @Override
    public void setTip(String text) {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        if (!StringUtils.isEmpty(text)) {
            this.mNetErrorLayout.setTip(text);
        }
    }

    @Override
    public void show() {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        // Attach once, since adding a view that already has a parent throws IllegalStateException.
        if (this.mNetErrorLayout.getParent() == null) {
            this.mContainer.addView(this.mNetErrorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runs even when the layout is already attached and visible, so repeated show() calls are
        // harmless.
        this.mNetErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public NetErrorViewState getViewState() {
        return this.mNetErrorViewState;
    }


    @Override
    public String getTip() {
        // Getters never create the layout; before creation they return null, 0 or false instead.
        return isViewExtraCreated() ? mNetErrorLayout.getTip() : null;
    }

    @Override
    public String getSubTip() {
        return isViewExtraCreated() ? mNetErrorLayout.getSubTip() : null;
    }

    @Override
    public int getPictureResource() {
        return isViewExtraCreated() ? mNetErrorLayout.getPictureResource() : 0;
    }

    @Override
    public String getActionButtonText() {
        return isViewExtraCreated() ? mNetErrorLayout.getActionButtonText() : null;
    }

    @Override
    public boolean isActionButtonVisible() {
        return isViewExtraCreated() && mNetErrorLayout.isActionButtonVisible();
    }
}
