/*
 * Request body with a single coop_user_id string, set and read through one accessor pair.
 */
package com.tortelin.mylibrary.dev.netprop;

public class RadioVipRequest {
    private String coop_user_id;

    public String getCoop_user_id() {
        return this.coop_user_id;
    }

    public void setCoop_user_id(String coop_user_id) {
        this.coop_user_id = coop_user_id;
    }
}
