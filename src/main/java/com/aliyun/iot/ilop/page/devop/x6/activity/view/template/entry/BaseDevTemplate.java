/*
 * A tree node for the device page layout: each entry has a module name and a view type, and can
 * nest further entries as children.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry;

import java.util.ArrayList;

public class BaseDevTemplate {
    private String modulename;//组件名字
    private int viewtype;//组件类型
    private ArrayList<BaseDevTemplate> children;//下级组件

    public BaseDevTemplate() {

    }

    public ArrayList<BaseDevTemplate> getChildren() {
        return children;
    }

    public String getModulename() {
        return modulename;
    }

    public int getViewtype() {
        return viewtype;
    }

    /**
     * Stores the given list itself; children stays null until this is called.
     */
    public void setChildren(ArrayList<BaseDevTemplate> child) {
        children = child;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }
}
