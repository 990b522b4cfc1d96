/*
 * Stand-in for XBanner (com.stx.xhb.xbanner.XBanner), which no registry serves: a swipeable row of pages (a
 * ViewPager), one a data item, each inflated from the given layout (an ImageView without one) and filled by the app's
 * XBannerAdapter; taps go to the item-click listener. It may loop when swiped past the end (setHandLoop) and turn
 * pages by itself (setAutoPlayAble, startAutoPlay).
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no indicator dots over the pages, unlike the library's XBanner, which shows them by
 * default.
 */
public class XBanner extends FrameLayout {

    private static final int AUTO_PLAY_INTERVAL = 5000;
    /** Pages the looping adapter offers, as copies of the data. */
    private static final int LOOP_COPIES = 300;

    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    @LayoutRes
    private int itemLayoutId;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean handLoop = true;
    private boolean autoPlayAble = true;
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!playing || models.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pagerAdapter.getCount()) {
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return isLooping() ? models.size() * LOOP_COPIES : models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = toRealPosition(position);
            final View view;
            if (itemLayoutId != 0) {
                view = LayoutInflater.from(getContext()).inflate(itemLayoutId, container, false);
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view = imageView;
            }
            final Object model = models.get(real);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, view, real);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, model, v, real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && !models.isEmpty()) {
                    pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null && !models.isEmpty()) {
                    pageChangeListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Pages shown as this layout, one a data item. */
    public void setBannerData(@LayoutRes int layoutResId, @NonNull List<? extends SimpleBannerInfo> models) {
        this.itemLayoutId = layoutResId;
        setModels(models);
    }

    /** Pages shown as plain images, one a data item. */
    public void setBannerData(@NonNull List<? extends SimpleBannerInfo> models) {
        setBannerData(0, models);
    }

    private void setModels(List<?> data) {
        models.clear();
        if (data != null) {
            models.addAll(data);
        }
        viewPager.setAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(isLooping() ? models.size() * (LOOP_COPIES / 2) : 0, false);
        // Auto play restarts here only if startAutoPlay was already called. The library's XBanner
        // starts it by itself when data is set and auto play is allowed.
        if (playing) {
            startAutoPlay();
        }
    }

    /** Fills each page's view with its data item. */
    public void loadImage(XBannerAdapter adapter) {
        this.bannerAdapter = adapter;
        if (viewPager.getAdapter() != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Told of page changes, with the position in the data list. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** Whether swiping past the last page comes back to the first. */
    public void setHandLoop(boolean handLoop) {
        if (this.handLoop == handLoop) {
            return;
        }
        this.handLoop = handLoop;
        if (viewPager.getAdapter() != null) {
            int real = models.isEmpty() ? 0 : toRealPosition(viewPager.getCurrentItem());
            viewPager.setAdapter(null);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem((isLooping() ? models.size() * (LOOP_COPIES / 2) : 0) + real, false);
        }
    }

    /** Whether the pages may turn by themselves; off stops it. */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    /** Turns a page every few seconds, when allowed and there is more than one page. */
    public void startAutoPlay() {
        stopAutoPlay();
        if (autoPlayAble) {
            playing = true;
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlayAble && playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(autoPlayTask);
                postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(autoPlayTask);
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private boolean isLooping() {
        return handLoop && models.size() > 1;
    }

    private int toRealPosition(int position) {
        return models.isEmpty() ? 0 : position % models.size();
    }

    /** Fills one page's view with its data item. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
