/*
 * Carousel item for the XBanner library, which loads each slide's image from imgUrl through
 * getXBannerUrl.
 */
package com.tortelin.zalbezo.entry;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class ConsultBannerDO extends SimpleBannerInfo {

    public String title;
    public String imgUrl;
    public String jumpUrl;

    public String getTitle() {
        return title;
    }

    @Override
    public String getXBannerUrl() {
        return imgUrl;
    }
}
