/*
 * Holds one page component as the template service returns it. Its code is what TemplateEnum maps
 * to a view type, display fields such as title, top margin and more link shape the header, and a
 * DataBean carries the payload. Views read it in ITemplate.populate, while getInfomations and
 * isInfomations work out which payload list is present.
 */
package com.tortelin.mylibrary.template.entry;

import java.util.ArrayList;

/**
 * @ Description 模板实体类
 */
public class BaseTemplate {

    private String code;
    private int id;
    private String title;
    /**
     * Top margin in dp; the views convert it to pixels with DensityUtil.dip2px.
     */
    private int marginTop;
    private String moreLink;
    private String description;
    private DataBean data;
    private InfomationItemBean itemInfomation;

    /**
     * Copies only the scalar fields, so data and itemInfomation stay null and the clone carries no
     * payload.
     */
    public BaseTemplate cloneData() {
        BaseTemplate clone = new BaseTemplate();
        clone.setId(this.id);
        clone.setCode(this.code);
        clone.setTitle(this.title);
        clone.setMarginTop(this.marginTop);
        clone.setMoreLink(this.moreLink);
        clone.setDescription(this.description);
        return clone;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public ArrayList<InfomationItemBean> getInfomations() {
        // Returns the first non-null list in the order informations, activities, publicPraises, or
        // null when data or all three lists are null; an empty list is returned rather than
        // skipped.
        if (data == null) {
            return null;
        }
        if (data.getInformations() != null) {
            return data.getInformations();
        }
        if (data.getActivities() != null) {
            return data.getActivities();
        }
        if (data.getPublicPraises() != null) {
            return data.getPublicPraises();
        }
        return null;
    }

    public InfomationItemBean getItemInfomation() {
        return itemInfomation;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public String getMoreLink() {
        return moreLink;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfomations() {
        // True whenever a payload exists without a files list, even if every other list is null
        // too.
        return data != null && data.getFiles() == null;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemInfomation(InfomationItemBean itemInfomation) {
        this.itemInfomation = itemInfomation;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
