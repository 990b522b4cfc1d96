/*
 * Banner header that shows a carousel of images from ConsultItemBean results and opens a web page
 * when one is tapped. setData copies each result's image, link and title into a ConsultBannerDO
 * and hands the list to XBanner. The click and image-loading callbacks set in initView then cast
 * each model back to ConsultBannerDO, so the data and the callbacks must agree on that type.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.entry.ConsultBannerDO;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.mylibrary.bean.ConsultItemBean;
import com.tortelin.mylibrary.util.ImageUtils;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class BannerHeader extends FrameLayout {
    private ImageView mPlay;
    private XBanner xBanner;

    public BannerHeader(@NonNull Context context) {
        super(context);
        initView();
    }

    public BannerHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_header_banner, this);
        setBackgroundResource(R.color.white);
        xBanner = findViewById(R.id.xbanner);
        mPlay = findViewById(R.id.iv_play);
        // Tapping an item opens CommentWebviewAct with that item's title and jump link.
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                ConsultBannerDO cbdo = (ConsultBannerDO) model;
                CommentWebviewAct.startAct(getContext(), cbdo.getTitle(), cbdo.jumpUrl);
            }
        });
        // XBanner calls this for each item view inflated from view_video_banner_item, so that
        // layout must hold an image view with id iv_image.
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imgae = view.findViewById(R.id.iv_image);
                ConsultBannerDO cbdo = (ConsultBannerDO) model;
                ImageUtils.showImageWithDefault(getContext(), imgae, cbdo.getXBannerUrl());
            }
        });
    }

    /**
     * Replaces the whole carousel content on each call, and an empty list gives an empty banner;
     * the list must not be null because it is iterated directly.
     */
    public void setData(List<ConsultItemBean.ResBean> bean) {
        List<ConsultBannerDO> list = new ArrayList<>();
        for (ConsultItemBean.ResBean vbdo : bean) {
            ConsultBannerDO cbdo = new ConsultBannerDO();
            cbdo.imgUrl = vbdo.getImg();
            cbdo.jumpUrl = vbdo.getLink();
            cbdo.title = vbdo.getTitle();
            list.add(cbdo);
        }
        xBanner.setBannerData(R.layout.view_video_banner_item, list);
    }

}
