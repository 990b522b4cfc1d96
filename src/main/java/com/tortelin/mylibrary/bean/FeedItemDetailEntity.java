/*
 * Holds one feed item's detail: category, title, content, images, like and favourite counts and
 * flags, share link, state, times and author. Each field has a plain getter and setter with no
 * checks, so unset object fields stay null and unset ints stay 0. The author appears twice, as the
 * nested User object and as the userId int, and nothing here keeps the two equal.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedItemDetailEntity implements Serializable {

    private int categoryId;
    private String categoryTitle;
    private String content;
    private String createTime;
    private int favouriteCount;
    private int id;
    /**
     * The list is stored and returned as the same reference, so edits a caller makes to it change
     * this entity.
     */
    private ArrayList<String> images;
    /**
     * The boolean flags use isFavourite() with setFavourite() and isLike() with setLike(), rather
     * than names built from the whole field name.
     */
    private boolean isFavourite;
    private boolean isLike;
    private int likeCount;
    private String shareLink;
    /**
     * state is a bare int with no named values defined here.
     */
    private int state;
    private String title;
    /**
     * upStringTime is a string like createTime; neither is parsed here.
     */
    private String upStringTime;
    private User user;
    private int userId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpStringTime() {
        return upStringTime;
    }

    public void setUpStringTime(String upStringTime) {
        this.upStringTime = upStringTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    /**
     * User is an inner, non-static class, so creating one needs an enclosing FeedItemDetailEntity,
     * and serializing a User also writes out that enclosing entity.
     */
    public class User implements Serializable {
        private String avatar;
        private int id;
        private boolean isOfficial;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The getter keeps the getIsOfficial name instead of isOfficial.
         */
        public boolean getIsOfficial() {
            return isOfficial;
        }

        public void setIsOfficial(boolean isOfficial) {
            this.isOfficial = isOfficial;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
