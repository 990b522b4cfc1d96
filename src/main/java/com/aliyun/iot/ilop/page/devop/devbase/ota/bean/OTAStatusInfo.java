/*
 * Plain data holder for one upgrade status report, with public fields set directly and no
 * validation.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.bean;

public class OTAStatusInfo {

    public String iotId;                //设备ID
    public String desc;                 //升级描述
    public boolean needConfirm;         //是否需要确认
    public String step;                 //升级步骤
    public String upgradeStatus;           //升级状态
}
