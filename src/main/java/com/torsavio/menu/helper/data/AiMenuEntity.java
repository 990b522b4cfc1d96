/*
 * Holds one recipe's data as flat mutable fields, with a plain getter and setter for each field
 * and no other logic. Every field is a wrapper or reference type, so each starts as null and stays
 * null until it is set. Getters return the stored reference itself, and setters store the argument
 * as given, with no checks. Implementing Serializable lets an instance be serialized only if
 * whatever sits in its Object-typed fields is serializable too.
 */
package com.torsavio.menu.helper.data;

import java.io.Serializable;

/**
 * 返回菜谱的AiMenu数据
 */
public class AiMenuEntity implements Serializable {
    /**
     * Declared as Object, like cookSteps, deviceMac, isHalfYearMenu, menuParameterS, pid, taste
     * and tools. The code fixes no type for these, so callers must check the runtime type before
     * casting what the getter returns.
     */
    private Object authorId;
    private String authorName;
    /**
     * Counters such as this one, likeCount and searchCount are Integer, so a missing value is null
     * rather than 0, and unboxing it into an int throws NullPointerException.
     */
    private Integer browseCountLatestMonth;
    private Integer browsePoints;
    private Object cookSteps;
    /**
     * Held as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String copies;
    /**
     * Times here, in updateTime and in tagUpdateTime are plain Strings, and nothing in this class
     * parses them or checks their format.
     */
    private String createTime;
    private Integer defaultParameter;
    private String deg;
    private String description;
    private Object deviceMac;
    private String deviceType;
    private String fl;
    private String forKitchenElectric;
    private String headImg;
    private Integer id;
    /**
     * isAIMenu and isStarMenu are Integer flags, while isOfficial is a Boolean. The code gives no
     * meaning to particular numbers, so compare them with equals after a null check.
     */
    private Integer isAIMenu;
    private Object isHalfYearMenu;
    /**
     * As a Boolean wrapper it has three states: null, true and false. Using it directly in a
     * condition throws NullPointerException when it is null.
     */
    private Boolean isOfficial;
    private Integer isStarMenu;
    private Integer likeCount;
    private Integer likeCountLatestMonth;
    /**
     * A single String; this class never splits it into separate labels.
     */
    private String logoLabels;
    private Object menuParameterS;
    private Integer menuType;
    private String menuUrl;
    private String middleImg;
    private String name;
    private String nutritionalIngredient;
    private Integer operationPerson;
    private String outLinkApp;
    private String outLinkMini;
    private Object pid;
    private Integer publishStatus;
    private String publisher;
    private Integer searchCount;
    private Integer specificationsType;
    private Integer subscribeCountLatestMonth;
    private Integer subscribePoints;
    private Integer supportPoints;
    private String tagUpdateTime;
    private Object taste;
    private String tip;
    private String tm;
    private Object tools;
    private Integer type;
    private String updateTime;
    private String vd;
    private String voice;
    /**
     * Returns the stored reference unchanged, so a mutable object passed to setAuthorId is shared
     * with the caller, not copied.
     */
    public Object getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Integer getBrowseCountLatestMonth() {
        return browseCountLatestMonth;
    }

    public Integer getBrowsePoints() {
        return browsePoints;
    }

    public Object getCookSteps() {
        return cookSteps;
    }

