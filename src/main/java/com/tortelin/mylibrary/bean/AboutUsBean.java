/*
 * Holds account, version, contact mail and phone strings plus an upgrade flag, with plain getters
 * and setters and no checks.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

public class AboutUsBean implements Serializable {
    private String account;
    private String newVersion;
    private String official_mail;
    private String phone;
    /**
     * upgrade is an int flag, read by hasNewVersion.
     */
    private int upgrade;

    public String getAccount() {
        return account;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getOfficial_mail() {
        return official_mail;
    }

    public String getPhone() {
        return phone;
    }

    public int getUpgrade() {
        return upgrade;
    }

    /**
     * Only an upgrade value of exactly 1 counts; 0, the default for an unset int, or any other
     * value such as 2 returns false.
     */
    public boolean hasNewVersion() {
        return upgrade == 1;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setOfficial_mail(String official_mail) {
        this.official_mail = official_mail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }
}
