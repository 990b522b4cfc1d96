package com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop;

import java.io.Serializable;

/**
 * Has no fields, so every instance carries no data of its own.
 */
@SuppressWarnings("All")
public class Value implements Serializable {
}
