/*
 * Carries one service config flag that says whether the new-user gift is shown.
 */
package com.tortelin.zalbezo.entry;

public class AppServiceConfigEntry {
    /**是否展示新用户活动
     * 1 展示 ，, 0不展示
     */
    private int isShowNewUserGift;

    public int getIsShowNewUserGift() {
        return isShowNewUserGift;
    }

    public void setIsShowNewUserGift(int isShowNewUserGift) {
        this.isShowNewUserGift = isShowNewUserGift;
    }

    /**
     * Only the value 1 gives true, so the default 0 of an unset field and any other number both
     * mean the gift stays hidden.
     */
    public boolean needShowNewUserGift() {
        return isShowNewUserGift == 1;
    }
}
