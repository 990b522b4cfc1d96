/*
 * Update response from the server: version string, release notes, APK link, and two flags where
 * only the value 1 counts as true.
 */
package com.tortelin.zalbezo.util.apkupdate;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    public String newVersion;
    public String description;
    public String link;
    public short forceUpgrade;
    public short upgrade;

    public boolean isForceUpgrade() {
        return forceUpgrade == 1;
    }

    public boolean isUpgrade() {
        return upgrade == 1;
    }
}
