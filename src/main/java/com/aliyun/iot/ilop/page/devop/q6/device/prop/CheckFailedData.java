package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

/**
 * 云端上报的烟机平台故障原因
 */

public class CheckFailedData implements Serializable {
}
