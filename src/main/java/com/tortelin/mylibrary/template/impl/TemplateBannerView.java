/*
 * Template view for banner components, with a title row and optional more link above an image
 * carousel from the youth Banner library. initView inflates the layout, wires an image adapter
 * whose taps route to each slide's url, and fixes the banner width once. populate applies margin,
 * title and more link, then builds one TemplateBannerInfo per payload file. It sizes the banner to
 * the files' aspect ratio, hands the slides to the adapter, and hides the whole view when there is
 * no files list.
 */
package com.tortelin.mylibrary.template.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.DataBean;
import com.tortelin.mylibrary.template.entry.FileItemBean;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.renlano.huofen.util.SizeUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class TemplateBannerView extends ConstraintLayout implements ITemplate {

    private Banner<TemplateBannerInfo,BannerImageAdapter<TemplateBannerInfo>> mBanner;
    private TextView mTvTitle;
    private TextView mTvMore;
    private BannerImageAdapter<TemplateBannerInfo>adapter;
    private int screenWidth;

    public TemplateBannerView(Context context) {
        super(context);
        initView();
    }

    public TemplateBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.template_banner, this);
        mBanner = findViewById(R.id.xbanner);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMore = findViewById(R.id.tv_more);

        // Starts with null data until populate supplies the slides through setDatas; each holder
        // loads getXBannerUrl, which is the image field.
        adapter = new BannerImageAdapter<TemplateBannerInfo>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, TemplateBannerInfo data, int position, int size) {
                ImageUtils.showImageWithDefault(getContext(),holder.imageView,data.getXBannerUrl());
            }
        };
        adapter.setOnBannerListener(new OnBannerListener<TemplateBannerInfo>() {
            @Override
            public void OnBannerClick(TemplateBannerInfo data, int position) {
                // Taps route to the slide's url, which populate fills from the file's link.
                RouterUtil.excuter(data.getUrl(),getContext());
            }
        });
        mBanner.setAdapter(adapter).setIndicator(new CircleIndicator(getContext()));
        // Banner width in pixels, computed once as display width minus 30dp; for example 1080 px
        // minus 90 px at density 3 gives 990.
        screenWidth = PhoneUtils.displayWidth(getContext())-SizeUtils.dp2px(30);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // MarginLayoutParams are installed here because populate casts getLayoutParams() to that
        // type to set the top margin.
        setLayoutParams(layoutParams);
    }

    @Override
    public void populate(BaseTemplate template) {
        // The cast relies on the layout params still being the MarginLayoutParams set in initView;
        // TemplateHelper populates the view before handing it to its caller.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(template.getMarginTop());
        setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(template.getTitle())) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(template.getTitle());
        }
        if (TextUtils.isEmpty(template.getMoreLink())){
            mTvMore.setVisibility(GONE);
        }else {
            mTvMore.setVisibility(VISIBLE);
            mTvMore.setText("更多");
            // The listener reads moreLink from the template object captured when populate ran.
            mTvMore.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View v) {
                    RouterUtil.excuter(template.getMoreLink(),getContext());
                }
            });
        }
        DataBean data = template.getData();
        List<TemplateBannerInfo>bannerInfos=new ArrayList<>();
        int width=0;
        int height=0;
        // Any files list, even an empty one, keeps the view visible, while a null payload or null
        // files list hides the whole view.
        if (data != null && data.getFiles() != null) {
            setVisibility(VISIBLE);
            for (FileItemBean item : data.getFiles()) {
                bannerInfos.add(new TemplateBannerInfo(item.getTitle(), item.getLink(), item.getUrl(),0,0));
                // Each pass overwrites width and height, so the last file's size sets the ratio
                // for every slide.
                width=item.getWidth();
                height=item.getHeight();
            }
        } else {
            setVisibility(GONE);
        }
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        params.width=screenWidth;
        // Height follows the last file's aspect ratio: a 750 by 300 file with screenWidth 990
        // gives 990*300/750 = 396. With no files both sizes are 0, so 0f/0 is NaN and the int cast
        // gives 0.
        params.height= (int) ((float) (screenWidth *height)/width);
        mBanner.setLayoutParams(params);
        // Replaces the adapter's slides with the list built above.
        adapter.setDatas(bannerInfos);
    }

}
