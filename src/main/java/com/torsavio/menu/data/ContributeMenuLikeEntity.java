/*
 * Request body for liking or un-liking an item, with plain setters so the caller fills in the ids
 * and flags before sending.
 */
package com.torsavio.menu.data;

import java.io.Serializable;

/**
 * Body of user/like and user/dislike for a user recipe (type 3).
 */
public class ContributeMenuLikeEntity implements Serializable {
    /**
     * All four are primitive ints: none can be null, and each stays 0 until set.
     */
    private int commentId;
    private int noAlert;
    private int resourceId;
    private int type;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getNoAlert() {
        return noAlert;
    }

    public void setNoAlert(int noAlert) {
        this.noAlert = noAlert;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
