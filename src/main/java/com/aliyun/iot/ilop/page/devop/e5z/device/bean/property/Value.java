/*
 * An empty Serializable class with no fields or methods, so an instance carries no state.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.property;

import java.io.Serializable;

public class Value implements Serializable {

}
