/*
 * Pull-down header for a SmartRefreshLayout refresh layout. It builds an image above a caption in
 * code, and the layout drives it through the RefreshHeader callbacks. While the user drags,
 * onMoving picks one of six still frames from how far the header is pulled. onReleased swaps in
 * the animation drawable and starts it, and the None state stops it. onStateChanged sets the
 * caption per state, and the fluent setters change colours, text and timing, asking the kernel
 * saved in onInitialized to remeasure or redraw once it exists.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.util.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 经典下拉头部
 */
public class DefaultRefreshHeader extends RelativeLayout implements RefreshHeader {

    /**
     * These captions are static and non-final, so reassigning one changes the text that every
     * header shows from its next state change on.
     */
    public static String REFRESH_HEADER_PULLDOWN = "下拉刷新";
    public static String REFRESH_HEADER_REFRESHING = "更新中...";
    public static String REFRESH_HEADER_RELEASE = "释放刷新";
    public static String REFRESH_HEADER_SECONDARY = "释放有惊喜";
    public  TextView titleText;

    /**
     * Set by onReleased or setRefreshImg and cleared when dragging shows a still frame; a None
     * state stops whatever it holds.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Background resource applied on release; onReleased only starts it if it turns out to be an
     * AnimationDrawable.
     */
    private int refreshImgRes = R.drawable.anim_pull_refresh;
    public ImageView refreshImage;
    public RefreshKernel refreshKernel;

    /**
     * Stays 0 until setPrimaryColor is called; onInitialized passes it to the kernel as the
     * background colour either way.
     */
    public int primaryColor;
    public SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Returned from onFinish, so it is 0 unless setFinishDuration changes it.
     */
    public int finishDuration = 0;

    public boolean enableLastTime = true;

    public DefaultRefreshHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DefaultRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Lays out a vertical column, centred horizontally, inside a full-width box 100dp tall. The
     * column holds a 55dp square image 10dp from the top, then a 12sp grey caption 5dp below it.
     */
    private void initView(Context context, AttributeSet attrs) {
        LinearLayout inflaterLayout = new LinearLayout(context);
        inflaterLayout.setId(android.R.id.widget_frame);
        inflaterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        inflaterLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams
                (DensityUtil.dip2px(55),DensityUtil.dip2px(55));
        imageLayoutParams.setMargins(0,DensityUtil.dip2px(10),0,0);
        refreshImage = new ImageView(context);
        refreshImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        inflaterLayout.addView(refreshImage,imageLayoutParams);
        LinearLayout.LayoutParams frameLayoutParams =
                new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.setMargins(0,DensityUtil.dip2px(5),0,0);
        titleText = new TextView(context);
        titleText.setText(REFRESH_HEADER_PULLDOWN);
        titleText.setTextColor(0xff666666);
        titleText.setTextSize(12);
        inflaterLayout.addView(titleText,frameLayoutParams);
        LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(100));
        ll.addRule(CENTER_HORIZONTAL);
        addView(inflaterLayout,ll);

