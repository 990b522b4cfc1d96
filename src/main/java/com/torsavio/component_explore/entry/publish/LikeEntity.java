/*
 * Serializable request body for the like and dislike calls of IControlService, which send it to
 * user/like with POST and PUT respectively. Every field is a boxed Integer, so a value that was
 * never set stays null rather than zero. The class holds its values only through plain getters and
 * setters.
 */
package com.torsavio.component_explore.entry.publish;

import java.io.Serializable;

public class LikeEntity implements Serializable {

    private Integer commentId;
    private Integer feedType;
    private Integer noAlert;
    private Integer resourceId;
    private Integer type;

    public Integer getCommentId() {
        return commentId;
    }

    public Integer getFeedType() {
        return feedType;
    }

    public Integer getNoAlert() {
        return noAlert;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Integer getType() {
        return type;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setFeedType(Integer feedType) {
        this.feedType = feedType;
    }

    public void setNoAlert(Integer noAlert) {
        this.noAlert = noAlert;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
