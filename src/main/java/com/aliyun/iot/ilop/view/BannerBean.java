/*
 * Banner item for the XBanner library: getXBannerUrl supplies imgUrl as the image to show, and
 * getTitle returns title.
 */
package com.aliyun.iot.ilop.view;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class BannerBean extends SimpleBannerInfo {
    public String imgUrl;
    public String jumpUrl;
    public String title;

    public int localImgUrl;

    @Override
    public String getXBannerUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
