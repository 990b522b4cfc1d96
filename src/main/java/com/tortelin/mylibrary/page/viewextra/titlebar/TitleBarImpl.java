/*
 * Builds the default title bar lazily and connects it to a TitleBarViewState. createViewExtra
 * inflates the layout once, looks up its parts, adds the bar to the container, hooks up the clicks
 * and starts observing the title. Every public setter first calls ensureCreated, so a page may
 * call any of them before createViewExtra and still find the views. Taps flow out as view-state
 * events, while title changes flow in from the view state's LiveData. The two enable flags live in
 * fields so that the click listeners can report them with each right tap.
 */
package com.tortelin.mylibrary.page.viewextra.titlebar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

/**
 * The default title bar, inflated into the page's title bar container by createViewExtra. The
 * back arrow finishes the activity until setLeftBackListener replaces that; a tap on the right
 * text or image fires the view state's right-action event with whether the action is enabled.
 */
public class TitleBarImpl implements TitleBarViewExtra<TitleBarViewState> {

    /**
     * The context inflates the views and resolves colour resources, and it is finished on back
     * when it is an Activity. The owner scopes the title observer. The container may be null and
     * receives the inflated bar.
     */
    private final Context mContext;
    private final LifecycleOwner mLifecycleOwner;
    private final TitleBarViewState mViewState;
    private final ViewGroup mContainer;

    /**
     * Null until createViewExtra runs. isViewExtraCreated and ensureCreated both test this field,
     * so it doubles as the created flag.
     */
    private ViewGroup mTitleBarLayout;
    private LinearLayout mLeftContainer;
    private LinearLayout mRightContainer;
    private ImageView mLeftBack;
    private TextView mTitle;
    private FrameLayout mCustomContainer;
    private TextView mRightText;
    private ImageView mRightImage;
    private View mBottomLine;
    /**
     * These flags are passed with each right tap. Both start true, so a tap counts as enabled
     * until a style call stores otherwise.
     */
    private boolean mRightTextEnable = true;
    private boolean mRightImageEnable = true;

    /**
     * Only stores its arguments. No view exists until createViewExtra or the first setter runs.
     */
    public TitleBarImpl(Context context, LifecycleOwner lifecycleOwner, TitleBarViewState viewState, ViewGroup container) {
        mContext = context;
        mLifecycleOwner = lifecycleOwner;
        mViewState = viewState;
        mContainer = container;
    }

