/*
 * Plain serializable holder of one information card: a title, a list of image urls, a type label,
 * a time text, the link it opens, comment and praise counts, and a style number. No field is
 * checked, and the ints default to 0.
 */
package com.tortelin.mylibrary.template.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A card of the information template.
 */
public class InfomationItemBean implements Serializable {
    private String title;
    /**
     * May be null or empty. The list is stored and returned as given, not copied, so changes made
     * by a caller show through.
     */
    private List<String> img;
    private String typeName;
    /**
     * Kept as text exactly as received; it is never parsed into a date.
     */
    private String timeline;
    private String link;
    private int comments;
    private int praises;
    /**
     * This class does not interpret the style number.
     */
    private int style;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getPraises() {
        return praises;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

}
