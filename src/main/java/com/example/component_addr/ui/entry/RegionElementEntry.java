/*
 * One node of a region tree: an id, a name and the regions inside it, with null or empty children
 * at the bottom level. As an IPickerViewData it appears in a picker under its name, so a picker
 * can list provinces, then the children of the chosen one, and so on down.
 */
package com.example.component_addr.ui.entry;

import com.bigkoo.pickerview.model.IPickerViewData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province, city or district of the region tree, with the regions inside it.
 */
public class RegionElementEntry implements Serializable, IPickerViewData {
    private Integer id;
    private String name;
    private ArrayList<RegionElementEntry> children;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RegionElementEntry> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<RegionElementEntry> children) {
        this.children = children;
    }

    @Override
    public String getPickerViewText() {
        // The picker label is the name itself, so an unset name gives a null label.
        return name;
    }

}
