/*
 * Serializable firmware state with current and latest version strings, an int step and a
 * processing flag. hasNew decides whether an update exists by exact text comparison of the two
 * versions.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VFirmware implements Serializable {
    private static final long serialVersionUID = -5862492995545657965L;
    private String currentFwAddMcuVer;
    private String latestFwAddMcuVer;

    private int fwStep;

    //是否处于升级中的标识
    private boolean isProcessing;

    public String getCurrentFwAddMcuVer() {
        return currentFwAddMcuVer;
    }

    public int getFwStep() {
        return fwStep;
    }

    public String getLatestFwAddMcuVer() {
        return latestFwAddMcuVer;
    }

    /**
     * Any textual difference counts as new, even an older latest; for example current 1.10 and
     * latest 1.9 gives true. currentFwAddMcuVer must be non-null or this throws
     * NullPointerException, while a null latest returns true.
     */
    public boolean hasNew() {
        return !currentFwAddMcuVer.equals(latestFwAddMcuVer);
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setCurrentFwAddMcuVer(String currentFwAddMcuVer) {
        this.currentFwAddMcuVer = currentFwAddMcuVer;
    }

    public void setFwStep(int fwStep) {
        this.fwStep = fwStep;
    }

    public void setLatestFwAddMcuVer(String latestFwAddMcuVer) {
        this.latestFwAddMcuVer = latestFwAddMcuVer;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }
}
