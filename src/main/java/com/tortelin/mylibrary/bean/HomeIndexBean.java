package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The old home page: its widgets.
 */
public class HomeIndexBean implements Serializable {
    private ArrayList<Object> widgets;

    public ArrayList<Object> getWidgets() {
        return widgets;
    }

    public void setWidgets(ArrayList<Object> widgets) {
        this.widgets = widgets;
    }

}
