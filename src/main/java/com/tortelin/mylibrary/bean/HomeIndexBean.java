/*
 * Holds the home page's list of widget templates. The setter keeps the list reference it is given,
 * and the field stays null until a list is set.
 */
package com.tortelin.mylibrary.bean;

import com.tortelin.mylibrary.template.entry.BaseTemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The old home page: its widgets.
 */
public class HomeIndexBean implements Serializable {
    private ArrayList<BaseTemplate> widgets;

    public ArrayList<BaseTemplate> getWidgets() {
        return widgets;
    }

    public void setWidgets(ArrayList<BaseTemplate> widgets) {
        this.widgets = widgets;
    }

}