    public String getCopies() {
        return copies;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDefaultParameter() {
        return defaultParameter;
    }

    public String getDeg() {
        return deg;
    }

    public String getDescription() {
        return description;
    }

    public Object getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFl() {
        return fl;
    }

    public String getForKitchenElectric() {
        return forKitchenElectric;
    }

    public String getHeadImg() {
        return headImg;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsAIMenu() {
        return isAIMenu;
    }

    public Object getIsHalfYearMenu() {
        return isHalfYearMenu;
    }

    /**
     * Returns the wrapper as stored, so the result may be null and should be checked before
     * unboxing.
     */
    public Boolean getIsOfficial() {
        return isOfficial;
    }

    public Integer getIsStarMenu() {
        return isStarMenu;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Integer getLikeCountLatestMonth() {
        return likeCountLatestMonth;
    }

    public String getLogoLabels() {
        return logoLabels;
    }

    /**
     * The capital S at the end of the name matches the field name menuParameterS and is kept in
     * both accessors.
     */
    public Object getMenuParameterS() {
        return menuParameterS;
    }

    public Integer getMenuType() {
        return menuType;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public String getName() {
        return name;
    }

    public String getNutritionalIngredient() {
        return nutritionalIngredient;
    }

    public Integer getOperationPerson() {
        return operationPerson;
    }

    public String getOutLinkApp() {
        return outLinkApp;
    }

    public String getOutLinkMini() {
        return outLinkMini;
    }

    public Object getPid() {
        return pid;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public String getPublisher() {
        return publisher;
    }

    public Integer getSearchCount() {
        return searchCount;
    }

    public Integer getSpecificationsType() {
        return specificationsType;
    }

    public Integer getSubscribeCountLatestMonth() {
        return subscribeCountLatestMonth;
    }

    public Integer getSubscribePoints() {
        return subscribePoints;
    }

    public Integer getSupportPoints() {
        return supportPoints;
    }

    public String getTagUpdateTime() {
        return tagUpdateTime;
    }

    public Object getTaste() {
        return taste;
    }

    public String getTip() {
        return tip;
    }

    public String getTm() {
        return tm;
    }

    public Object getTools() {
        return tools;
    }

    public Integer getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVd() {
        return vd;
    }

    public String getVoice() {
        return voice;
    }

    /**
     * This setter and all the ones after it store the argument as given, with no null check, range
     * check or copy, so the last call wins.
     */
    public void setAuthorId(Object authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBrowseCountLatestMonth(Integer browseCountLatestMonth) {
        this.browseCountLatestMonth = browseCountLatestMonth;
    }

    public void setBrowsePoints(Integer browsePoints) {
        this.browsePoints = browsePoints;
    }

    /**
     * Accepts any object, so the type held here depends only on whoever last set it.
     */
    public void setCookSteps(Object cookSteps) {
        this.cookSteps = cookSteps;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefaultParameter(Integer defaultParameter) {
        this.defaultParameter = defaultParameter;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceMac(Object deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public void setForKitchenElectric(String forKitchenElectric) {
        this.forKitchenElectric = forKitchenElectric;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Any Integer is accepted, and null returns the flag to the unset state it starts in.
     */
    public void setIsAIMenu(Integer isAIMenu) {
        this.isAIMenu = isAIMenu;
    }

    public void setIsHalfYearMenu(Object isHalfYearMenu) {
        this.isHalfYearMenu = isHalfYearMenu;
    }

    /**
     * Passing null here puts the field back into its initial unset state.
     */
    public void setIsOfficial(Boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void setIsStarMenu(Integer isStarMenu) {
        this.isStarMenu = isStarMenu;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeCountLatestMonth(Integer likeCountLatestMonth) {
        this.likeCountLatestMonth = likeCountLatestMonth;
    }

    public void setLogoLabels(String logoLabels) {
        this.logoLabels = logoLabels;
    }

    public void setMenuParameterS(Object menuParameterS) {
        this.menuParameterS = menuParameterS;
    }

    public void setMenuType(Integer menuType) {
        this.menuType = menuType;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNutritionalIngredient(String nutritionalIngredient) {
        this.nutritionalIngredient = nutritionalIngredient;
    }

    public void setOperationPerson(Integer operationPerson) {
        this.operationPerson = operationPerson;
    }

    public void setOutLinkApp(String outLinkApp) {
        this.outLinkApp = outLinkApp;
    }

    public void setOutLinkMini(String outLinkMini) {
        this.outLinkMini = outLinkMini;
    }

    public void setPid(Object pid) {
        this.pid = pid;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setSearchCount(Integer searchCount) {
        this.searchCount = searchCount;
    }

    public void setSpecificationsType(Integer specificationsType) {
        this.specificationsType = specificationsType;
    }

    public void setSubscribeCountLatestMonth(Integer subscribeCountLatestMonth) {
        this.subscribeCountLatestMonth = subscribeCountLatestMonth;
    }

    public void setSubscribePoints(Integer subscribePoints) {
        this.subscribePoints = subscribePoints;
    }

    public void setSupportPoints(Integer supportPoints) {
        this.supportPoints = supportPoints;
    }

    public void setTagUpdateTime(String tagUpdateTime) {
        this.tagUpdateTime = tagUpdateTime;
    }

    public void setTaste(Object taste) {
        this.taste = taste;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setTools(Object tools) {
        this.tools = tools;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }

    /**
     * This is the last setter. The class defines no equals, hashCode or toString, so two instances
     * with identical values are still unequal under equals.
     */
    public void setVoice(String voice) {
        this.voice = voice;
    }
}
