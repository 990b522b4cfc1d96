/*
 * Serializable page of banner items, with the page number, page size, total count and the item
 * list. Each nested item holds display content and an image, plus jump targets: a link, link id
 * and type, mini-program id, name and path, and drainage values. The classes only store values,
 * with a getter and setter for each field.
 */
package data;

import java.io.Serializable;
import java.util.List;

public class BannerInfoEntity implements Serializable {

    /**
     * Null until set; the getter returns this same list reference.
     */
    private List<BannerItemEntity> data;
    /**
     * Boxed Integer fields stay null when unset, unlike the int fields of the nested item, which
     * default to 0.
     */
    private Integer page;
    private Integer pageSize;
    private Integer total;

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
     * Static nested class, so items can be created and serialized without an outer
     * BannerInfoEntity.
     */
    public static class BannerItemEntity implements Serializable {
        private String content;
        /**
         * Primitive ints read as 0 when the value was never set.
         */
        private int drainageId;
        private int drainagePath;
        private String image;
        private String link;
        private String miniId;
        private String miniName; // 跳转到小程序名称。
        private String miniPath;
        /**
         * These start at 0, but the setters accept null, so callers of the getters can still get
         * null.
         */
        private Integer linkId=0;  //跳转到商品的id
        private Integer linkType=0; //跳转类型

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

        /**
         * May return null if setLinkId was given null, despite the 0 default.
         */
        public Integer getLinkId() {
            return linkId;
        }

        public Integer getLinkType() {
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

        public void setLinkId(Integer linkId) {
            this.linkId = linkId;
        }

        public void setLinkType(Integer linkType) {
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
