package com.torsavio.component_explore.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of the explore tab (config/banner/13): one page of banner items.
 */
public class ExploreBannerInfoEntity implements Serializable {

    private List<BannerItemEntity> data;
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

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One banner: its image and what a tap opens (linkType 3 inline HTML, 4 WeChat mini program,
     * else a route or URL).
     */
    public static class BannerItemEntity implements Serializable {
        private String image;
        private String link;
        private int linkType;
        private String content;
        private int drainageId;
        private int drainagePath;
        private int linkId;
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

        public int getDrainageId() {
            return drainageId;
        }

        public void setDrainageId(int drainageId) {
            this.drainageId = drainageId;
        }

        public int getDrainagePath() {
            return drainagePath;
        }

        public void setDrainagePath(int drainagePath) {
            this.drainagePath = drainagePath;
        }

        public int getLinkId() {
            return linkId;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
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
