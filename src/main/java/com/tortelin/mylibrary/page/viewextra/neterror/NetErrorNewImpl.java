/*
 * Builds a full-screen network-error page inside a given container from DefaultPageLayoutNew and
 * keeps it in step with a NetErrorViewState. Each setter and show() creates the layout on demand
 * through createViewExtra(), while the getters and hidden() return defaults or do nothing before
 * creation. createViewExtra() applies the default style with a reload button, starts hidden, and
 * subscribes to the state's tip, button text, button visibility and page visibility. A button
 * click hides the page and reports the click back through the state. Compared with NetErrorImpl,
 * no bottom padding is set, the plain default style keeps the button visible, and no default
 * picture is set.
 */
package com.tortelin.mylibrary.page.viewextra.neterror;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.page.views.DefaultPageLayoutNew;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.renlano.huofen.util.StringUtils;

public class NetErrorNewImpl implements NetErrorViewExtra<NetErrorViewState> {
    private ViewGroup mContainer;
    private Context mContext;
    private LifecycleOwner mLifecycleOwner;
    /**
     * Null until createViewExtra() runs; isViewExtraCreated() and every getter depend on this
     * field.
     */
    private DefaultPageLayoutNew mNetErrorLayout;
    private NetErrorViewState mNetErrorViewState;

    /**
     * Only stores its arguments; nothing is built or attached until a setter or show() runs.
     */
    public NetErrorNewImpl(Context context, LifecycleOwner lifecycleOwner, NetErrorViewState netErrorViewState, ViewGroup container) {
        this.mContext = context;
        this.mLifecycleOwner = lifecycleOwner;
        this.mContainer = container;
        this.mNetErrorViewState = netErrorViewState;
    }

    @Override
    public void createViewExtra() {
        // Must be assigned before the style call below, since setDefaultNetErrorStyle() calls
        // createViewExtra() whenever this field is still null.
        this.mNetErrorLayout = new DefaultPageLayoutNew(this.mContext);
        this.mNetErrorLayout.setBackgroundColor(this.mContext.getResources().getColor(android.R.color.white));
        setDefaultNetErrorStyleWithAction();
        // Starts hidden; only show() or a true visible-state value makes it appear.
        this.mNetErrorLayout.setVisibility(View.GONE);
        // Each observer forwards a state value into the matching setter, so the setter's own
        // filters still apply.
        this.mNetErrorViewState.observeTip(this.mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                NetErrorNewImpl.this.setTip(s);
            }
        });
        this.mNetErrorViewState.observeActionButtonText(this.mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                NetErrorNewImpl.this.setActionButtonText(s);
            }
        });
        this.mNetErrorViewState.observeActionButtonVisible(this.mLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                NetErrorNewImpl.this.setActionButtonVisible(aBoolean.booleanValue());
            }
        });
        this.mNetErrorViewState.observerNetErrorViewVisibleState(this.mLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null or false value hides the page; only true shows it and attaches it on
                // first use.
                if (aBoolean == null || !aBoolean.booleanValue()) {
                    NetErrorNewImpl.this.hidden();
                } else {
                    NetErrorNewImpl.this.show();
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
        // Sets only the tip, sub tip and button visibility; no picture is set here, so a picture
        // given through setPictureResource() stays in place.
        this.mNetErrorLayout.setTip("网络异常");
        this.mNetErrorLayout.setSubTip("当前网络中断，请稍后再试");
        this.mNetErrorLayout.setActionButtonVisibility(true);
    }

    @Override
    public void setDefaultNetErrorStyleWithAction() {
        // Reuses the plain style, then sets the reload text and a handler that hides the page and
        // fires the state's click event.
        setDefaultNetErrorStyle();
        this.mNetErrorLayout.setActionButtonText("重新加载");
        this.mNetErrorLayout.setActionButtonVisibility(true);
        this.mNetErrorLayout.setOnActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetErrorNewImpl.this.mNetErrorLayout.setVisibility(View.GONE);
                NetErrorNewImpl.this.mNetErrorViewState.fireActionButtonClick();
            }
        });
    }

    @Override
    public void setOnActionButtonClickListener(final View.OnClickListener listener) {
        if (!isViewExtraCreated()) {
            createViewExtra();
        }
        // Wraps the caller's listener so the page hides and the state's click event fires first; a
        // null listener still gets both.
        this.mNetErrorLayout.setOnActionButtonClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                NetErrorNewImpl.this.mNetErrorLayout.setVisibility(View.GONE);
                NetErrorNewImpl.this.mNetErrorViewState.fireActionButtonClick();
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
        // Null or empty text is ignored here, the same as in setTip().
        if (!StringUtils.isEmpty(text)) {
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
        // Added only once, filling the container. Re-adding a view that
        // already has a parent throws.
        if (this.mNetErrorLayout.getParent() == null) {
            this.mContainer.addView(this.mNetErrorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runs even when already attached and visible, so repeated show() calls are harmless.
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
