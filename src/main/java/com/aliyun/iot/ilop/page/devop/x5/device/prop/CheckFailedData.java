/*
 * Declares an empty serializable class that holds no fields or behavior.
 */
package com.aliyun.iot.ilop.page.devop.x5.device.prop;

import java.io.Serializable;

public class CheckFailedData implements Serializable {
}
