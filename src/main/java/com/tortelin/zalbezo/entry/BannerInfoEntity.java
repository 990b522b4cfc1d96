/*
 * Holds one page of banner records as plain mutable data: a list of BannerItemEntity plus the page
 * number, page size and total count reported with it. Every field is reached only through its
 * getter and setter, which store and return values as given, with no checks, copying or defaults.
 * Both classes implement Serializable, so the whole page and its items can be written out by Java
 * serialization together.
 */
package com.tortelin.zalbezo.entry;

import java.io.Serializable;
import java.util.List;

public class BannerInfoEntity implements Serializable {


    /**
     * data : [{"image":"","link":"链接","linkType":2,"content":"注释",
     * "drainageId":4,"drainagePath":1,"linkId":0,"miniId":"","miniPath":"","miniName":""}]
     * page : 1
     * pageSize : 5
     * total : 1
     */

    private List<BannerItemEntity> data;
    /**
     * Boxed Integer is used here, so page, pageSize and total stay null when never set rather than
     * reading as 0.
     */
    private Integer page;
    private Integer pageSize;
    private Integer total;

    /**
     * Returns the stored list itself, so a caller that changes it changes this object; the result
     * is null if setData was never called.
     */
    public List<BannerItemEntity> getData() {
        return data;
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

    public void setData(List<BannerItemEntity> data) {
        this.data = data;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


    /**
     * Static, so items can be created without an outer instance; it must stay Serializable because
     * the outer list holds these items.
     */
    public static class BannerItemEntity implements Serializable {
        /**
         * image :
         * link : 链接
         * linkType : 2
         * content : 注释
         * drainageId : 4
         * drainagePath : 1
         * linkId : 0
         * miniId :
         * miniPath :
         * miniName :
         */

        private String image;
        private String link;
        /**
         * The int fields start at 0 and have no unset state, so an explicit 0 and a missing value
         * look the same to callers.
         */
        private int linkType;
        private String content;
        private int drainageId;
        private int drainagePath;
        private int linkId;
        /**
         * The String fields, like image and link above, stay null until their setters are called.
         */
        private String miniId;
        private String miniPath;
        private String miniName;

        public String getContent() {
            return content;
        }

        public int getDrainageId() {
            return drainageId;
        }

        public int getDrainagePath() {
            return drainagePath;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public int getLinkId() {
            return linkId;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getMiniId() {
            return miniId;
        }

        public String getMiniName() {
            return miniName;
        }

        public String getMiniPath() {
            return miniPath;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDrainageId(int drainageId) {
            this.drainageId = drainageId;
        }

        public void setDrainagePath(int drainagePath) {
            this.drainagePath = drainagePath;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setMiniId(String miniId) {
            this.miniId = miniId;
        }

        public void setMiniName(String miniName) {
            this.miniName = miniName;
        }

        public void setMiniPath(String miniPath) {
            this.miniPath = miniPath;
        }
    }
}
