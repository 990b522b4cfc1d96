/*
 * Holds the signed-in user's account as one Serializable tree: top-level profile text and an
 * engineer flag, then six nested objects of five static classes for credit, current and next
 * level, page counters, partner figures and personal details. Every nested class also implements
 * Serializable, which Java serialization of the whole account requires. Two helpers, hasNewMessage
 * and hasInservice, derive answers from stored fields; everything else is a plain getter and
 * setter with no checks.
 */
package com.tortelin.mylibrary.entry;

import java.io.Serializable;

/**
 * The account of the signed-in user (GET of the account endpoint): profile, credit and level, counters of the "mine" page and the partner figures.
 */
public class AccountEntry implements Serializable {
    /**
     * id is text, not a number, so compare it with equals.
     */
    private String id;
    private String nickname;
    private String realname;
    private String avatar;
    /**
     * mobile and phone are two separate text fields, and nothing here fills one from the other.
     */
    private String mobile;
    private String phone;
    private String familyName;
    /**
     * isEngineer is an int, not a boolean, and reads 0 until set. This class gives its values no
     * meaning.
     */
    private int isEngineer;
    /**
     * This and the other nested objects below stay null until set, so callers must null-check
     * getCredit(), getLevel() and the rest before reading inside them.
     */
    private CreditBean credit;
    private LevelBean level;
    /**
     * nextLevel reuses LevelBean, so it has the same name-and-growth pair as level.
     */
    private LevelBean nextLevel;
    /**
     * hasNewMessage lives on this nested object, so with socialCount null the unread check needs a
     * guard first.
     */
    private SocialCountBean socialCount;
    /**
     * hasInservice lives on PartnerBean, so with partner null the in-service check needs a guard
     * first.
     */
    private PartnerBean partner;
    private InfoBean info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getIsEngineer() {
        return isEngineer;
    }

    public void setIsEngineer(int isEngineer) {
        this.isEngineer = isEngineer;
    }

    public CreditBean getCredit() {
        return credit;
    }

    public void setCredit(CreditBean credit) {
        this.credit = credit;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public LevelBean getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(LevelBean nextLevel) {
        this.nextLevel = nextLevel;
    }

    public SocialCountBean getSocialCount() {
        return socialCount;
    }

    public void setSocialCount(SocialCountBean socialCount) {
        this.socialCount = socialCount;
    }

    public PartnerBean getPartner() {
        return partner;
    }

    public void setPartner(PartnerBean partner) {
        this.partner = partner;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Credit points: balance to spend, growth towards the next level.
     */
    public static class CreditBean implements Serializable {
        /**
         * Integer rather than int: an unset balance or growth is null, and unboxing it, for
         * example in balance + 10, throws NullPointerException.
         */
        private Integer balance;
        private Integer growth;

        public Integer getBalance() {
            return balance;
        }

        public void setBalance(Integer balance) {
            this.balance = balance;
        }

        public Integer getGrowth() {
            return growth;
        }

        public void setGrowth(Integer growth) {
            this.growth = growth;
        }

    }

    /**
     * A member level and the growth it takes.
     */
    public static class LevelBean implements Serializable {
        private String name;
        /**
         * Integer, so it can be null. Compare it with equals, or unbox it after a null check,
         * because == on two Integer objects compares identity.
         */
        private Integer growth;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getGrowth() {
            return growth;
        }

        public void setGrowth(Integer growth) {
            this.growth = growth;
        }

    }

    /**
     * Counters shown on the "mine" page.
     */
    public static class SocialCountBean implements Serializable {
        /**
         * These are primitive counters that read 0 when unset, so a missing count cannot be told
         * apart from a real zero.
         */
        private int favouriteCount;
        private int feedCount;
        private int couponsCount;
        private int messageCount;

        public int getFavouriteCount() {
            return favouriteCount;
        }

        public void setFavouriteCount(int favouriteCount) {
            this.favouriteCount = favouriteCount;
        }

        public int getFeedCount() {
            return feedCount;
        }

        public void setFeedCount(int feedCount) {
            this.feedCount = feedCount;
        }

        public int getCouponsCount() {
            return couponsCount;
        }

        public void setCouponsCount(int couponsCount) {
            this.couponsCount = couponsCount;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }

        /**
         * True while there are unread messages.
         */
        public boolean hasNewMessage() {
            // The test is strictly greater than zero: a messageCount of 3 gives true, while 0 or a
            // negative value gives false.
            return messageCount > 0;
        }

    }

    /**
     * Figures of a sales partner; amounts are in fen.
     */
    public static class PartnerBean implements Serializable {
        private int status;
        /**
         * Two of the amounts are Integer and may be null. In fen, 12345 means 123.45 yuan, so
         * divide by 100 only after a null check.
         */
        private Integer totalCommission;
        /**
         * The order and customer counts are primitive ints, split into lifetime totals and today's
         * figures.
         */
        private int totalOrderCount;
        private int totalCustomerCount;
        /**
         * todayCommission is also in fen; for example, 500 reads as 5.00 yuan.
         */
        private Integer todayCommission;
        private int todayOrderCount;
        private int todayCustomerCount;
        /**
         * Unlike the two Integer amounts, this one is a primitive int and reads 0, not null, when
         * unset.
         */
        private int incompleteCommission;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Integer getTotalCommission() {
            return totalCommission;
        }

        public void setTotalCommission(Integer totalCommission) {
            this.totalCommission = totalCommission;
        }

        public int getTotalOrderCount() {
            return totalOrderCount;
        }

        public void setTotalOrderCount(int totalOrderCount) {
            this.totalOrderCount = totalOrderCount;
        }

        public int getTotalCustomerCount() {
            return totalCustomerCount;
        }

        public void setTotalCustomerCount(int totalCustomerCount) {
            this.totalCustomerCount = totalCustomerCount;
        }

        public Integer getTodayCommission() {
            return todayCommission;
        }

        public void setTodayCommission(Integer todayCommission) {
            this.todayCommission = todayCommission;
        }

        public int getTodayOrderCount() {
            return todayOrderCount;
        }

        public void setTodayOrderCount(int todayOrderCount) {
            this.todayOrderCount = todayOrderCount;
        }

        public int getTodayCustomerCount() {
            return todayCustomerCount;
        }

        public void setTodayCustomerCount(int todayCustomerCount) {
            this.todayCustomerCount = todayCustomerCount;
        }

        public int getIncompleteCommission() {
            return incompleteCommission;
        }

        public void setIncompleteCommission(int incompleteCommission) {
            this.incompleteCommission = incompleteCommission;
        }

        /**
         * True while the partnership is in service (status 1).
         */
        public boolean hasInservice() {
            // The test is an exact match on 1: the default 0 of an unset status, or any other code
            // such as 2, gives false.
            return status == 1;
        }

    }

    /**
     * Personal details of the profile screen.
     */
    public static class InfoBean implements Serializable {
        /**
         * gender is a number and genderString is its text. Neither setter updates the other, so
         * both must be set together to stay in step.
         */
        private int gender;
        private String genderString;
        private String provinceName;
        private String cityName;
        private String districtName;
        /**
         * birthday is stored as text and never parsed here; the location is split into province,
         * city and district names.
         */
        private String birthday;
        /**
         * introduction is free text; nothing here limits or trims it.
         */
        private String introduction;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getGenderString() {
            return genderString;
        }

        public void setGenderString(String genderString) {
            this.genderString = genderString;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

    }

}
