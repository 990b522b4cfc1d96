/*
 * Stand-in for XBanner (com.stx.xhb.xbanner.entity.SimpleBannerInfo), which no registry serves: a banner item, which
 * says its image (a URL, resource id or whatever the app's loader takes) and, optionally, its title.
 */
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
