/*
 * Plain serializable tree node: a category holds its sub-categories in subList, and each
 * sub-category points back through parentId; SortDetailFragment uses that link to find a
 * sub-category's parent.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One node of the recipe category tree (menu-anon/classifyTree): a first-level category with its
 * sub-categories, also used for the blind box scenes.
 */
public class CookBookClassifyEntity implements Serializable {
    /**
     * The ids are Integer and may be null; an entity made with the no-arg constructor, such as the
     * blank spacer block that SortDetailFragment appends, has null id, name and url and an empty
     * subList.
     */
    private Integer id;
    private Integer parentId;
    private String name;
    private String url;
    /**
     * Starts as an empty list, so an unfilled entity has no sub-categories; setSubList can still
     * set it to null.
     */
    private ArrayList<SubListDTO> subList = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<SubListDTO> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<SubListDTO> subList) {
        this.subList = subList;
    }

    /**
     * A sub-category: its id, the id of its parent category, its name and picture.
     */
    public static class SubListDTO implements Serializable {
        private Integer id;
        /**
         * Compared with the categories' ids to find the parent when a sub-category is opened; a
         * null parentId matches none.
         */
        private Integer parentId;
        private String name;
        private String url;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getParentId() {
            return parentId;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
