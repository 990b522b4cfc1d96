/*
 * Holds an official cookbook bean, a user cookbook bean and a type string, each written and read
 * only through its own setter and getter; nothing ties the type value to which bean is filled, so
 * callers must set and check them together.
 */
package com.torsavio.menu.bean;

import java.io.Serializable;

public class CookbookDataBean implements Serializable {

    private OfficialCookBookDataBean officialCookBookDataBean;
    /**
     * Stays null after construction until setType runs.
     */
    private String type;
    private UserCookBookDataBean userCookBookDataBean;


    public CookbookDataBean(){

        if(type == null) {
        } else {
            if(type.equals("User")){
            }
        }

    }

    public OfficialCookBookDataBean getOfficialCookBookDataBean() {
        return officialCookBookDataBean;
    }

    public String getType() {
        return type;
    }

    public UserCookBookDataBean getUserCookBookDataBean() {
        return userCookBookDataBean;
    }

    public void setOfficialCookBookDataBean(OfficialCookBookDataBean officialCookBookDataBean) {
        this.officialCookBookDataBean = officialCookBookDataBean;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCookBookDataBean(UserCookBookDataBean userCookBookDataBean) {
        this.userCookBookDataBean = userCookBookDataBean;
    }
}