        // In layout preview the header shows the refreshing caption.
        if (isInEditMode()) {
            refreshImage.setVisibility(VISIBLE);
            titleText.setText(REFRESH_HEADER_REFRESHING);
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * Maps indexes 0 to 5 onto the six drag frames; any other index, including those above 5,
     * falls back to the last frame.
     */
    public int getRefreshDrawableByFrameIndex(int frameIndex){

        switch (frameIndex){
            case 0 :
                return R.drawable.base_default_pull_refresh_anim_1;
            case 1:
                return R.drawable.base_default_pull_refresh_anim_2;
            case 2:
                return R.drawable.base_default_pull_refresh_anim_3;
            case 3:
                return R.drawable.base_default_pull_refresh_anim_4;
            case 4:
                return R.drawable.base_default_pull_refresh_anim_5;
            case 5:
                return R.drawable.base_default_pull_refresh_anim_6;
            default:
                return R.drawable.base_default_pull_refresh_anim_6;
        }
    }


    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return finishDuration;
    }
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // Keeping the kernel lets later setters ask for remeasuring and background redraws; before
        // this call those setters only change the view itself.
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgroundFor(this, primaryColor);
    }
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        if(isDragging){
            // Example with headerHeight 100: offset 50 gives (int)6.5 - 6 = 0, offset 80 gives 10
            // - 6 = 4, and offset 100 gives 7, which the frame lookup clamps to the last frame. So
            // the first frame holds until about 54% of the header height (7/13), and the last
            // frame is reached at about 85% (11/13).
            int frameIndex = (int) (offset*1.0f /headerHeight*13f)-6;
            if(frameIndex<0){
                frameIndex = 0;
            }
            // A still frame replaces any animation background, so the reference is dropped and a
            // later None state has nothing to stop.
            refreshImage.setBackgroundResource(getRefreshDrawableByFrameIndex(frameIndex));
            animationDrawable = null;
        }
    }
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // The animation resource is set first and started in a posted Runnable, so start runs on a
        // later turn of the UI thread rather than inside the release callback. The instanceof
        // check skips starting when the resource is not an animation-list.
        refreshImage.setBackgroundResource(refreshImgRes);
        refreshImage.post(new Runnable() {
            @Override
            public void run() {
                if(refreshImage.getBackground() instanceof AnimationDrawable){
                    animationDrawable = (AnimationDrawable) refreshImage.getBackground();
                    animationDrawable.start();
                }

            }
        });

    }
    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only the None state touches the animation; states not listed here leave both the caption
        // and the image as they are.
        switch (newState) {
            case None:
                if(animationDrawable!=null){
                    animationDrawable.stop();
                }
                break;
            case PullDownToRefresh:
                titleText.setText(REFRESH_HEADER_PULLDOWN);
                break;
            case Refreshing:
            case RefreshReleased:
                titleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            case ReleaseToTwoLevel:
                titleText.setText(REFRESH_HEADER_SECONDARY);
                break;
            case ReleaseToRefresh:
                titleText.setText(REFRESH_HEADER_RELEASE);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declared unsupported, and onHorizontalDrag does nothing.
        return false;
    }

    //<editor-fold desc="API">

    /**
     * 是否启用上次刷新的时间
     *
     * @param enable 是否启用
     */
    public DefaultRefreshHeader setEnableLastTime(boolean enable) {
        // The flag is only stored here; if a kernel is attached, it is asked to remeasure the
        // header height.
        enableLastTime = enable;
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightFor(DefaultRefreshHeader.this);
        }
        return this;
    }

    /**
     * 设置强调色，影响标题文字颜色
     *
     * @param accentColor 强调颜色
     */
    public DefaultRefreshHeader setAccentColor(@ColorInt int accentColor) {
        titleText.setTextColor(accentColor);
        return this;
    }

    /**
     * 设置强调颜色id（R.color.xxxx）
     *
     * @param accentColorId 强调颜色id
     */
    public DefaultRefreshHeader setAccentColorId(@ColorRes int accentColorId) {
        setAccentColor(ContextCompat.getColor(getContext(), accentColorId));
        return this;
    }

    /**
     * 设置主体颜色（Color.parseColor("#ffff00")）
     *
     * @param primaryColor 主体的颜色
     */
    public DefaultRefreshHeader setPrimaryColor(@ColorInt int primaryColor) {
        // The colour is stored before the view background is set, so onInitialized can hand it to
        // a kernel that attaches later.
        this.primaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(this, this.primaryColor);
        }
        return this;
    }

    /**
     * 设置主体颜色id（R.color.xxxx）
     *
     * @param primaryColorId 主体的颜色
     */
    public DefaultRefreshHeader setPrimaryColorId(@ColorRes int primaryColorId) {
        setPrimaryColor(ContextCompat.getColor(getContext(), primaryColorId));
        return this;
    }

    /**
     * 设置刷新动画图像
     */
    public DefaultRefreshHeader setRefreshImg(@DrawableRes int drawableRes) {
        // drawableRes must be an animation-list, because the background is read back and cast to
        // AnimationDrawable, which throws ClassCastException for other drawables. The animation is
        // only stored here, not started; onReleased reapplies and starts it.
        refreshImgRes = drawableRes;
        refreshImage.setBackgroundResource(drawableRes);

        animationDrawable = (AnimationDrawable) refreshImage.getBackground();
        return this;
    }


    public DefaultRefreshHeader setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
        return this;
    }

    /**
     * 设置标题文字颜色
     */
    public DefaultRefreshHeader setTextColorTitle(@ColorInt int color) {
        titleText.setTextColor(color);
        return this;
    }

    /**
     * 设置标题文字尺寸
     *
     */
    public DefaultRefreshHeader setTextSizeTitle(float size) {
        titleText.setTextSize(size);
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightFor(DefaultRefreshHeader.this);
        }
        return this;
    }

    /**设置标题文字内容
     */
    public DefaultRefreshHeader setTextTitle(String pullDownText) {
        // Null or empty text leaves the caption alone. Any text set here is replaced by the next
        // state change that onStateChanged handles.
        if (!TextUtils.isEmpty(pullDownText)) {
            titleText.setText(pullDownText);
        }
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightFor(DefaultRefreshHeader.this);
        }
        return this;
    }

    /**
     * 设置标题文字尺寸
     */
    public DefaultRefreshHeader setTextSizeTitle(int unit, float size) {
        // unit is a TypedValue unit such as COMPLEX_UNIT_SP; the one-argument overload uses scaled
        // pixels.
        titleText.setTextSize(unit, size);
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightFor(DefaultRefreshHeader.this);
        }
        return this;
    }

    /**
     * 设置完成时间
     */
    public DefaultRefreshHeader setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }
    //</editor-fold>

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // Example: {0xffffffff} makes the primary colour white and the caption 0xff666666, while
        // {0xffff0000} gives a white caption. A second colour is used directly as the caption
        // colour. The primary colour is skipped when the background is a BitmapDrawable, so an
        // image background is kept, and empty input changes nothing.
        if (colors.length > 0) {
            Drawable drawableHead = getBackground();
            if (!(drawableHead instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setAccentColor(colors[1]);
            } else {
                setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }
}
