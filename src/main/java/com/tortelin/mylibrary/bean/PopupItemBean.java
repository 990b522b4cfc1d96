/*
 * Holds a pop-up's id, picture, target link and a list of nested buttons, each with its own title,
 * link, name and colour. The pop-up link and each button link are separate fields, so tapping the
 * picture and tapping a button can lead to different places.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up of the old home page with its buttons.
 */
public class PopupItemBean implements Serializable {
    private String id;
    private String photo;
    private String link;
    /**
     * button_list stays null until set, so check for null as well as for an empty list before
     * showing buttons.
     */
    private ArrayList<ButtonBean> button_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ArrayList<ButtonBean> getButton_list() {
        return button_list;
    }

    public void setButton_list(ArrayList<ButtonBean> button_list) {
        this.button_list = button_list;
    }

    /**
     * A button of a pop-up.
     */
    public static class ButtonBean implements Serializable {
        private String title;
        private String link;
        private String name;
        /**
         * font_color is text. Turning it into a colour, for example with Color.parseColor, is left
         * to the caller and throws IllegalArgumentException on a malformed value.
         */
        private String font_color;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFont_color() {
            return font_color;
        }

        public void setFont_color(String font_color) {
            this.font_color = font_color;
        }

    }

}