    @Override
    public void createViewExtra() {
        // Guards against a second inflation. Without it, a repeat call would add another bar to
        // the container and register the title observer twice.
        if (mTitleBarLayout != null) {
            return;
        }
        // attachToRoot is false, so the inflated root gets layout params from the container but is
        // not added to it. Adding is left to the explicit addView below, which is skipped when
        // there is no container.
        mTitleBarLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.base_layout_default_title_bar, mContainer, false);
        mLeftContainer = mTitleBarLayout.findViewById(R.id.ll_title_bar_left_container);
        mRightContainer = mTitleBarLayout.findViewById(R.id.ll_title_bar_right_container);
        mLeftBack = mTitleBarLayout.findViewById(R.id.iv_title_bar_left_back);
        mTitle = mTitleBarLayout.findViewById(R.id.tv_title_bar_default_title);
        mCustomContainer = mTitleBarLayout.findViewById(R.id.fl_title_bar_custom_container);
        mRightText = mTitleBarLayout.findViewById(R.id.tv_title_bar_right_action);
        mRightImage = mTitleBarLayout.findViewById(R.id.iv_title_bar_right_action);
        mBottomLine = mTitleBarLayout.findViewById(R.id.v_title_bar_bottom_line);
        if (mContainer != null) {
            mContainer.addView(mTitleBarLayout);
        }
        // The left-tap event fires before the Activity finishes. A context that is not an Activity
        // only gets the event.
        mLeftBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                mViewState.fireTitleBarLeftActionClick();
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        // Each right listener reads its flag at tap time, so later style or enable calls take
        // effect without resetting the listener.
        mRightText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                mViewState.fireTitleBarRightActionClick(mRightTextEnable);
            }
        });
        mRightImage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                mViewState.fireTitleBarRightActionClick(mRightImageEnable);
            }
        });
        // The title follows the view state's LiveData for the owner's lifecycle. LiveData hands
        // its latest value to a new observer, so a title set before creation appears once the bar
        // exists.
        mViewState.observeTitleBarTitle(mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                changeTitleText(s);
            }
        });
    }

    /**
     * Lazy creation shared by every setter, so the page does not have to call createViewExtra
     * before styling the bar.
     */
    private void ensureCreated() {
        if (mTitleBarLayout == null) {
            createViewExtra();
        }
    }

    @Override
    public boolean isViewExtraCreated() {
        return mTitleBarLayout != null;
    }

    @Override
    public TitleBarViewState getViewState() {
        return mViewState;
    }

    @Override
    public ViewGroup getTitleBarLayout() {
        return mTitleBarLayout;
    }

    @Override
    public void hideDefaultTitleBar() {
        ensureCreated();
        mTitleBarLayout.setVisibility(View.GONE);
        // The container is hidden as well, so it drops out of layout rather than just holding an
        // invisible bar. Both setDefaultTitleBarStyle forms make it visible again.
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes hideDefaultTitleBar and brings the back arrow back. The no-argument form below does
     * the same but keeps the current title.
     */
    @Override
    public void setDefaultTitleBarStyle(String title) {
        ensureCreated();
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        mTitleBarLayout.setVisibility(View.VISIBLE);
        mLeftBack.setVisibility(View.VISIBLE);
        changeTitleText(title);
    }

    @Override
    public void setDefaultTitleBarStyle() {
        ensureCreated();
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        mTitleBarLayout.setVisibility(View.VISIBLE);
        mLeftBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeTitleText(String title) {
        ensureCreated();
        // Null maps to an empty string, so a null LiveData value blanks the title.
        mTitle.setText(title == null ? "" : title);
    }

    @Override
    public void setTitleBarTitleTextColor(int colorRes) {
        ensureCreated();
        // Takes a colour resource id resolved through the context. The right-text and bottom-line
        // colour setters take a colour value instead.
        mTitle.setTextColor(ContextCompat.getColor(mContext, colorRes));
    }

    @Override
    public void setTitleBarBgColor(int colorRes) {
        ensureCreated();
        mTitleBarLayout.setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
    }

    @Override
    public void setDefaultTitleBarLeftBackStyle() {
        ensureCreated();
        // Restores the stock arrow after setTitleBarLeftIcon and shows it. The click listener is
        // left untouched.
        mLeftBack.setImageResource(R.drawable.ic_title_bar_arrow);
        mLeftBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDefaultTitleBarLeftVisible(boolean visible) {
        ensureCreated();
        mLeftBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleBarLeftIcon(int drawableRes) {
        ensureCreated();
        mLeftBack.setImageResource(drawableRes);
    }

    @Override
    public void setLeftBackListener(final View.OnClickListener listener) {
        ensureCreated();
        // Replaces the whole default listener. The left-tap event still fires first, then the
        // given listener runs. With a null listener, a tap only fires the event and no longer
        // finishes the Activity.
        mLeftBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                mViewState.fireTitleBarLeftActionClick();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setDefaultTitleBarRightTextStyle(String text) {
        setDefaultTitleBarRightTextStyle(text, true);
    }

    @Override
    public void setDefaultTitleBarRightTextStyle(String text, boolean enable) {
        ensureCreated();
        // The flag is stored for the click report and also applied to the view.
        mRightTextEnable = enable;
        mRightText.setText(text);
        mRightText.setEnabled(enable);
        // Visibility follows the text, not the flag. For example, ("", true) stores true but
        // leaves the action GONE.
        mRightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setDefaultTitleBarRightTextStyleColor(int color) {
        ensureCreated();
        mRightText.setTextColor(color);
    }

    @Override
    public void setDefaultTitleBarRightTextVisible(boolean visible) {
        ensureCreated();
        mRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDefaultTitleBarRightImageStyle(int drawableRes) {
        setDefaultTitleBarRightImageStyle(drawableRes, true);
    }

    @Override
    public void setDefaultTitleBarRightImageStyle(int drawableRes, boolean enable) {
        ensureCreated();
        mRightImageEnable = enable;
        mRightImage.setImageResource(drawableRes);
        mRightImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDefaultTitleBarRightImageStyle(String imageUrl) {
        ensureCreated();
        mRightImageEnable = true;
        // Glide throws when asked to load for a destroyed Activity, so the method returns early.
        // In that case the flag has already been set to true and the view's visibility stays as it
        // was.
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
            return;
        }
        // The load finishes asynchronously. The view is shown at once, before the image arrives.
        Glide.with(mContext).load(imageUrl).into(mRightImage);
        mRightImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDefaultTitleBarRightImageEnable(boolean enable) {
        ensureCreated();
        // Sets the flag on the view as well as in the field.
        mRightImageEnable = enable;
        mRightImage.setEnabled(enable);
    }

    @Override
    public void setDefaultTitleBarRightImageVisible(boolean visible) {
        ensureCreated();
        mRightImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleBarRightIcon(int drawableRes) {
        // Same as the drawable style with the action enabled.
        setDefaultTitleBarRightImageStyle(drawableRes, true);
    }

    @Override
    public void addViewToTitleBarLeftContainer(View view) {
        ensureCreated();
        mLeftContainer.addView(view);
    }

    @Override
    public void addViewToTitleBarRightContainer(View view) {
        ensureCreated();
        mRightContainer.addView(view);
    }

    @Override
    public void addViewToTitleBarRightContainer(View view, int index) {
        ensureCreated();
        // The index is clamped into 0..childCount, so an out-of-range value prepends or appends
        // instead of throwing. With 2 children, -1 inserts at 0 and 9 appends at 2.
        mRightContainer.addView(view, Math.min(Math.max(index, 0), mRightContainer.getChildCount()));
    }

    @Override
    public void setCustomView(View view) {
        ensureCreated();
        // Remembered for getCustomView. Passing null brings back the plain title.
        mCustomView = view;
        // Any earlier custom view is removed first, so at most one is shown.
        mCustomContainer.removeAllViews();
        if (view != null) {
            mCustomContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mCustomContainer.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        } else {
            mCustomContainer.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTitleBarBottomLine() {
        ensureCreated();
        mBottomLine.setVisibility(View.GONE);
    }

    @Override
    public void setTitleBarBottomLineHeight(int height) {
        ensureCreated();
        // Reuses the line's existing layout params and changes only the height, in pixels. Showing
        // the line undoes hideTitleBarBottomLine.
        ViewGroup.LayoutParams lp = mBottomLine.getLayoutParams();
        lp.height = height;
        mBottomLine.setLayoutParams(lp);
        mBottomLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleBarBottomLineColor(int color) {
        ensureCreated();
        // Takes a colour value, not a resource id.
        mBottomLine.setBackgroundColor(color);
    }

    /**
     * Written only by setCustomView.
     */
    private View mCustomView;

    @Override
    public View getCustomView() {
        return mCustomView;
    }
}
