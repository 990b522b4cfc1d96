/*
 * Reply model for the banner list: a list of BannerItemEntity plus paging numbers; only data has a
 * setter, so the paging values are read-only here.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.List;

/**
 * Banner list of the food page (config/banner/{type}): the items with paging numbers.
 */
public class CookBookBannerInfoEntity implements Serializable {

    private List<BannerItemEntity> data;
    /**
     * The paging fields are Integer, so a reply that leaves one out gives null rather than 0, and
     * unboxing it throws NullPointerException.
     */
    private Integer page;
    private Integer pageSize;
    private Integer total;

    public List<BannerItemEntity> getData() {
        return data;
    }

    public void setData(List<BannerItemEntity> data) {
        this.data = data;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getTotal() {
        return total;
    }

    /**
     * One banner: image, link and link type (3 H5 content, 4 WeChat mini program, else a route).
     */
    public static class BannerItemEntity implements Serializable {
        /**
         * Carries the same tap-target fields as CookBookBannerBean, but the picture is in image
         * and the target in link; there is no jumpUrl.
         */
        private String image;
        private String link;
        /**
         * Unlike the paging numbers, linkType is a primitive int and reads 0 when absent.
         */
        private int linkType;
        private String content;
        private String miniId;
        private String miniPath;
        private String miniName;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMiniId() {
            return miniId;
        }

        public void setMiniId(String miniId) {
            this.miniId = miniId;
        }

        public String getMiniPath() {
            return miniPath;
        }

        public void setMiniPath(String miniPath) {
            this.miniPath = miniPath;
        }

        public String getMiniName() {
            return miniName;
        }

        public void setMiniName(String miniName) {
            this.miniName = miniName;
        }
    }
}
