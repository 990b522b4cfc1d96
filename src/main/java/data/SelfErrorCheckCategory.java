/*
 * Serializable category holding an id, a title and an ArrayList of SelfErrorCheckSubCategoryItem
 * entries, with plain getters and setters.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;

public class SelfErrorCheckCategory implements Serializable {
    private int id;
    private String title;
    /**
     * Declared as ArrayList, not List, so the setter needs that concrete type; the field stays
     * null until set.
     */
    private ArrayList<SelfErrorCheckSubCategoryItem> subCategoryList;

    public int getId() {
        return id;
    }

    public ArrayList<SelfErrorCheckSubCategoryItem> getSubCategoryList() {
        return subCategoryList;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubCategoryList(ArrayList<SelfErrorCheckSubCategoryItem> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
