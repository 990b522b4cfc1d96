/*
 * Serializable post record: numeric id and category id, text fields, one image string plus an
 * image list, like and favourite counts with flags, a state number, and the author as a nested
 * User. Every setter writes just its own field, so values that belong together are not kept in
 * step here. The caller has to update counts with their flags, and userId with user, itself.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One post of the explore feed as the list endpoints return it.
 */
public class FeedItemEntity implements Serializable {
    /**
     * An int id, so it defaults to 0 until set and cannot be null.
     */
    private int id;
    private int categoryId;
    private String categoryTitle;
    private String title;
    private String content;
    /**
     * image and images are independent; neither is filled from the other.
     */
    private String image;
    /**
     * The getter returns the stored ArrayList itself, so changes to it alter this post.
     */
    private ArrayList<String> images;
    /**
     * setLike does not touch likeCount, so toggling a like needs both fields set, for example
     * isLike false to true and likeCount 4 to 5.
     */
    private int likeCount;
    /**
     * The accessors are isLike() and setLike(), so bean-style tools see a property named like
     * while the field is isLike.
     */
    private boolean isLike;
    /**
     * Works like likeCount: setFavourite leaves favouriteCount unchanged.
     */
    private int favouriteCount;
    private boolean isFavourite;
    /**
     * A string, stored as set; this class does no date parsing or formatting.
     */
    private String createTime;
    private String shareLink;
    /**
     * A bare int with no constants defined here for its values; it defaults to 0.
     */
    private int state;
    /**
     * Separate from user.getId(); nothing keeps the two equal, and user may be null.
     */
    private int userId;
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The author of a post.
     */
    public static class User implements Serializable {
        /**
         * The author's own numeric id, 0 until set.
         */
        private int id;
        private String nickname;
        private String avatar;
        /**
         * Uses the same naming as isLike: accessors isOfficial() and setOfficial(), so bean-style
         * tools see a property named official.
         */
        private boolean isOfficial;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isOfficial() {
            return isOfficial;
        }

        public void setOfficial(boolean isOfficial) {
            this.isOfficial = isOfficial;
        }

    }

}
