// Stand-in for the Aliyun Link SDK device center (com.aliyun.alink.business.devicecenter), which no registry serves.
package com.aliyun.alink.business.devicecenter.api.add;

public class RegionInfo {
    public int shortRegionId;
}
