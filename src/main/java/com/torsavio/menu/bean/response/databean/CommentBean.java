/*
 * Carries one comment's data as a Serializable bean whose setters store each value unchanged and
 * whose getters return it, with no validation or derived fields; the support flag alone has two
 * getter names and two setter names over one field.
 */
package com.torsavio.menu.bean.response.databean;

import java.io.Serializable;

//评论的bean
public class CommentBean implements Serializable {

    /**
     * commentContent
     * commentId
     * commentPicture
     * commentTime
     * isSupport
     * menuId
     * nickName
     * parentId
     * photoUrl
     * revertNum
     * supportNum
     * userId
     */

    private String commentContent;
    /**
     * Primitive ids and counts default to 0 when never set, so an unset commentId, menuId or
     * parentId reads the same as a real 0.
     */
    private int commentId;
    private String commentPicture;
    private String commentTime;
    /**
     * Read by both getIsSupport and isSupport and written by both setIsSupport and setSupport, so
     * any of the four sees changes made through the others.
     */
    private boolean isSupport;
    private int menuId;
    private String nickName;
    private int parentId;
    private String photoUrl;

    //回复人姓名
    private String replyNickName;
    //回复目标人ID
    private String replyUserId;

    private int revertNum;
    private int supportNum;
    /**
     * Kept as a String while commentId, menuId and parentId are int, so user ids from this bean
     * must be compared with equals, not ==.
     */
    private String userId;
    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getCommentPicture() {
        return commentPicture;
    }

    public String getCommentTime() {
        return commentTime;
    }

    //定义 输出 isSupport 的方法getIsSupport
    public boolean getIsSupport() {
        return isSupport;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public int getRevertNum() {
        return revertNum;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Second getter for isSupport; returns the same value as getIsSupport.
     */
    public boolean isSupport() {
        return isSupport;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentPicture(String commentPicture) {
        this.commentPicture = commentPicture;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }


    public void setIsSupport(boolean isSupport) {

        this.isSupport = isSupport;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }
    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }
    public void setRevertNum(int revertNum) {
        this.revertNum = revertNum;
    }


    /**
     * Writes the same field as setIsSupport, so when both are called the last call wins.
     */
    public void setSupport(boolean support) {
        isSupport = support;
    }
    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
