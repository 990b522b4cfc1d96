/*
 * Carries one recipe entry as a mutable bean; MenuListEntity and UserCookMenuListEntity hold lists
 * of it, and several services return it directly. The fields are plain storage with no logic
 * between them. The three Boolean flags isOfficial, isSubscribe and isSupport each have two
 * getter/setter pairs. intelligence has two getters and two setter overloads. As a result, several
 * property names read and write the same field.
 */
package com.torsavio.menu.data;

import java.io.Serializable;

public class MenuEntity implements Serializable {

    private String author;
    private String authorUrl;
    private String deg;
    private String headImg;
    /**
     * Primitive booleans default to false and can never be null, unlike the Boolean wrappers
     * below; the explicit false on intelligence gives the same value the default would.
     */
    private boolean isManageType;
    private Boolean isOfficial;
    private boolean isSelectToRemove;
    /**
     * An int, not a boolean, despite the is prefix; its getter isStarMenu returns the number
     * unchanged.
     */
    private int isStarMenu;
    private Boolean isSubscribe;
    private Boolean isSupport;
    private String logoLabels;
    private Integer menuCategory;
    private Integer menuId;
    private String menuUrl;
    private String middleImg;
    private String outLinkApp;
    private Integer score;
    private Integer subscribePoints;
    private Integer supportPoints;
    /**
     * Long wrapper, null until set; unboxing it to long without a check throws
     * NullPointerException.
     */
    private Long timestamp;
    private String title;
    private String tm;
    private String type;
    private String vd;
    private boolean intelligence = false;

    public String getAuthor() {
        return author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getDeg() {
        return deg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public boolean getIntelligence() {
        return intelligence;
    }

    public Boolean getIsOfficial() {
        return isOfficial;
    }

    public Boolean getIsSubscribe() {
        return isSubscribe;
    }

    public Boolean getIsSupport() {
        return isSupport;
    }

    public String getLogoLabels() {
        return logoLabels;
    }

    public Integer getMenuCategory() {
        return menuCategory;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    /**
     * Reads the same field as getIsOfficial, so the values under the names official and isOfficial
     * always match; the same holds for getSubscribe and getSupport further down.
     */
    public Boolean getOfficial() {
        return isOfficial;
    }

    public String getOutLinkApp() {
        return outLinkApp;
    }

    public Integer getScore() {
        return score;
    }

    public Boolean getSubscribe() {
        return isSubscribe;
    }

    public Integer getSubscribePoints() {
        return subscribePoints;
    }

    public Boolean getSupport() {
        return isSupport;
    }

    public Integer getSupportPoints() {
        return supportPoints;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTm() {
        return tm;
    }

    public String getType() {
        return type;
    }

    public String getVd() {
        return vd;
    }

    /**
     * Same field as getIntelligence; both return the primitive, so a value that was never set
     * reads as false.
     */
    public boolean isIntelligence() {
        return intelligence;
    }

    public boolean isManageType() {
        return isManageType;
    }

    public boolean isSelectToRemove() {
        return isSelectToRemove;
    }

    /**
     * JavaBeans introspection treats an is-prefixed method as a getter only when it returns
     * boolean, so bean tooling finds starMenu only through setStarMenu.
     */
    public int isStarMenu() {
        return isStarMenu;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIntelligence(boolean intelligence) {
        this.intelligence = intelligence;
    }

    public void setIsOfficial(Boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void setIsSubscribe(Boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setIsSupport(Boolean isSupport) {
        this.isSupport = isSupport;
    }

    public void setLogoLabels(String logoLabels) {
        this.logoLabels = logoLabels;
    }

    /**
     * Writes the field isManageType; together with isManageType() this forms the bean property
     * manageType, without the is in the name.
     */
    public void setManageType(boolean manageType) {
        isManageType = manageType;
    }

    public void setMenuCategory(Integer menuCategory) {
        this.menuCategory = menuCategory;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    /**
     * Writes the same field as setIsOfficial, so whichever of the two runs last decides the stored
     * value; the same applies to setSubscribe/setIsSubscribe and setSupport/setIsSupport.
     */
    public void setOfficial(Boolean official) {
        isOfficial = official;
    }

    public void setOutLinkApp(String outLinkApp) {
        this.outLinkApp = outLinkApp;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSelectToRemove(boolean selectToRemove) {
        isSelectToRemove = selectToRemove;
    }

    public void setStarMenu(int starMenu) {
        isStarMenu = starMenu;
    }

    public void setSubscribe(Boolean subscribe) {
        isSubscribe = subscribe;
    }

    public void setSubscribePoints(Integer subscribePoints) {
        this.subscribePoints = subscribePoints;
    }

    public void setSupport(Boolean support) {
        isSupport = support;
    }

    public void setSupportPoints(Integer supportPoints) {
        this.supportPoints = supportPoints;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }

    /**
     * Overload taking the wrapper: the assignment unboxes it, so passing null throws
     * NullPointerException, while a literal true or false binds to the primitive overload above.
     */
    public void setIntelligence(Boolean aBoolean) {
        intelligence = aBoolean;
    }
}
