/*
 * Serializable two-level category tree. A SortBean carries a name, a tag, a title flag and a list
 * of first-level entries. Each first-level entry has a name and a list of second-level entries,
 * and each second-level entry holds only a name. The constructor sets only the name, so every
 * other field keeps its default (null or false) until a setter assigns it.
 */
package com.torsavio.menu.category.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortBean implements Serializable {
    private String name;
    /**
     * Read through isTitle() but written through setTitle(boolean), so the setter name does not
     * match the field name.
     */
    private boolean isTitle;
    private String tag;
    private String title;
    private String titleName;
    /**
     * Null until setCategoryOneArray is called, because the constructor never creates it; callers
     * must null-check before iterating.
     */
    private ArrayList<CategoryOneArrayBean> categoryOneArray;

    public SortBean(String name) {
        this.name = name;
    }

    public ArrayList<CategoryOneArrayBean> getCategoryOneArray() {
        return categoryOneArray;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setCategoryOneArray(ArrayList<CategoryOneArrayBean> categoryOneArray) {
        this.categoryOneArray = categoryOneArray;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    /**
     * Nested classes are static and Serializable so that serializing a SortBean also serializes
     * its nested lists. Serialization throws NotSerializableException if categoryTwoArray holds a
     * List implementation that is not Serializable.
     */
    public static class CategoryOneArrayBean implements Serializable {
        private String name;
        private List<CategoryTwoArrayBean> categoryTwoArray;

        public List<CategoryTwoArrayBean> getCategoryTwoArray() {
            return categoryTwoArray;
        }

        public String getName() {
            return name;
        }

        public void setCategoryTwoArray(List<CategoryTwoArrayBean> categoryTwoArray) {
            this.categoryTwoArray = categoryTwoArray;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static class CategoryTwoArrayBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
