/*
 * Builds each banner page for ConvenientBanner. createView makes one center-cropped ImageView per
 * holder. UpdateUI loads the BannerBean image into it with Glide and, on tap, opens
 * CommentWebviewAct with the banner's title and link.
 */
package com.tortelin.zalbezo.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.mylibrary.bean.BannerBean;
import com.tortelin.mylibrary.util.MyTools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class LocalImageHolderView implements Holder<BannerBean> {
    /**
     * Assigned in createView and reused by UpdateUI, so createView must run before UpdateUI.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {

        // Cross-fade is enabled so the placeholder fades out as the loaded image fades in.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

        // The zw_news image is shown while loading and stays if the load fails.
        Glide.with(context).load(data.getImg()).centerCrop().
                error(R.mipmap.zw_news).placeholder(R.mipmap.zw_news)
                .transition(DrawableTransitionOptions.with(factory))
                .into(imageView);
        MyTools.click(imageView).subscribe(o ->
                {
                    // TextUtils.isEmpty treats null and "" alike, so a banner without a link
                    // ignores taps.
                    if(!TextUtils.isEmpty(data.getLink())){
                        CommentWebviewAct.startAct(context,data.getTitle(),data.getLink());

                    }
                }

        );
    }
}
