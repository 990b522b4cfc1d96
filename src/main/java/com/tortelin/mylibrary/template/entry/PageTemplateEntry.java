package com.tortelin.mylibrary.template.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A whole templated page (widget/page/{uri}): its address, title and the template blocks shown
 * from top to bottom.
 */
public class PageTemplateEntry implements Serializable {
    private int id;
    private String uri;
    private String title;
    private List<BaseTemplate> widgets;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BaseTemplate> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<BaseTemplate> widgets) {
        this.widgets = widgets;
    }
}
