/*
 * Plain holder of the fields of a new comment on a recipe, with a getter and setter for each
 * field. It is Serializable, so it can be passed whole in an Intent or Bundle, and its int ids
 * stay 0 until they are set.
 */
package com.tortelin.mylibrary.netutils.constant;

import java.io.Serializable;

/**
 * A comment (or a reply) on a recipe.
 */
public class AddCommentBean implements Serializable {
    private String userId;
    private int menuId;
    /**
     * parentId and replyUserId describe the comment being answered; parentId reads 0 when left
     * unset.
     */
    private int parentId;
    private String replyUserId;
    private String commentContent;
    /**
     * The picture travels as a String beside the text, so one bean carries both.
     */
    private String commentPicture;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentPicture() {
        return commentPicture;
    }

    public void setCommentPicture(String commentPicture) {
        this.commentPicture = commentPicture;
    }

}
