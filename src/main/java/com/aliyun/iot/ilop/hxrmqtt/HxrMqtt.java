/*
 * Declares the final class HxrMqtt, whose body here is empty.
 */
package com.aliyun.iot.ilop.hxrmqtt;

public final class HxrMqtt {

}
