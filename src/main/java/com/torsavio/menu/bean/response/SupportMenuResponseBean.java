package com.torsavio.menu.bean.response;

import java.io.Serializable;

/**
 * Reply of supporting (liking) a comment or taking the support back: the new state and count.
 */
public class SupportMenuResponseBean implements Serializable {
    private int status;
    private String msg;
    private SupportData data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public SupportData getData() {
        return data;
    }

    public static class SupportData implements Serializable {
        private boolean isSupport;
        private int supportTotal;

        public boolean getIsSupport() {
            return isSupport;
        }

        public int getSupportTotal() {
            return supportTotal;
        }
    }
}
