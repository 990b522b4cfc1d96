/*
 * Carries one activity record as a mutable bean: each property is a private field with a plain
 * getter and setter, with no validation and no logic tying fields together.
 * ICookBookFeedService.getNewActivity delivers it wrapped in a ResultBean. Every field is a
 * wrapper type or a String, so any of them may be null when the source leaves it out. The type is
 * Serializable, so a whole instance can go through Java serialization.
 */
package com.torsavio.menu.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and makes earlier serialized instances unreadable.
 */
public class MarsActivityEntity  implements Serializable {

    private String address;
    private Integer buttonType;
    private String content;
    /**
     * The time fields are kept as raw Strings and nothing here parses them, so their format is
     * whatever the producer wrote, and a caller must parse them before comparing.
     */
    private String createTime;
    private String deadlineTime;
    private String endTime;
    private Integer favouriteCount;
    private Integer id;
    private String image;
    /**
     * Boolean wrappers have three states: null means the value was not supplied, and unboxing null
     * in a condition or a boolean assignment throws NullPointerException.
     */
    private Boolean isFavourite;
    private Boolean isSignUp;
    /**
     * Integer wrapper; reading it into an int without a null check throws NullPointerException
     * when it was never set.
     */
    private Integer leftTimestamp;
    /**
     * quota and signUpCount are stored independently, and nothing checks that signUpCount stays
     * within quota.
     */
    private Integer quota;
    private String shareLink;
    private Integer signUpCount;
    private String startTime;
    private Integer state;
    /**
     * timeState and timeStateString are set separately, so the text is not derived from the number
     * and the two can disagree if only one is updated.
     */
    private Integer timeState;
    private String timeStateString;
    private String title;
    private Integer type;
    private String updateTime;
    private String winImage;

    public String getAddress() {
        return address;
    }

    public Integer getButtonType() {
        return buttonType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getFavouriteCount() {
        return favouriteCount;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * The getIs/setIs prefix makes the bean property name isFavourite rather than favourite, and
     * the same holds for getIsSignUp; property-based tools read and write under those names.
     */
    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public Boolean getIsSignUp() {
        return isSignUp;
    }

    public Integer getLeftTimestamp() {
        return leftTimestamp;
    }

    public Integer getQuota() {
        return quota;
    }

    public String getShareLink() {
        return shareLink;
    }

    public Integer getSignUpCount() {
        return signUpCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getState() {
        return state;
    }

    public Integer getTimeState() {
        return timeState;
    }

    public String getTimeStateString() {
        return timeStateString;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWinImage() {
        return winImage;
    }

    /**
     * Setters store the argument as given, null included, with no range or format check.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setButtonType(Integer buttonType) {
        this.buttonType = buttonType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFavouriteCount(Integer favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setIsSignUp(Boolean isSignUp) {
        this.isSignUp = isSignUp;
    }

    public void setLeftTimestamp(Integer leftTimestamp) {
        this.leftTimestamp = leftTimestamp;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setSignUpCount(Integer signUpCount) {
        this.signUpCount = signUpCount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTimeState(Integer timeState) {
        this.timeState = timeState;
    }

    public void setTimeStateString(String timeStateString) {
        this.timeStateString = timeStateString;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWinImage(String winImage) {
        this.winImage = winImage;
    }
}
